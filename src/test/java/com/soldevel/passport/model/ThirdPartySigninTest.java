/*
 * Signs players in through Facebook, Google, QQ and Sina on the login screen or from SDK calls,
 * and binds Facebook or Google to guest accounts, checking the stub server's accounts and request
 * log. Setup puts a Facebook user in the session stub and no QQ user, then waits for start-up to
 * finish. The delegate counts sign-ins, so tests that check that something must not happen run the
 * looper for a while with settle() and then compare counts. CometPassport's lastPost and the login
 * screen's lastClick are reset between taps wherever a test needs a repeat tap not to be ignored.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.facebook.Session;
import com.soldevel.passport.PassportTestCase;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;
import com.tencent.qq.QqLogin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ThirdPartySigninTest extends PassportTestCase {
	/**
	 * Facebook id of the stub user; also checked as the id the server binds.
	 */
	private static final String FBID = "100200300";
	/**
	 * Incremented by the delegate on every sign-in the game hears of.
	 */
	private int signedIn;
	private final SDKTxwyPassport.SignInDelegete delegete = () -> signedIn++;

	@Before
	public void putUsers() throws Exception {
		set(CometPassport.class, "lastPost", 0L);
		Session.setActiveSession(null);
		Session.putUser(new JSONObject().put("id", FBID).put("name", "Fay").put("gender", "female")
				.put("age_range", new JSONObject().put("min", 21)), null);
		// No QQ user, so a QQ sign-in is cancelled until a test puts one.
		QqLogin.putUser(null);
		SDKTxwyPassport.setAppInfo(game, APP_ID, APP_KEY, "");
		waitFor(() -> server.last("/opts/data.php") != null);
	}

	/**
	 * Sets a private static field by reflection, to reset SDK singletons and time marks.
	 */
	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static View view(Activity a, String name) {
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	private String string(String name) {
		return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
	}

	/**
	 * The signed-in passport's uid, or 0 if nobody is signed in.
	 */
	private int uid() {
		return SDKTxwyPassport.getPassportInfo(game).uid;
	}

	private long count(String path) {
		// The server adds requests from its own threads; holding the list's lock keeps it from
		// changing mid-count.
		synchronized (server.requests) {
			return server.requests.stream().filter(r -> r.path.equals(path)).count();
		}
	}

	/** Runs the main looper for half a second, for what must not happen. */
	private static void settle() throws Exception {
		long end = System.currentTimeMillis() + 500;
		// waitFor keeps running the main looper until half a second has passed.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/**
	 * The result intent an account chooser returns for a Google account.
	 */
	private static Intent account(String name) {
		return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google");
	}

	private int signInAsGuest() throws Exception {
		// The ImageViewTxwy button signs in as a guest; the uid is returned for later bind checks.
		view(openLogin(delegete), "ImageViewTxwy").performClick();
		waitFor(() -> signedIn == 1);
		return uid();
	}

	@Test
	public void theFacebookButtonSignsInTheFacebookUser() throws Exception {
		MainActivity main = openLogin(delegete);
		Button facebook = (Button) view(main, "btnFacebook");
		facebook.performClick();
		// The button stays disabled while the sign-in runs, so a second tap can't start another.
		assertFalse(facebook.isEnabled());
		waitFor(() -> signedIn == 1);
		SDKTxwyPassportInfo info = SDKTxwyPassport.getPassportInfo(game);
		assertEquals(FBID, server.account(info.uid).bound.get("fb"));
		assertEquals(Long.parseLong(FBID), info.facebookid);
		assertFalse(info.facebookAccessToken.isEmpty());
		// The Facebook token the game gets is the one the server holds for that account.
		assertEquals(server.account(info.uid).accessToken, info.facebookAccessToken);
		assertEquals("Fay", info.data.getString("name"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aSessionWithoutAnAppIdGivesWayToTheOneThatSignsIn() throws Exception {
		Session.setActiveSession(new Session(game));
		view(openLogin(delegete), "btnFacebook").performClick();
		waitFor(() -> signedIn == 1);
		// The session that signed in is the active one, which later sessions take their app id from.
		assertEquals(PassportHelper.model(game).m_facebook_app_id, Session.getActiveSession().getApplicationId());
	}

	@Test
	public void aClosedFacebookSessionSignsNobodyInAndTheButtonComesBack() throws Exception {
		// With no user the session closes instead of opening.
		Session.putUser(null, null);
		MainActivity main = openLogin(delegete);
		Button facebook = (Button) view(main, "btnFacebook");
		facebook.performClick();
		waitFor(() -> Session.getActiveSession().isClosed());
		settle();
		// Facebook's login screen answers the login screen (request code 0xface) that it was cancelled.
		main.onActivityResult(0xface, Activity.RESULT_CANCELED, null);
		// The cancelled result re-enables the button without the Google toast or a /api/fb
		// request.
		assertTrue(facebook.isEnabled());
		assertFalse(ShadowToast.showedToast(string("MSG_GOOGLEPLAY_NOT_LOGIN")));
		assertNull(server.last("/api/fb"));
		assertEquals(0, signedIn);
	}

	@Test
	public void facebookLoginClosesItsScreenOnceSignedInOrWhenFacebookFails() throws Exception {
		MainActivity main = openLogin(delegete);
		SDKTxwyPassport.facebookLogin(game);
		// facebookLogin starts FBFeedActivity; it has to be built for the login to run, and it
		// closes afterwards together with the login screen.
		FBFeedActivity feed = Robolectric.buildActivity(FBFeedActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		waitFor(() -> signedIn == 1);
		assertTrue(feed.isFinishing());
		assertTrue(main.isFinishing());

		// A failing Facebook login closes its screen without another sign-in.
		Session.putUser(null, null);
		SDKTxwyPassport.facebookLogin(game);
		FBFeedActivity failed = Robolectric.buildActivity(FBFeedActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		waitFor(failed::isFinishing);
		assertEquals(1, signedIn);
	}

	@Test
	public void anAppThatSignsInWithFacebookInTheGameIsToldSo() throws Exception {
		// With this app id the SDK shows the in-game Facebook login message and never calls
		// /api/fb.
		SDKTxwyPassport.setAppInfo(game, "1000001", APP_KEY, "");
		SDKTxwyPassport.facebookLogin(game);
		FBFeedActivity feed = Robolectric.buildActivity(FBFeedActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		waitFor(feed::isFinishing);
		assertEquals(string("MSG_FACEBOOK_LOGIN"), ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/api/fb"));
	}

	@Test
	public void aSecondFacebookSignInWithinThreeSecondsIsIgnored() throws Exception {
		MainActivity main = openLogin(delegete);
		// Two sign-ins in a row: the second falls inside three seconds of the first and sends
		// nothing.
		CometPassport.model().signWithFbid(FBID, "token", main);
		CometPassport.model().signWithFbid(FBID, "token", main);
		waitFor(() -> signedIn == 1);
		settle();
		assertEquals(1, count("/api/fb"));
	}

	@Test
	public void aSessionOpenedAgainAfterTheSignInDoesNotSignInTwice() throws Exception {
		MainActivity main = openLogin(delegete);
		view(main, "btnFacebook").performClick();
		waitFor(() -> signedIn == 1);
		// The Facebook button is tapped again more than three seconds later.
		set(CometPassport.class, "lastPost", 0L);
		// Clears the login screen's last-tap time, so this tap isn't taken for a double tap.
		main.lastClick = 0;
		view(main, "btnFacebook").performClick();
		waitFor(() -> Session.getActiveSession().isOpened());
		settle();
		// The session opens again, but the player already signed in is not signed in twice.
		assertEquals(1, count("/api/fb"));
		assertEquals(1, signedIn);
	}

	@Test
	public void theGoogleButtonSignsInWithTheChosenAccount() throws Exception {
		MainActivity main = openLogin(delegete);
		Button google = (Button) view(main, "btnGoogle");
		google.performClick();
		assertFalse(google.isEnabled());
		ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
		// The account chooser is started for result with request code 1001 and offers only Google
		// accounts.
		assertEquals(1001, chooser.requestCode);
		assertArrayEquals(new String[] { "com.google" }, chooser.intent.getStringArrayExtra("allowableAccountTypes"));
		shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, account("gina+games@gmail.com"));
		// The button is enabled again as soon as the chooser answers, before the sign-in finishes.
		assertTrue(google.isEnabled());
		waitFor(() -> signedIn == 1);
		// The account name is bound as given, "+games" included.
		assertEquals("gina+games@gmail.com", server.account(uid()).bound.get("google"));
	}

	@Test
	public void cancellingTheGoogleChooserSignsNobodyIn() throws Exception {
		MainActivity main = openLogin(delegete);
		Button google = (Button) view(main, "btnGoogle");
		google.performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// A cancelled chooser shows the Google-not-signed-in toast and sends nothing to
		// /api/google.
		assertEquals(string("MSG_GOOGLEPLAY_NOT_LOGIN"), ShadowToast.getTextOfLatestToast());
		assertTrue(google.isEnabled());
		settle();
		assertNull(server.last("/api/google"));
		assertEquals(0, signedIn);
	}

	@Test
	public void aGuestBindsTheChosenGoogleAccountFromAServicePage() throws Exception {
		int uid = signInAsGuest();
		Intent url = new Intent().putExtra("url", "http://" + server.host() + "/usercenter");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, url).setup().get();
		WebView web = (WebView) view(page, "webView");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "comet://sdk_guest_bind_google");
		ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(1001, chooser.requestCode);
		shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, account("gina@gmail.com"));
		waitFor(() -> "bind success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("gina@gmail.com", server.account(uid).bound.get("google"));
	}

	@Test
	public void theQqButtonSignsInTheQqUserAndNobodyWhenCancelled() throws Exception {
		// The QQ button is visible only with the Chinese locale, as the assertion checks.
		CometOptions.lang = Locale.CHINA;
		MainActivity main = openLogin(delegete);
		Button qq = (Button) view(main, "btnQQLogin");
		assertEquals(View.VISIBLE, qq.getVisibility());
		qq.performClick();
		// Without a QQ user the first tap sends no /api/qq request.
		settle();
		assertNull(server.last("/api/qq"));
		QqLogin.putUser("qq-openid-1");
		// The second tap would otherwise fall within the click guard.
		main.lastClick = 0;
		qq.performClick();
		waitFor(() -> signedIn == 1);
		assertEquals("qq-openid-1", server.account(uid()).bound.get("qq"));
	}

	@Test
	public void theSinaButtonSignsInWithTheSidTheSinaPageIssued() throws Exception {
		int uid = server.register("sina-user", "secret");
		MainActivity main = openLogin(delegete);
		view(main, "btnSinaLogin").performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		String url = intent.getStringExtra("url");
		// The Sina page is the passport server's /api/third page over https, with t=sina.
		assertTrue(url, url.startsWith("https://" + server.secureHost() + "/api/third?t=sina&"));
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView web = (WebView) view(page, "webView");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Only the passport server's page signs in; a mail link is no sign-in.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/api_third_signin?sid=" + server.issueSid(uid));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com");
		// Neither the foreign host nor the mailto link signs in or closes the page.
		assertFalse(page.isFinishing());
		// A link from the passport server's secure host carrying an issued sid signs that account
		// in and closes the page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"https://" + server.secureHost() + "/sina/api_third_signin?sid=" + server.issueSid(uid));
		waitFor(() -> signedIn == 1);
		assertEquals(uid, uid());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aGuestFromAnEarlierLaunchBindsFacebook() throws Exception {
		int uid = signInAsGuest();
		// The game is launched again: the SDK starts afresh and signs the guest in from the saved passport.
		set(PassportHelper.class, "mHelper", null);
		set(CometPassport.class, "m_obj", null);
		set(FacebookHelper.class, "m_obj", null);
		Session.setActiveSession(null);
		SDKTxwyPassport.setAppInfo(game, APP_ID, APP_KEY, "");
		// Signing in from the saved passport is finished by the time signIn returns, so the count
		// is 2 at once.
		SDKTxwyPassport.signIn(game, delegete);
		assertEquals(2, signedIn);
		SDKTxwyPassport.guestBind(game);
		waitFor(() -> "bind success".equals(ShadowToast.getTextOfLatestToast()));
		// guestBind sends the guest's uid; the stub user's Facebook id is bound to that account.
		assertEquals(String.valueOf(uid), server.last("/api/guestbinding").get("uid"));
		assertEquals(FBID, server.account(uid).bound.get("fb"));
	}

	@Test
	public void guestbindingAsksFacebookForTheUserFirst() throws Exception {
		int uid = signInAsGuest();
		SDKTxwyPassport.guestbinding(game);
		waitFor(() -> "bind success".equals(ShadowToast.getTextOfLatestToast()));
		// guestbinding sends the Facebook user's id as fid, fetched from Facebook beforehand.
		assertEquals(FBID, server.last("/api/guestbinding").get("fid"));
		assertEquals(FBID, server.account(uid).bound.get("fb"));
	}

	@Test
	public void bindFBTellsTheGameWhetherTheServerBoundIt() throws Exception {
		// Another account already owns Facebook id 555, so binding 555 later must fail.
		server.account(server.register("owner", "pw")).bound.put("fb", "555");
		int uid = signInAsGuest();
		List<String> answers = new ArrayList<String>();
		SDKTxwyPassport.bindFB(game, "777", "fay@example.com", answers::add);
		waitFor(() -> answers.size() == 1);
		assertEquals("success", answers.get(0));
		assertEquals("777", server.account(uid).bound.get("fb"));
		SDKTxwyPassport.bindFB(game, "555", "fay@example.com", answers::add);
		waitFor(() -> answers.size() == 2);
		// A failed bind gives the game the server's message, which is also shown as a toast.
		assertEquals("fb id already bound to another account", answers.get(1));
		assertEquals(answers.get(1), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signingOutClosesFacebookAndTheBoundGuestSignsBackInWithIt() throws Exception {
		int uid = signInAsGuest();
		SDKTxwyPassport.guestBind(game);
		waitFor(() -> "bind success".equals(ShadowToast.getTextOfLatestToast()));
		Session session = Session.getActiveSession();
		SDKTxwyPassport.signOut(game);
		// Signing out closes the Facebook session and clears its token.
		assertTrue(session.isClosed());
		assertNull(session.getAccessToken());
		view(openLogin(delegete), "btnFacebook").performClick();
		waitFor(() -> signedIn == 2);
		// After the bind, signing in with Facebook brings back the same guest account.
		assertEquals(uid, uid());
	}
}
