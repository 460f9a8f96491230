/*
 * Every forum request goes through call(). It builds the form or query from name, value pairs and
 * sends the shared Cookie header. It keeps the first pair of any Set-Cookie reply and parses the
 * body as one JSON object. fetch() wraps call() in a ServiceResult that catches every exception,
 * while loadForumConfig and loadUser call it directly and throw. The by-id methods look the module
 * up first, which also sets the module field that signIn relies on, so a lookup must come before
 * signIn.
 */
package com.wellaren.remote.service;

import android.net.Uri;

import com.wellaren.model.forum.ForumConfig;
import com.wellaren.model.forum.ForumModuleInfo;
import com.wellaren.model.forum.ForumStatistics;
import com.wellaren.model.forum.ForumUser;
import com.wellaren.util.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Talks to each module's forum over HTTP, paths relative to the module's url. Replies are JSON
 * objects with "result" and, when false, "message". The session cookie of the last sign-in is
 * sent with every request.
 */
public final class ForumManager {
	/**
	 * The value part of the last cookie pair received; for example, "sid=abc; Path=/" gives "abc".
	 */
	public String session;
	/**
	 * One Cookie header for all modules, replaced by each reply that carries Set-Cookie.
	 */
	public String cookies;
	private final List<ForumModuleInfo> modules;
	/**
	 * The module chosen by the last by-id lookup; signIn posts to it.
	 */
	private ForumModuleInfo module;

	public ForumManager(List<ForumModuleInfo> modules) {
		// The same list object as the config's, so the forumConfig and user set here land on those
		// module objects.
		this.modules = modules;
	}

	/** Also makes the module the one that signIn works on. */
	public final ForumModuleInfo getForumModule(long moduleId) {
		// The first module with the id wins; no match returns null and leaves the module field
		// unchanged.
		for (ForumModuleInfo info : modules) {
			if (info.moduleId == moduleId) {
				module = info;
				return info;
			}
		}
		return null;
	}

	public final boolean hasSession() {
		return session != null;
	}

	/**
	 * Unlike fetch, lets any network or JSON error escape to the caller.
	 */
	public final void loadForumConfig(long moduleId) throws Exception {
		ForumModuleInfo info = getForumModule(moduleId);
		JSONObject reply = call(info, "GET", "config");
		ForumConfig config = new ForumConfig();
		// Missing keys stay null, which the ForumModuleInfo checks read as off; a JSON number 1
		// comes back as "1" and so counts as on.
		config.signUpEnabled = reply.optString("sign_up", null);
		config.peopleEnabled = reply.optString("people", null);
		config.guestSearch = reply.optString("guest_search", null);
		config.messages = reply.optString("messages", null);
		config.conversations = reply.optString("conversations", null);
		config.restricted = reply.optString("restricted", null);
		info.forumConfig = config;
	}

	public final ServiceResult<JSONObject> signIn(String username, String password) {
		// Goes to whichever module the last lookup chose, not to one passed in.
		return fetch(module, "POST", "login", "username", username, "password", password);
	}

	public final ServiceResult<JSONObject> register(long moduleId, String username, String password, String email) {
		return fetch(getForumModule(moduleId), "POST", "register", "username", username, "password", password, "email", email);
	}

	/** The signed-in user, or null when the forum has no session for the cookie sent. */
	public final void loadUser(long moduleId) throws Exception {
		ForumModuleInfo info = getForumModule(moduleId);
		JSONObject reply = call(info, "GET", "user");
		// Cleared first, so a false result, or a missing user_id or username, leaves no user.
		info.user = null;
		if (reply.getBoolean("result")) {
			ForumUser user = new ForumUser();
			user.userId = reply.getString("user_id");
			user.userName = reply.getString("username");
			user.avatarUrl = reply.optString("avatar", null);
			info.user = user;
		}
	}

	public final boolean signOut(long moduleId) {
		// Only reports the reply's result; the module's user and the kept cookie are left as they
		// are.
		return fetch(getForumModule(moduleId), "POST", "logout").success;
	}

	public final ServiceResult<ForumStatistics> getForumStatistics(long moduleId) {
		ServiceResult<JSONObject> reply = fetch(getForumModule(moduleId), "GET", "stats");
		// Success and message carry over; data is filled only when the reply succeeded.
		ServiceResult<ForumStatistics> result = result(reply);
		if (reply.success) {
			result.data = new ForumStatistics();
			result.data.totalThreads = figure(reply.data, "total_threads");
			result.data.totalPosts = figure(reply.data, "total_posts");
			result.data.totalMembers = figure(reply.data, "total_members");
			result.data.activeMembers = figure(reply.data, "active_members");
			result.data.totalOnline = figure(reply.data, "total_online");
			result.data.guestOnline = figure(reply.data, "guest_online");
		}
		return result;
	}

	/** The "items" of path (messages, conversations, members, search, profile), query given as name, value pairs. */
	public final ServiceResult<List<String>> getItems(long moduleId, String path, String... query) {
		// query is passed through as pairs; for example, getItems(id, "search", "q", "password")
		// sends a GET to url + "search?q=password".
		ServiceResult<JSONObject> reply = fetch(getForumModule(moduleId), "GET", path, query);
		ServiceResult<List<String>> result = result(reply);
		if (reply.success) {
			result.data = new ArrayList<String>();
			JSONArray items = reply.data.optJSONArray("items");
			for (int index = 0; index < items.length(); index++) {
				// optString turns items that are not strings into their text.
				result.data.add(items.optString(index));
			}
		}
		return result;
	}

	private static Integer figure(JSONObject reply, String name) {
		// Null when the key is absent; optInt turns a numeric string such as "12" into 12, and
		// other non-numbers into 0.
		return reply.has(name) ? reply.optInt(name) : null;
	}

	private static <T> ServiceResult<T> result(ServiceResult<JSONObject> reply) {
		// Copies only the status; data stays null for the caller to fill.
		ServiceResult<T> result = new ServiceResult<T>();
		result.success = reply.success;
		result.message = reply.message;
		return result;
	}

	/** A failed request gives a failed result with the error's message. */
	private ServiceResult<JSONObject> fetch(ForumModuleInfo info, String method, String path, String... pairs) {
		ServiceResult<JSONObject> result = new ServiceResult<JSONObject>();
		try {
			result.data = call(info, method, path, pairs);
			// A reply without a boolean "result" throws here and so becomes a failed result.
			result.success = result.data.getBoolean("result");
			result.message = result.data.optString("message", null);
		} catch (Exception e) {
			ErrorLogger.log(e);
			// success stays false; data may already hold the parsed reply when only the "result"
			// read failed.
			result.message = e.getMessage();
		}
		return result;
	}

	/** Sends pairs as the form of a POST, or as the query of a GET. */
	private JSONObject call(ForumModuleInfo info, String method, String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		// pairs alternate name and value, so its length must be even. Values are percent-encoded
		// but names are not, and a null value sends an empty one; for example, ("username", "a b",
		// "password", null) gives username=a%20b&password=.
		for (int index = 0; index < pairs.length; index += 2) {
			form.append(index == 0 ? "" : "&").append(pairs[index]).append('=')
					.append(Uri.encode(pairs[index + 1] == null ? "" : pairs[index + 1]));
		}
		boolean post = method.equals("POST");
		// info.url and path are joined as they are; a query is added only to a non-POST request
		// with pairs.
		HttpURLConnection connection = (HttpURLConnection) new URL(info.url + path
				+ (post || form.length() == 0 ? "" : "?" + form)).openConnection();
		connection.setRequestMethod(method);
		if (cookies != null) {
			connection.setRequestProperty("Cookie", cookies);
		}
		if (post) {
			connection.setDoOutput(true);
			// The body is written before any header is read, since reading a header sends the
			// request.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
		}
		String cookie = connection.getHeaderField("Set-Cookie");
		if (cookie != null) {
			// Only the first name=value pair of one Set-Cookie header is kept.
			cookies = cookie.split(";")[0];
			session = cookies.substring(cookies.indexOf('=') + 1);
		}
		// A non-success HTTP status makes getInputStream throw an IOException, which fetch turns
		// into a failed result.
		try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
			return new JSONObject(scanner.useDelimiter("\\A").next());
		}
	}
}
