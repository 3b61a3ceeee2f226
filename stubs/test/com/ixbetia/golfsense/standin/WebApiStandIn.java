/*
 * Stand-in for the app's web API (test-only): a small HTTP server on 127.0.0.1 (ephemeral port), in memory,
 * answering the 13 endpoints of the contract in shared/gaps/net.md §5.1 plus the portrait download.
 * It really checks e-mail/password and auth tokens, stores users, clubs, avatars, swings and a feed log,
 * and answers sync with the changes made by other devices since the given timestamp.
 * Point the app at it with HttpClient.baseUrl = standIn.baseUrl().
 */
package com.ixbetia.golfsense.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;

public class WebApiStandIn {

	/** One stored account. */
	public static class User {
		public long id;
		public String email, password, token;
		public JsonObject info = new JsonObject();
		public JsonArray clubs = new JsonArray();
		public byte[] avatar;
	}

	/** One received request: its path (slashes collapsed) and its body (multipart text parts as strings). */
	public static class Request {
		public final String path;
		public final JsonObject body;
		Request(String path, JsonObject body) { this.path = path; this.body = body; }
	}

	private static class Feed {
		long seq, userId, relatedId;
		String device;
		int action, type;
	}

	private final HttpServer server;
	private final List<User> users = new ArrayList<User>();
	private final Map<Long, JsonObject> swings = new LinkedHashMap<Long, JsonObject>();
	private final Map<Long, String> swingDevice = new HashMap<Long, String>();
	private final List<Feed> feeds = new ArrayList<Feed>();
	private final List<Request> received = new ArrayList<Request>();
	private long nextId = 1000;
	/** The endpoints answered without an auth_token. */
	private static final Set<String> OPEN = Set.of("/api/2/users/register.json", "/api/2/users/sign_in.json", "/api/2/users/forgot_password.json");

	private WebApiStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "WebApiStandIn"); t.setDaemon(true); return t; }));
	}

	public static WebApiStandIn start() {
		try {
			WebApiStandIn s = new WebApiStandIn();
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Creates an account with one club (a driver); returns it. */
	public synchronized User seedUser(String email, String password, String firstName, String lastName) {
		JsonObject info = new JsonObject();
		info.addProperty("email", email);
		info.addProperty("first_name", firstName);
		info.addProperty("last_name", lastName);
		info.addProperty("role", 2);
		info.addProperty("right_handed", 1);
		info.addProperty("height", 180.0);
		info.addProperty("goals", "1|1|1,3.000:2,200.000:3,90.000:4,90.000:5,100.000:6,95.000:7,90.000:8,85.000:9,75.000");
		JsonObject club = new JsonObject();
		club.addProperty("type1", 1);
		club.addProperty("type2", 1);
		club.addProperty("length", 45.5);
		JsonArray clubs = new JsonArray();
		clubs.add(club);
		return addUser(email, password, info, clubs);
	}

	public synchronized User user(String email) {
		for (User u : users) {
			if (u.email.equalsIgnoreCase(email)) return u;
		}
		return null;
	}

	/** The swings stored for a user (server ids as keys). */
	public synchronized Map<Long, JsonObject> swingsOf(String email) {
		User u = user(email);
		Map<Long, JsonObject> out = new LinkedHashMap<Long, JsonObject>();
		for (Map.Entry<Long, JsonObject> e : swings.entrySet()) {
			if (u != null && e.getValue().get("user_id").getAsLong() == u.id) out.put(e.getKey(), e.getValue());
		}
		return out;
	}

	/** Requests received whose path ends with the given text (e.g. "sync.json"), oldest first. */
	public synchronized List<Request> received(String pathEnd) {
		List<Request> out = new ArrayList<Request>();
		for (Request r : received) {
			if (r.path.endsWith(pathEnd)) out.add(r);
		}
		return out;
	}

	private User addUser(String email, String password, JsonObject info, JsonArray clubs) {
		User u = new User();
		u.id = ++nextId;
		u.email = email;
		u.password = password;
		u.token = UUID.randomUUID().toString();
		u.info = info;
		info.addProperty("id", u.id);
		if (!info.has("goals")) info.addProperty("goals", "");
		info.addProperty("email", email);
		info.addProperty("created_at", now());
		info.addProperty("updated_at", now());
		setClubs(u, clubs);
		users.add(u);
		return u;
	}

	private void setClubs(User u, JsonArray clubs) {
		u.clubs = new JsonArray();
		for (JsonElement c : clubs) {
			JsonObject club = c.getAsJsonObject().deepCopy();
			club.addProperty("id", ++nextId);
			club.addProperty("created_at", now());
			club.addProperty("updated_at", now());
			u.clubs.add(club);
		}
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	private void feed(User u, String device, int action, int type, long relatedId) {
		Feed f = new Feed();
		f.seq = feeds.size() + 1;
		f.userId = u.id;
		f.device = device;
		f.action = action;
		f.type = type;
		f.relatedId = relatedId;
		feeds.add(f);
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] raw = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		int code = 200;
		byte[] out;
		String type = "application/json";
		synchronized (this) {
			if (ex.getRequestMethod().equals("GET") && path.startsWith("/avatars/")) {
				User owner = null;
				for (User u : users) {
					if (path.equals("/avatars/" + u.id + ".png") && u.avatar != null) owner = u;
				}
				code = owner == null ? 404 : 200;
				out = owner == null ? new byte[0] : owner.avatar;
				type = "image/png";
			} else {
				JsonObject body;
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/form-data")) {
					body = multipart(raw, ct.substring(ct.indexOf("boundary=") + 9));
				} else {
					body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
				}
				received.add(new Request(path, body));
				JsonObject reply;
				User u = body.has("auth_token") ? byToken(str(body, "auth_token")) : null;
				if (u == null && (body.has("auth_token") || !OPEN.contains(path))) {
					code = 401;
					reply = new JsonObject();
					reply.addProperty("error", "Invalid authentication token");
					reply.addProperty("error_code", 401);
				} else {
					reply = answer(path, body, u);
					if (reply == null) {
						code = 404;
						reply = new JsonObject();
						reply.addProperty("error", "Not found");
						reply.addProperty("error_code", 404);
					}
				}
				out = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private JsonObject answer(String path, JsonObject body, User u) {
		JsonObject r = new JsonObject();
		String device = str(body, "device_identifier");
		switch (path) {
		case "/api/2/users/register.json": {
			JsonObject in = body.getAsJsonObject("user");
			String email = str(in, "email"), pw = str(in, "password");
			if (email == null || email.isEmpty() || pw == null || pw.isEmpty()) {
				return status(r, 500, "Email and password are required");
			} else if (user(email) != null) {
				return status(r, 500, "Email has already been taken");
			} else if (!pw.equals(str(in, "password_confirmation"))) {
				return status(r, 500, "Password confirmation doesn't match");
			}
			JsonArray clubs = in.has("clubs") ? in.getAsJsonArray("clubs") : new JsonArray();
			JsonObject info = in.deepCopy();
			info.remove("password");
			info.remove("password_confirmation");
			info.remove("clubs");
			User nu = addUser(email, pw, info, clubs);
			r.addProperty("user_id", nu.id);
			r.addProperty("authentication_token", nu.token);
			return status(r, 200, "Signed up");
		}
		case "/api/2/users/sign_in.json": {
			User su = user(String.valueOf(str(body, "email")));
			if (su == null || !su.password.equals(str(body, "password"))) {
				return status(r, 500, "Invalid email or password");
			}
			JsonObject user = su.info.deepCopy();
			user.addProperty("authentication_token", su.token);
			user.add("clubs", su.clubs.deepCopy());
			r.add("user", user);
			r.addProperty("portrait", portrait(su));
			return status(r, 200, "");
		}
		case "/api/2/users/forgot_password.json": {
			User fu = user(String.valueOf(str(body, "email")));
			r.addProperty("message", fu == null ? "" : "Reset instructions were sent to " + fu.email);
			return status(r, fu == null ? 500 : 200, null);
		}
		case "/api/2/users/change_password.json":
			if (!u.password.equals(str(body, "old_password"))) {
				return status(r, 500, "Old password is wrong");
			} else if (str(body, "new_password") == null || !str(body, "new_password").equals(str(body, "new_password_confirmation"))) {
				return status(r, 500, "Password confirmation doesn't match");
			}
			u.password = str(body, "new_password");
			return status(r, 200, "Password changed");
		case "/api/2/users/get_id.json": {
			JsonObject id = new JsonObject();
			id.addProperty("id", u.id);
			r.add("user", id);
			return status(r, 200, null);
		}
		case "/api/2/sync.json": {
			long since = body.get("last_synced_timestamp").getAsLong();
			JsonArray list = new JsonArray();
			if (since == 0) {
				for (Map.Entry<Long, JsonObject> e : swings.entrySet()) {
					if (e.getValue().get("user_id").getAsLong() == u.id && !String.valueOf(device).equals(swingDevice.get(e.getKey()))) {
						list.add(feedJson(u.id, 1, 1, e.getKey(), feeds.size()));
					}
				}
			} else {
				for (Feed f : feeds) {
					if (f.userId == u.id && f.seq > since && !String.valueOf(device).equals(f.device)) {
						list.add(feedJson(u.id, f.action, f.type, f.relatedId, f.seq));
					}
				}
			}
			r.addProperty("current_time", (long) feeds.size());
			r.add("action_feeds", list);
			return status(r, 200, null);
		}
		case "/api/2/users/fetch.json":
			if (num(body, "fetch_info") == 1) r.add("info", u.info.deepCopy());
			if (num(body, "fetch_clubs") == 1) r.add("clubs", u.clubs.deepCopy());
			if (num(body, "fetch_portrait") == 1) r.addProperty("portrait", portrait(u));
			return status(r, 200, null);
		case "/api/2/users/update.json":
			if (body.has("info")) {
				for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("info").entrySet()) {
					u.info.add(e.getKey(), e.getValue());
				}
				u.info.addProperty("updated_at", now());
				feed(u, device, 4, 2, u.id);
			}
			if (body.has("clubs")) {
				setClubs(u, body.getAsJsonArray("clubs"));
				feed(u, device, 5, 3, u.id);
			}
			return status(r, 200, null);
		case "/api/2/users/update_avatar.json":
			if (!body.has("avatar")) {
				return status(r, 500, "No avatar");
			}
			u.avatar = body.get("avatar").getAsString().getBytes(StandardCharsets.ISO_8859_1);
			feed(u, device, 6, 2, u.id);
			return status(r, 200, null);
		case "/api/2/swings/upload.json": {
			JsonObject swing = body.getAsJsonObject("swing").deepCopy();
			long id = ++nextId;
			swing.addProperty("id", id);
			swing.addProperty("user_id", u.id);
			swings.put(id, swing);
			swingDevice.put(id, device);
			feed(u, device, 1, 1, id);
			r.addProperty("id", id);
			return status(r, 200, null);
		}
		case "/api/2/swings/update.json": {
			long id = num(body, "swing_id");
			JsonObject swing = ownSwing(u, id);
			if (swing == null) {
				return status(r, 404, "Swing not found");
			}
			for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("swing").entrySet()) {
				if (!e.getKey().equals("swing_origin_data")) swing.add(e.getKey(), e.getValue());
			}
			feed(u, device, 2, 1, id);
			return status(r, 200, null);
		}
		case "/api/2/swings/download.json": {
			JsonObject swing = ownSwing(u, num(body, "swing_id"));
			if (swing == null) {
				return status(r, 404, "Swing not found");
			}
			r.add("swing", swing.deepCopy());
			return status(r, 200, null);
		}
		case "/api/2/swings/destroy.json": {
			long id = num(body, "swing_id");
			if (ownSwing(u, id) == null) {
				return status(r, 404, "Swing not found");
			}
			swings.remove(id);
			feed(u, device, 3, 1, id);
			return status(r, 200, null);
		}
		default:
			return null;
		}
	}

	private JsonObject ownSwing(User u, long id) {
		JsonObject s = swings.get(id);
		return s != null && s.get("user_id").getAsLong() == u.id ? s : null;
	}

	private String portrait(User u) {
		return u.avatar == null ? "" : baseUrl() + "/avatars/" + u.id + ".png";
	}

	private User byToken(String token) {
		for (User u : users) {
			if (u.token.equals(token)) return u;
		}
		return null;
	}

	private static JsonObject feedJson(long userId, int action, int type, long related, long seq) {
		JsonObject f = new JsonObject();
		f.addProperty("user_id", userId);
		f.addProperty("action_type", action);
		f.addProperty("related_object_type", type);
		f.addProperty("related_object_id", related);
		f.addProperty("exact_timestamp", seq);
		return f;
	}

	private static JsonObject status(JsonObject r, int status, String message) {
		r.addProperty("status", status);
		if (message != null) r.addProperty("message", message);
		return r;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static long num(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
	}

	/** Text parts as strings; file parts as their bytes in ISO-8859-1. */
	private static JsonObject multipart(byte[] raw, String boundary) {
		JsonObject o = new JsonObject();
		String all = new String(raw, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary.replace("\"", ""))) {
			int sep = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (sep < 0 || name < 0 || name > sep) continue;
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(sep + 4);
			o.addProperty(key, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
		}
		return o;
	}
}
