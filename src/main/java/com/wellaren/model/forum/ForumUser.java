/*
 * The signed-in user as ForumManager.loadUser fills it; avatarUrl may be null.
 */
package com.wellaren.model.forum;

public final class ForumUser {
	public String userId;
	public String userName;
	public String avatarUrl;
}
