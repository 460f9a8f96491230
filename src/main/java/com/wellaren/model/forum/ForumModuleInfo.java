package com.wellaren.model.forum;

/** One forum of the app: where it is, its config once loaded and its user once signed in. */
public final class ForumModuleInfo {
	public long moduleId;
	public String name;
	public String url;
	public ForumConfig forumConfig;
	public ForumUser user;

	public final boolean isSignedIn() {
		return user != null;
	}

	public final boolean canSearch() {
		return forumConfig != null && "1".equals(forumConfig.guestSearch);
	}

	public final boolean hasMessages() {
		return forumConfig != null && "1".equals(forumConfig.messages);
	}

	public final boolean hasConversations() {
		return forumConfig != null && "1".equals(forumConfig.conversations);
	}

	public final boolean isRestricted() {
		return forumConfig != null && "1".equals(forumConfig.restricted);
	}
}
