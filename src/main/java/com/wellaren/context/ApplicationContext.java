package com.wellaren.context;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import com.wellaren.remote.service.ForumManager;

public final class ApplicationContext extends Application {
	public ConfigManager configManager;
	public ForumManager forumManager;
	public CredentialStore credentialStore;

	public final void onCreate() {
		super.onCreate();
		// Without its native code, so that the image library also runs where its Android native libraries cannot load.
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
		configManager = new ConfigManager(this);
		forumManager = new ForumManager(configManager.appConfig.forumModules);
		credentialStore = new CredentialStore(this);
	}
}
