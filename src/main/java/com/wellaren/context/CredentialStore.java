/*
 * Keeps each module's forum username and password in a private SharedPreferences file, keyed by
 * module id; for example, module 5 uses "username_5" and "password_5".
 */
package com.wellaren.context;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.model.forum.ForumModuleInfo;

/** The forum credentials kept per module; setting null removes them. */
public final class CredentialStore {
	private final SharedPreferences preferences;

	public CredentialStore(Context context) {
		preferences = context.getSharedPreferences("forum_credentials", Context.MODE_PRIVATE);
	}

	public final String getUsername(ForumModuleInfo module) {
		// Null when nothing is stored for the module.
		return preferences.getString("username_" + module.moduleId, null);
	}

	public final void setUsername(ForumModuleInfo module, String username) {
		// apply() updates the in-memory value at once and writes it to disk in the background.
		preferences.edit().putString("username_" + module.moduleId, username).apply();
	}

	public final String getPassword(ForumModuleInfo module) {
		return preferences.getString("password_" + module.moduleId, null);
	}

	public final void setPassword(ForumModuleInfo module, String password) {
		preferences.edit().putString("password_" + module.moduleId, password).apply();
	}
}
