/*
 * Shows search results. The intent's ARG_SEARCH_QUERY becomes both the title and the q parameter
 * of the forum's "search" path, with one matching item per row.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;

import com.wellaren.remote.service.ServiceResult;

import java.util.List;

public final class ForumSearchActivity extends ForumListActivity {
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("ARG_SEARCH_QUERY"));
	}

	protected final ServiceResult<List<String>> load() {
		return appContext.forumManager.getItems(moduleId, "search", "q", getIntent().getStringExtra("ARG_SEARCH_QUERY"));
	}
}
