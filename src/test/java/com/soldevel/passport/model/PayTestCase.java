package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;

import com.soldevel.passport.PassportTestCase;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** An app set up, a player signed in, and delegates that write down what the game was told. */
public abstract class PayTestCase extends PassportTestCase {
	protected final List<String> told = new ArrayList<String>();

	@Before
	public void billingOn() {
		CometOptions.enable_iab = true;
	}

	/** A page never finishes loading here, so the wait indicator it showed is still up. */
	@After
	public void hideWait() {
		NotifyWnd.hideWait();
	}

	/** setAppInfo, then waits until the answer of /api/init has been applied (no notifications to schedule). */
	protected void appInfo(String appid) throws Exception {
		server.set("/opts/data.php", "ret", 1);
		int before = server.requests.size();
		SDKTxwyPassport.setAppInfo(game, appid, APP_KEY, "");
		waitFor(() -> {
			synchronized (server.requests) {
				return server.requests.subList(before, server.requests.size()).stream()
						.anyMatch(r -> r.path.equals("/opts/data.php"));
			}
		});
	}

	/** Sets the app up and signs a player in; the sign-in answer also carries the given fields, in pairs. */
	protected void signIn(String appid, Object... fields) throws Exception {
		appInfo(appid);
		login(fields);
	}

	/** Signs a player in through the login screen; the answer also carries the given fields. */
	protected void login(Object... fields) throws Exception {
		for (int i = 0; i < fields.length; i += 2) {
			server.set("/api/signin", (String) fields[i], fields[i + 1]);
		}
		server.register("alice", "secret");
		boolean[] done = new boolean[1];
		MainActivity main = openLogin(() -> done[0] = true);
		((EditText) main.findViewById(id(main, "editUsername"))).setText("alice");
		((EditText) main.findViewById(id(main, "editPassword"))).setText("secret");
		main.findViewById(id(main, "signBtn")).performClick();
		waitFor(() -> done[0]);
		shadowOf(game).clearNextStartedActivities();
	}

	static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/** The Activity the game started last, checked to be the given one. */
	protected Intent started(Class<?> activity) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the pay page the game started. */
	protected WebViewActivity payPage() {
		Intent intent = started(WebViewActivity.class);
		assertEquals(true, intent.getBooleanExtra("pay", false));
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	protected static WebView webView(WebViewActivity page) {
		return (WebView) page.findViewById(id(page, "webView"));
	}

	/** The page sends the SDK a link, as the charge page does. */
	@SuppressWarnings("deprecation")
	protected static void follow(WebViewActivity page, String link) {
		WebView web = webView(page);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
	}

	/** The continue URL of a pay page: the user host forwarding to the charge page with this query. */
	protected String charge(String query) throws Exception {
		return "http://" + server.host() + "/?url="
				+ URLEncoder.encode("http://" + server.host() + "/charge.ashx?" + query, "UTF-8");
	}

	/** The JSON carried in the data of the /api/login page a pay page loads. */
	protected static JSONObject loginData(WebViewActivity page) throws Exception {
		Uri url = Uri.parse(shadowOf(webView(page)).getLastLoadedUrl());
		assertEquals("/api/login", url.getPath());
		return new JSONObject(new String(Base64.decode(url.getQueryParameter("data"), Base64.DEFAULT), "UTF-8"));
	}

	/** The game's delegate, for the PayDelegete and the PassportPayDelegete calls alike. */
	protected class Delegete implements SDKTxwyPassport.PayDelegete, SDKTxwyPassport.PassportPayDelegete {
		public void txwyDidPay(String orderID, Number totalFee, String currency, Number level) {
			told.add("paid");
		}

		public void txwyDidPay(String orderID, Number totalFee, String currency, Number level, String receipt) {
			told.add("paid");
		}

		public void txwyWillPay(String orderID, Number totalFee, String currency, Number level) {
			told.add("will pay");
		}

		public void txwyPayCancelled() {
			told.add("cancelled");
		}

		public void txwyPayCancelled(String orderID) {
			told.add("cancelled " + orderID);
		}

		public void txwyDidBindAdExchange(String orderID, Number totalFee, String currency, Number level) {
			told.add("exchanged");
		}
	}
}
