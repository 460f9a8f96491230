/*
 * Holds what ConfigManager reads. forumModules starts empty, never null, and keeps the file's
 * order.
 */
package com.wellaren.model;

import com.wellaren.model.forum.ForumModuleInfo;

import java.util.ArrayList;
import java.util.List;

public final class AppConfig {
	public String PrimaryBgColor;
	public String ActionBarBgColor;
	public List<ForumModuleInfo> forumModules = new ArrayList<ForumModuleInfo>();
}
