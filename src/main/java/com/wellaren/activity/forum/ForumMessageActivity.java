/*
 * Lists the module's messages, which are the items the forum returns for its "messages" path.
 */
package com.wellaren.activity.forum;

import com.wellaren.remote.service.ServiceResult;

import java.util.List;

public final class ForumMessageActivity extends ForumListActivity {
	protected final ServiceResult<List<String>> load() {
		return appContext.forumManager.getItems(moduleId, "messages");
	}
}
