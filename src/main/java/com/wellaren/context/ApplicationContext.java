package com.wellaren.context;

import android.app.Application;

import com.wellaren.remote.service.ForumManager;

public final class ApplicationContext extends Application {
	public ConfigManager configManager;
	public ForumManager forumManager;
	public CredentialStore credentialStore;

	public final void onCreate() {
		super.onCreate();
		configManager = new ConfigManager(this);
		forumManager = new ForumManager(configManager.appConfig.forumModules);
		credentialStore = new CredentialStore(this);
	}
}
