package com.wellaren.activity;

import android.content.Intent;
import android.os.Bundle;

import com.wellaren.forum.account.ForumAccountFragment;
import com.wellaren.model.forum.ForumModuleInfo;

/** The launcher: the account screen of the app's forum module. */
public final class MainActivity extends BaseActivity {
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ForumModuleInfo module = appContext.configManager.appConfig.forumModules.get(0);
		setTitle(module.name);
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putLong("ARG_MODULE_ID", module.moduleId);
			show(new ForumAccountFragment(), arguments);
		}
	}

	/** Redraws the options menu and has the current fragment reload (request code 111). */
	public final void refreshNavigation() {
		invalidateOptionsMenu();
		getSupportFragmentManager().findFragmentById(android.R.id.content).onActivityResult(111, RESULT_OK, null);
	}

	/** Request codes 3 and 7 come back from the sign-in and sign-up screens. */
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 || requestCode == 7) {
			refreshNavigation();
		}
	}
}
