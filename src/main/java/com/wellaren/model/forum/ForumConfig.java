package com.wellaren.model.forum;

/** The forum's own settings, each "1" or "0". */
public final class ForumConfig {
	public String signUpEnabled;
	public String peopleEnabled;
	public String guestSearch;
	public String messages;
	public String conversations;
	public String restricted;
}
