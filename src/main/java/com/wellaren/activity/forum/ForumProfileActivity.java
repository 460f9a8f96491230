/*
 * Lists one user's profile. The title is the intent's ARG_USER_NAME, and the rows come from the
 * forum's "profile" path with user_id set to the intent's ARG_USER_ID.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;

import com.wellaren.remote.service.ServiceResult;

import java.util.List;

public final class ForumProfileActivity extends ForumListActivity {
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("ARG_USER_NAME"));
	}

	protected final ServiceResult<List<String>> load() {
		return appContext.forumManager.getItems(moduleId, "profile", "user_id", getIntent().getStringExtra("ARG_USER_ID"));
	}
}
