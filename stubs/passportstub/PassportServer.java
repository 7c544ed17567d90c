/*
 * Stand-in for the publisher's passport, pay, reply, share, ad, push and invite servers,
 * for tests and the example. It is not the publisher's server: it is a small in-process
 * HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers every path the SDK
 * calls, from in-memory accounts, so that the SDK's own code runs end to end. One server
 * serves the paths of every host; point CometOptions.host (spoken to over HTTPS) at secureHost()
 * and each other host setting at host(). The HTTPS key is the PKCS12 key store named by the
 * javax.net.ssl.keyStore and javax.net.ssl.keyStorePassword system properties.
 *
 * Sign-in answers are signed the way CometPassport.processSignin checks them, and the
 * request sig is checked the way CometPassport.getSig builds it. The salt literals are
 * protocol constants copied as the SDK code has them.
 */
package passportstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassportServer {
	private static final String RESPONSE_SIGN_SALT = "<RESPONSE_SIGN_SALT>";
	private static final String SIG_KEY_SALT = "<SIG_KEY_SALT>";
	private static final String SIGN2_SALT = "<SIGN2_SALT>";

	/**
	 * One account. deviceId is the device a guest account was made for (it stays the device's
	 * guest account after an upgrade). Third-party ids are in bound under "fb", "google", "qq", "weixin".
	 */
	public static class Account {
		public final int uid;
		public String username;
		public String password = "";
		public boolean guest;
		public String deviceId = "";
		public String accessToken = "";
		public final Map<String, String> bound = new HashMap<String, String>();

		Account(int uid, String username) {
			this.uid = uid;
			this.username = username;
		}
	}

	/** One request as it arrived: method, raw path, and the query and body parameters, decoded. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params;

		Request(String method, String path, Map<String, String> params) {
			this.method = method;
			this.path = path;
			this.params = Collections.unmodifiableMap(params);
		}
	}

	private static class Fail extends Exception {
		final String ret;

		Fail(String ret, String msg) {
			super(msg);
			this.ret = ret;
		}
	}

	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

	private final String appKey;
	private final HttpServer server;
	private final HttpsServer secureServer;
	private final SecureRandom random = new SecureRandom();
	private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	private final Map<String, Integer> sids = new HashMap<String, Integer>();
	private final Map<String, Integer> lastOnDevice = new HashMap<String, Integer>();
	private final Map<Integer, JSONArray> friends = new HashMap<Integer, JSONArray>();
	private final Set<String> shares = new HashSet<String>();
	private final Map<String, Map<String, Object>> overrides = new HashMap<String, Map<String, Object>>();
	private int nextUid = 1001;

	private PassportServer(String appKey) throws IOException {
		this.appKey = appKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", this::handle);
		secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secureServer.createContext("/", this::handle);
	}

	private static SSLContext tls() throws IOException {
		char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(managers.getKeyManagers(), null, null);
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException("cannot read the stand-in's TLS key", e);
		}
	}

	public static PassportServer start(String appKey) {
		try {
			PassportServer s = new PassportServer(appKey);
			s.server.start();
			s.secureServer.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the passport stand-in", e);
		}
	}

	/** "127.0.0.1:port" over plain HTTP, the value for every CometOptions host setting but host. */
	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	/** "127.0.0.1:port" over HTTPS, the value for CometOptions.host. */
	public String secureHost() {
		return "127.0.0.1:" + secureServer.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		secureServer.stop(0);
	}

	/**
	 * Sets a field the server answers for a path (for "/app_defines/..." and "/games/ad/..."
	 * the appid part does not matter). A null value leaves the field out of the answer.
	 * Sign-in answers are signed after this is applied, unless "sign" itself is set.
	 */
	public synchronized void set(String path, String key, Object value) {
		overrides.computeIfAbsent(route(path), k -> new LinkedHashMap<String, Object>()).put(key, value);
	}

	/** Forgets every field set for a path. */
	public synchronized void clear(String path) {
		overrides.remove(route(path));
	}

	/** The parameters of the last request to a path ("/games/ad" and "/app_defines" match any appid), or null. */
	public Map<String, String> last(String path) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				Request r = requests.get(i);
				if (r.path.equals(path) || route(r.path).equals(path)) {
					return r.params;
				}
			}
		}
		return null;
	}

	/** Registers an account with a password, as /api/reg would; returns its uid. */
	public synchronized int register(String username, String password) {
		if (account(username) != null) {
			throw new IllegalArgumentException("username already exists: " + username);
		}
		Account a = create(username, false);
		a.password = password;
		return a.uid;
	}

	/** Signs an account in as a third-party sign-in page (/api/third) does; returns the sid it issued. */
	public synchronized String issueSid(int uid) {
		String sid = newSid();
		sids.put(sid, uid);
		return sid;
	}

	public synchronized Account account(int uid) {
		return accounts.get(uid);
	}

	public synchronized Account account(String username) {
		for (Account a : accounts.values()) {
			if (a.username.equals(username)) {
				return a;
			}
		}
		return null;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String body;
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> p = new LinkedHashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			requests.add(new Request(ex.getRequestMethod(), path, p));
			Object answer;
			synchronized (this) {
				answer = answer(route(path), path, p);
			}
			if (answer == null) {
				code = 404;
				body = "{\"ret\":\"404\",\"msg\":\"not found\"}";
			} else {
				body = answer.toString();
			}
		} catch (Exception e) {
			code = 500;
			body = "{\"ret\":\"500\",\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
		}
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String route(String path) {
		if (path.startsWith("/app_defines/")) {
			return "/app_defines";
		}
		if (path.startsWith("/games/ad/")) {
			return "/games/ad";
		}
		return path;
	}

	// ---- answers ----

	private Object answer(String route, String path, Map<String, String> p) throws JSONException {
		switch (route) {
			case "/api/signin": case "/api/reg": case "/api/guest": case "/api/device": case "/api/sid":
			case "/api/fb": case "/api/google": case "/api/qq": case "/api/weixin": case "/api/bindfb":
			case "/api/guestbind": case "/api/guestpwd": case "/api/adexchange":
				return signin(route, p);
			case "/api/init": case "/api/showad": case "/api/snsget": case "/api/snsrewards":
			case "/api/snsinvite": case "/api/snsupdate": case "/api/snsTake": case "/api/forget":
			case "/api/guestbinding": case "/api/guestbindgoogle":
				if (!sigOk(p)) {
					return new JSONObject().put("ret", "10003").put("msg", "bad sig");
				}
				return apply(route, signed(route, p));
			case "/interfaces/isshare.ashx":
				if (shares.contains(shareKey(p))) {
					return new JSONObject().put("ret", "98").put("msg", "already shared");
				}
				return apply(route, ok().put("ret", "97").put("feed_text", "").put("feed_url", ""));
			case "/interfaces/share.ashx":
				shares.add(shareKey(p));
				return apply(route, ok());
			case "/interfaces/re2.ashx":
				return apply(route, new JSONObject().put("url", ""));
			case "/api/add":
				return apply(route, ok());
			case "/games/ad":
				return apply(route, new JSONObject().put("ret", 0).put("msg", "").put("url", ""));
			case "/opts/data.php": {
				Object n = opt(route, "notifications", new JSONArray());
				JSONObject o = apply(route, new JSONObject().put("ret", 0));
				o.remove("notifications");
				return o.put("data", new JSONObject().put("notifications", n));
			}
			case "/app_defines":
				return path.endsWith(".json") ? opt(route, "products", new JSONArray()) : null;
			case "/fbreq/status":
				return apply(route, new JSONObject().put("ret", 0).put("cansend", true).put("msg", ""));
			case "/fbreq/frdaward": case "/fbreq/sendaward":
				return apply(route, new JSONObject().put("ret", 0).put("msg", ""));
			default:
				return null;
		}
	}

	/** Paths that check sig and answer plain fields (no response sign). */
	private JSONObject signed(String route, Map<String, String> p) throws JSONException {
		Account a = accounts.get(toInt(v(p, "uid")));
		switch (route) {
			case "/api/init": {
				// sid: when the request carries one, "" unless this server issued it.
				String sid = v(p, "sid");
				return appSettings(ok()).put("update_code", 0).put("update_url", "").put("update_msg", "")
						.put("checks", new JSONArray())
						.put("sid", sid.isEmpty() ? null : sids.containsKey(sid) ? sid : "");
			}
			case "/api/showad":
				return new JSONObject().put("ret", "99002").put("msg", "").put("url", "").put("delay", 0);
			case "/api/snsget":
				return (a == null ? error("10006", "unknown uid") : ok()).put("friends", friendsOf(a));
			case "/api/snsrewards":
				return (a == null ? error("10006", "unknown uid") : ok()).put("rewards", new JSONArray());
			case "/api/snsinvite": case "/api/snsupdate": {
				if (a == null) {
					return error("10006", "unknown uid");
				}
				JSONArray list;
				try {
					list = new JSONArray(v(p, "friends"));
				} catch (JSONException e) {
					return error("10004", "bad friends");
				}
				JSONArray known = friendsOf(a);
				for (int i = 0; i < list.length(); i++) {
					Object f = list.get(i);
					if (indexOf(known, friendId(f)) < 0) {
						known.put(f);
					}
				}
				friends.put(a.uid, known);
				return ok();
			}
			case "/api/snsTake":
				if (a == null) {
					return error("10006", "unknown uid");
				}
				return indexOf(friendsOf(a), v(p, "friend_id")) < 0 ? error("10010", "no such friend") : ok();
			case "/api/guestbinding": case "/api/guestbindgoogle": {
				String kind = route.equals("/api/guestbinding") ? "fb" : "google";
				String id = kind.equals("fb") ? v(p, "fid") : v(p, "email");
				try {
					bind(a, kind, id);
				} catch (Fail f) {
					return error(f.ret, f.getMessage());
				}
				return ok().put("msg", "bind success");
			}
			default:
				return ok();
		}
	}

	private JSONObject signin(String route, Map<String, String> p) throws JSONException {
		JSONObject o;
		try {
			if (!sigOk(p)) {
				throw new Fail("10003", "bad sig");
			}
			Account a = signinAccount(route, p);
			String sid = newSid();
			sids.put(sid, a.uid);
			if (!v(p, "device_id").isEmpty()) {
				lastOnDevice.put(v(p, "device_id"), a.uid);
			}
			o = ok().put("time", now()).put("uid", a.uid).put("username", a.username).put("sid", sid)
					.put("pid", a.guest ? "" : String.valueOf(a.uid)).put("passport", a.guest ? "" : a.username);
			String fb = a.bound.get("fb");
			if (fb != null && fb.matches("[0-9]{1,18}")) {
				o.put("facebookid", Long.parseLong(fb));
			}
			if (!a.accessToken.isEmpty()) {
				o.put("accesstoken", a.accessToken);
			}
			appSettings(o);
		} catch (Fail f) {
			o = error(f.ret, f.getMessage()).put("time", now());
		}
		apply(route, o);
		if (!overrides.containsKey(route) || !overrides.get(route).containsKey("sign")) {
			o.put("sign", sign(o, v(p, "time"), toInt(v(p, "ver"))));
		}
		return o;
	}

	private Account signinAccount(String route, Map<String, String> p) throws Fail {
		String name = v(p, "username");
		String pwd = v(p, "password");
		String dev = v(p, "device_id");
		Account byUid = accounts.get(toInt(v(p, "uid")));
		switch (route) {
			case "/api/signin": {
				Account a = account(name);
				if (a == null || a.guest || a.password.isEmpty() || !a.password.equals(pwd)) {
					throw new Fail("10002", "wrong username or password");
				}
				return a;
			}
			case "/api/reg": {
				need(name, pwd);
				if (account(name) != null) {
					throw new Fail("10001", "username already exists");
				}
				Account a = create(name, false);
				a.password = pwd;
				return a;
			}
			case "/api/guest": {
				need(dev);
				for (Account a : accounts.values()) {
					if (a.deviceId.equals(dev)) {
						return a;
					}
				}
				Account a = create("guest_" + nextUid, true);
				a.deviceId = dev;
				return a;
			}
			case "/api/device": {
				Account a = v(p, "uid").isEmpty() ? accounts.get(lastOnDevice.get(dev)) : byUid;
				if (a == null) {
					throw new Fail("10006", "unknown uid");
				}
				return a;
			}
			case "/api/sid": {
				Integer uid = sids.get(v(p, "sid"));
				if (uid == null) {
					throw new Fail("10009", "invalid sid");
				}
				return accounts.get(uid);
			}
			case "/api/fb": {
				Account a = third("fb", v(p, "fbid"));
				if (!v(p, "accesstoken").isEmpty()) {
					a.accessToken = v(p, "accesstoken");
				}
				return a;
			}
			case "/api/google":
				return third("google", v(p, "email"));
			case "/api/qq":
				return third("qq", v(p, "openid"));
			case "/api/weixin":
				return third("weixin", v(p, "code"));
			case "/api/bindfb":
				bind(byUid, "fb", v(p, "fbid"));
				return byUid;
			case "/api/guestbind": case "/api/guestpwd": {
				if (byUid == null) {
					throw new Fail("10006", "unknown uid");
				}
				if (!byUid.guest) {
					throw new Fail("10007", "account is not a guest");
				}
				need(name, pwd);
				if (account(name) != null) {
					throw new Fail("10001", "username already exists");
				}
				byUid.username = name;
				byUid.password = pwd;
				byUid.guest = false;
				return byUid;
			}
			default: {
				// /api/adexchange
				String s = md5(v(p, "orderid") + v(p, "time") + v(p, "uid") + name + v(p, "serverid") + v(p, "points"));
				s = md5(s + v(p, "orderid") + v(p, "time") + SIGN2_SALT);
				if (!s.equals(v(p, "sign2"))) {
					throw new Fail("10008", "bad sign2");
				}
				if (byUid == null) {
					throw new Fail("10006", "unknown uid");
				}
				return byUid;
			}
		}
	}

	// ---- state ----

	private Account create(String username, boolean guest) {
		Account a = new Account(nextUid++, username);
		a.guest = guest;
		accounts.put(a.uid, a);
		return a;
	}

	private Account third(String kind, String id) throws Fail {
		need(id);
		for (Account a : accounts.values()) {
			if (id.equals(a.bound.get(kind))) {
				return a;
			}
		}
		Account a = create(kind + "_" + nextUid, false);
		a.bound.put(kind, id);
		return a;
	}

	private void bind(Account a, String kind, String id) throws Fail {
		if (a == null) {
			throw new Fail("10006", "unknown uid");
		}
		if (id.isEmpty() || id.equals("0")) {
			throw new Fail("10004", "missing " + kind + " id");
		}
		for (Account o : accounts.values()) {
			if (o != a && id.equals(o.bound.get(kind))) {
				throw new Fail("10005", kind + " id already bound to another account");
			}
		}
		a.bound.put(kind, id);
	}

	private JSONArray friendsOf(Account a) {
		JSONArray f = a == null ? null : friends.get(a.uid);
		return f == null ? new JSONArray() : f;
	}

	private static String friendId(Object f) {
		return f instanceof JSONObject && ((JSONObject) f).has("thirdid") ? ((JSONObject) f).opt("thirdid").toString() : String.valueOf(f);
	}

	private static int indexOf(JSONArray list, String id) {
		for (int i = 0; i < list.length(); i++) {
			if (friendId(list.opt(i)).equals(id)) {
				return i;
			}
		}
		return -1;
	}

	private static String shareKey(Map<String, String> p) {
		return v(p, "uid") + "|" + v(p, "appid") + "|" + v(p, "svrid");
	}

	private String newSid() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return hex(b);
	}

	// ---- signatures ----

	/** The request sig, checked as CometPassport.getSig builds it (the form value arrives URL-decoded once). */
	private boolean sigOk(Map<String, String> p) {
		String sig = p.get("sig");
		int ver = toInt(v(p, "ver"));
		try {
			long time = Long.parseLong(v(p, "time"));
			String msg = "appid=" + v(p, "appid") + "&time=" + time + (ver == 0 ? "" : "&ver=" + ver);
			String key = ver == 0 ? appKey : md5(md5(appKey) + SIG_KEY_SALT);
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] h = mac.doFinal(URLEncoder.encode(msg, "UTF-8").getBytes(StandardCharsets.UTF_8));
			return sig != null && Base64.getEncoder().encodeToString(h).equals(sig.trim());
		} catch (Exception e) {
			return false;
		}
	}

	/** The response sign, as CometPassport.processSignin checks it for the request's ver. */
	private static String sign(JSONObject o, String requestTime, int ver) {
		String ret = o.optString("ret");
		String time = o.optString("time");
		boolean ok = ret.matches("([-+]?0+)?");
		String uid = ok ? o.optString("uid") : "";
		String username = ok ? o.optString("username") : "";
		String pid = ok ? o.optString("pid") : "";
		String passport = ok ? o.optString("passport") : "";
		long ts = requestTime.matches("-?[0-9]{1,18}") ? Long.parseLong(requestTime) : 0;
		String s;
		if (ver == 2) {
			s = ts + time + ret + uid + username + pid + passport;
		} else if (ver == 1) {
			s = ts + time + ret + uid + username;
		} else {
			s = time + ret + uid + username;
		}
		return md5(md5(s) + RESPONSE_SIGN_SALT);
	}

	/** Lowercase hex, two digits a byte, as CometPassport.md5. */
	static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
		}
		return sb.toString();
	}

	// ---- small helpers ----

	private JSONObject apply(String route, JSONObject o) throws JSONException {
		Map<String, Object> m = overrides.get(route);
		if (m != null) {
			for (Map.Entry<String, Object> e : m.entrySet()) {
				if (e.getValue() == null) {
					o.remove(e.getKey());
				} else {
					o.put(e.getKey(), e.getValue());
				}
			}
		}
		return o;
	}

	/** The app's payment settings: /api/init answers them, and so does every sign-in (set them on /api/init). */
	private JSONObject appSettings(JSONObject o) throws JSONException {
		return o.put("pubkey", opt("/api/init", "pubkey", "")).put("thirdpay", opt("/api/init", "thirdpay", 0))
				.put("thirdpaylevel", opt("/api/init", "thirdpaylevel", 0))
				.put("google_thirdpay", opt("/api/init", "google_thirdpay", 0))
				.put("web_payment_level", opt("/api/init", "web_payment_level", 9999));
	}

	private Object opt(String route, String key, Object def) {
		Map<String, Object> m = overrides.get(route);
		return m != null && m.get(key) != null ? m.get(key) : def;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("ret", "0").put("msg", "");
	}

	private static JSONObject error(String ret, String msg) throws JSONException {
		return new JSONObject().put("ret", ret).put("msg", msg);
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static String v(Map<String, String> p, String key) {
		String s = p.get(key);
		return s == null ? "" : s;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void need(String... values) throws Fail {
		for (String s : values) {
			if (s.isEmpty()) {
				throw new Fail("10004", "missing parameter");
			}
		}
	}
}
