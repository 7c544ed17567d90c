package com.soldevel.passport.model;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.soldevel.passport.PassportTestCase;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import org.robolectric.Robolectric;

/** A game that has set its app info, and a player signed in on the login screen. */
abstract class SdkCallTestCase extends PassportTestCase {
	/** setAppInfo, waiting for the init job it starts to save the notifications it fetched. */
	protected void appInfo(String appid) throws Exception {
		CometPassport.testMode = false;
		SDKTxwyPassport.setAppInfo(game, appid, APP_KEY, "");
		waitFor(() -> "[]".equals(game.getSharedPreferences("txwy.passport", 0).getString("txwy.pushService", "")));
	}

	protected void signIn(String appid) throws Exception {
		appInfo(appid);
		logIn();
	}

	/** Registers "alice" and signs her in on the login screen the game opens. */
	protected void logIn() throws Exception {
		server.register("alice", "secret");
		final boolean[] done = { false };
		MainActivity main = openLogin(() -> done[0] = true);
		((EditText) view(main, "editUsername")).setText("alice");
		((EditText) view(main, "editPassword")).setText("secret");
		view(main, "signBtn").performClick();
		waitFor(() -> done[0]);
		// The login screen may have started the terms page.
		shadowOf(game).clearNextStartedActivities();
	}

	protected static View view(Activity a, String name) {
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	/** The next Activity the game started (waiting for it: the SDK starts some from worker threads). */
	protected Intent started() throws Exception {
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		return shadowOf(game).getNextStartedActivity();
	}

	protected static WebViewActivity open(Intent page) {
		return Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
	}

	protected static WebViewActivity open(String url) {
		return open(new Intent().putExtra("url", url));
	}

	protected static WebView webView(WebViewActivity page) {
		return (WebView) view(page, "webView");
	}

	/** The page navigates to url, as the WebView would tell the client the activity set. */
	protected static void follow(WebViewActivity page, String url) {
		shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), url);
	}

	protected static Uri url(Intent page) {
		return Uri.parse(page.getStringExtra("url"));
	}
}
