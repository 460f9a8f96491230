package forum.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the forum server: serves the forum protocol that ForumManager speaks under /forum/ on
 * loopback, from the users, posts, messages and conversations of seed.txt. It checks passwords,
 * keeps sessions (cookie "session") and counts its figures from that state.
 * Run alone: java -cp target/classes forum.server.ForumServer [port, default 8080]
 */
public final class ForumServer implements HttpHandler {
	/** The reply to "config": "result", true, then the seed's name, value pairs. */
	private final List<Object> config = new ArrayList<>(List.of("result", true));
	/** name -> { id, password, email, joined } */
	private final Map<String, String[]> users = new LinkedHashMap<>();
	/** { topic title, author, text } */
	private final List<String[]> posts = new ArrayList<>();
	/** { "message" or "conversation", owner, subject or title } */
	private final List<String[]> mail = new ArrayList<>();
	/** session token -> user name */
	private final Map<String, String> sessions = new HashMap<>();
	private final HttpServer server;

	public ForumServer(int port) throws IOException {
		try (BufferedReader seed = new BufferedReader(new InputStreamReader(ForumServer.class.getResourceAsStream("seed.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = seed.readLine()) != null; ) {
				String[] fields = line.split("\\|");
				if (fields[0].equals("config")) {
					for (int index = 1; index < fields.length; index++) {
						config.addAll(List.of(fields[index].split("=")));
					}
				} else if (fields[0].equals("user")) {
					users.put(fields[1], new String[] { String.valueOf(users.size() + 1), fields[2], fields[3], fields[4] });
				} else if (fields[0].equals("post")) {
					posts.add(new String[] { fields[1], fields[2], fields[3] });
				} else {
					mail.add(fields);
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/forum/", this);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Forum on http://localhost:" + new ForumServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port() + "/forum/");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/forum/".length());
		Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
		form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		String token = cookie == null ? null : cookie.substring(cookie.indexOf('=') + 1);
		String user = token == null ? null : sessions.get(token);
		if (path.equals("avatar")) {
			try (InputStream png = ForumServer.class.getResourceAsStream("avatar.png")) {
				send(exchange, "image/png", png.readAllBytes());
			}
			return;
		}
		String reply;
		if (path.equals("config")) {
			reply = json(config.toArray());
		} else if (path.equals("login")) {
			String[] account = users.get(form.get("username"));
			if (account == null || !account[1].equals(form.get("password"))) {
				reply = failure("Wrong user name or password");
			} else {
				String session = UUID.randomUUID().toString();
				sessions.put(session, form.get("username"));
				exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
				reply = json("result", true);
			}
		} else if (path.equals("register")) {
			String name = form.getOrDefault("username", "").trim();
			if (name.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
				reply = failure("User name and password are required");
			} else if (users.containsKey(name)) {
				reply = failure("User name " + name + " is taken");
			} else {
				// Accounts registered here are kept only in memory, and each new ForumServer
				// starts again from seed.txt, unlike a real forum server, which keeps its members
				// across restarts.
				users.put(name, new String[] { String.valueOf(users.size() + 1), form.get("password"), form.get("email"), LocalDate.now().toString() });
				reply = json("result", true);
			}
		} else if (path.equals("logout")) {
			sessions.remove(token);
			reply = json("result", true);
		} else if (path.equals("stats")) {
			Set<String> topics = new LinkedHashSet<>();
			Set<String> authors = new LinkedHashSet<>();
			for (String[] post : posts) {
				topics.add(post[0]);
				authors.add(post[1]);
			}
			// Guests keep no session here, so guest_online is a figure this forum cannot count.
			reply = json("result", true, "total_threads", topics.size(), "total_posts", posts.size(), "total_members", users.size(),
					"active_members", authors.size(), "total_online", new LinkedHashSet<>(sessions.values()).size());
		} else if (path.equals("members")) {
			reply = json("result", true, "items", new ArrayList<>(users.keySet()));
		} else if (path.equals("search")) {
			String query = form.getOrDefault("q", "").toLowerCase();
			Set<String> titles = new LinkedHashSet<>();
			for (String[] post : posts) {
				if (!query.isEmpty() && (post[0] + "\n" + post[2]).toLowerCase().contains(query)) {
					titles.add(post[0]);
				}
			}
			reply = json("result", true, "items", new ArrayList<>(titles));
		} else if (path.equals("profile")) {
			reply = failure("No such user");
			for (Map.Entry<String, String[]> account : users.entrySet()) {
				if (account.getValue()[0].equals(form.get("user_id"))) {
					int count = 0;
					for (String[] post : posts) {
						count += post[1].equals(account.getKey()) ? 1 : 0;
					}
					reply = json("result", true, "items", List.of(account.getKey(), "Posts: " + count, "Joined: " + account.getValue()[3]));
				}
			}
		} else if (user == null) {
			reply = failure("Not signed in");
		} else if (path.equals("user")) {
			reply = json("result", true, "user_id", users.get(user)[0], "username", user,
					"avatar", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/forum/avatar");
		} else if (path.equals("messages") || path.equals("conversations")) {
			List<String> items = new ArrayList<>();
			for (String[] letter : mail) {
				if ((letter[0] + "s").equals(path) && letter[1].equals(user)) {
					items.add(letter[2]);
				}
			}
			reply = json("result", true, "items", items);
		} else {
			reply = failure("Unknown request " + path);
		}
		send(exchange, "application/json", reply.getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> values = new HashMap<>();
		for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
			int equals = pair.indexOf('=');
			values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
		return values;
	}

	private static String failure(String message) {
		return json("result", false, "message", message);
	}

	/** A JSON object of name, value pairs: strings and lists of strings quoted, other values as they print. */
	private static String json(Object... pairs) {
		StringBuilder out = new StringBuilder("{");
		for (int index = 0; index < pairs.length; index += 2) {
			out.append(index == 0 ? "" : ",").append(quote(pairs[index])).append(':');
			if (pairs[index + 1] instanceof List) {
				List<String> quoted = new ArrayList<>();
				for (Object item : (List<?>) pairs[index + 1]) {
					quoted.add(quote(item));
				}
				out.append('[').append(String.join(",", quoted)).append(']');
			} else {
				out.append(pairs[index + 1] instanceof String ? quote(pairs[index + 1]) : String.valueOf(pairs[index + 1]));
			}
		}
		return out.append('}').toString();
	}

	private static String quote(Object text) {
		return '"' + text.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
