/*
 * Loads the app config once, at construction, from a raw JSON resource. It reads the two colour
 * strings and then, in file order, one ForumModuleInfo per ForumModules entry with its id, name
 * and url.
 */
package com.wellaren.context;

import android.content.Context;

import com.mbc.bollywood.live2.R;
import com.wellaren.model.AppConfig;
import com.wellaren.model.forum.ForumModuleInfo;
import com.wellaren.util.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Scanner;

/** Reads the app's config, shipped as res/raw/app_config.json. */
public final class ConfigManager {
	public final AppConfig appConfig = new AppConfig();

	public ConfigManager(Context context) {
		try (Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.app_config), "UTF-8")) {
			// The \A delimiter makes next() return the whole resource as one token.
			JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
			appConfig.PrimaryBgColor = json.getString("PrimaryBgColor");
			appConfig.ActionBarBgColor = json.getString("ActionBarBgColor");
			JSONArray modules = json.getJSONArray("ForumModules");
			for (int index = 0; index < modules.length(); index++) {
				JSONObject entry = modules.getJSONObject(index);
				ForumModuleInfo module = new ForumModuleInfo();
				module.moduleId = entry.getLong("id");
				module.name = entry.getString("name");
				// ForumManager appends request paths straight onto this url, so it must end with
				// the path separator.
				module.url = entry.getString("url");
				appConfig.forumModules.add(module);
			}
		} catch (Exception e) {
			// Any missing key or bad JSON is only logged, and modules read before the failure stay
			// in appConfig.
			ErrorLogger.log(e);
		}
	}
}
