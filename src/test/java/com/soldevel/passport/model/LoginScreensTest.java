/*
 * Drives the splash, terms and sign-up screens reached from MainActivity, against the stub
 * passport server. Before every test, CometPassport's lastPost is reset, the Facebook session
 * cleared and setAppInfo run to completion. A screen change is followed by taking the next Intent
 * the current activity started, checking its class and building that activity from it. Sign-ins
 * are counted by the delegate, and since requests finish on other threads the tests wait on that
 * count or on a toast instead of asserting at once.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.Session;
import com.soldevel.passport.PassportTestCase;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import passportstub.PassportServer;

/** The login flow's other screens: the splash, terms and sign-up screens, driven from MainActivity. */
public class LoginScreensTest extends PassportTestCase {
	/**
	 * Number of txwyDidPassport calls; atomic because the test thread polls it in waitFor while
	 * the delegate can be called from another thread.
	 */
	private final AtomicInteger signedIn = new AtomicInteger();
	private final SDKTxwyPassport.SignInDelegete delegete = new SDKTxwyPassport.SignInDelegete() {
		@Override
		public void txwyDidPassport() {
			signedIn.incrementAndGet();
		}
	};

	@Before
	public void setUpGame() throws Exception {
		// lastPost is a private static field, so a value left by an earlier test would carry over;
		// reflection sets it back to 0.
		Field lastPost = CometPassport.class.getDeclaredField("lastPost");
		lastPost.setAccessible(true);
		lastPost.set(null, 0L);
		// Clears any Facebook session an earlier test left open.
		Session.setActiveSession(null);
		SDKTxwyPassport.setAppInfo(game, APP_ID, APP_KEY, "");
		// setAppInfo's start-up requests run on their own thread; let them end before a screen opens.
		waitFor(() -> !CometPreferences.getPushService().isEmpty());
	}

	private static View view(Activity a, String name) {
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	private static String string(Activity a, String name) {
		return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the oldest queued Intent and builds the activity from that very Intent, so its
		// extras reach the new screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The login screen of a player who has agreed to the terms already. */
	private MainActivity openAgreedLogin() {
		// With the terms already agreed, opening the login goes straight to the login screen and
		// not to TermsActivity.
		CometPreferences.saveAgree();
		return openLogin(delegete);
	}

	private SplashActivity openSplash() {
		MainActivity main = openAgreedLogin();
		view(main, "back_btn").performClick();
		return next(main, SplashActivity.class);
	}

	@Test
	public void theBackKeyAndTheBackButtonShowTheSplashScreenOverTheLogin() {
		MainActivity main = openAgreedLogin();
		// A full back key press, down then up, starts the splash while the login screen stays open
		// under it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		next(main, SplashActivity.class);
		assertFalse(main.isFinishing());

		view(main, "back_btn").performClick();
		SplashActivity splash = next(main, SplashActivity.class);
		assertEquals(View.VISIBLE, view(splash, "btnTxwyGuest").getVisibility());
		assertEquals(View.GONE, view(splash, "rating_iv").getVisibility());
		view(splash, "btnTxwyLogin").performClick();
		// The splash's login control closes only the splash, uncovering the login screen.
		assertTrue(splash.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void theSplashBackKeyAsksToQuit() {
		SplashActivity splash = openSplash();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The quit alert only asks; the splash stays open until it is answered.
		assertEquals(string(splash, "MSG_QUIT_ALERT_INFO"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void theSplashFacebookControlSignsInWithFacebook() throws Exception {
		// A stub Facebook user whose id the test later expects to reach /api/fb as "fbid".
		Session.putUser(new JSONObject().put("id", "5550001").put("name", "Fay").put("gender", "female")
				.put("age_range", new JSONObject().put("min", 21)), new JSONArray());
		SplashActivity splash = openSplash();
		view(splash, "btnFBLogin").performClick();
		waitFor(() -> signedIn.get() == 1);
		assertEquals("5550001", server.last("/api/fb").get("fbid"));
		assertTrue(splash.isFinishing());
		// After a Facebook sign-in both the splash and the login screen below it are finished.
		assertTrue(CometOptions.mainActivity.isFinishing());
	}

	@Test
	public void theSplashGoogleControlStartsTheGoogleSignIn() {
		SplashActivity splash = openSplash();
		view(splash, "btnGoogleLogin").performClick();
		// Starting Google sign-in disables the login screen's own Google button.
		assertFalse(view(CometOptions.mainActivity, "btnGoogle").isEnabled());
	}

	@Test
	public void theSplashGuestControlSignsInAsGuest() throws Exception {
		SplashActivity splash = openSplash();
		view(splash, "btnTxwyGuest").performClick();
		waitFor(() -> signedIn.get() == 1);
		// The server keyed by the signed-in uid must mark that account as a guest.
		assertTrue(server.account(Integer.parseInt(PassportHelper.model(game).m_uid)).guest);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theTermsScreenShowsForATermsAppUntilBothTermsAreAgreed() {
		// Without saveAgree the terms screen is the first one started.
		MainActivity main = openLogin(delegete);
		TermsActivity terms = next(main, TermsActivity.class);
		((CheckBox) view(terms, "cbTerms1")).setChecked(true);
		view(terms, "btnAgree").performClick();
		// With only the first box ticked, agreeing shows TERMS_CHECK and the terms screen stays.
		assertEquals(string(terms, "TERMS_CHECK"), ShadowToast.getTextOfLatestToast());
		assertFalse(terms.isFinishing());

		((CheckBox) view(terms, "cbTerms2")).setChecked(true);
		view(terms, "btnAgree").performClick();
		assertTrue(terms.isFinishing());
		MainActivity again = openLogin(delegete);
		// Drains every queued Intent of the reopened login; each must be the splash, so
		// TermsActivity never comes back. An empty queue passes.
		for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null;) {
			assertEquals(SplashActivity.class.getName(), i.getComponent().getClassName());
		}
	}

	private static RegActivity openReg(MainActivity main) {
		((EditText) view(main, "editUsername")).setText("");
		((EditText) view(main, "editPassword")).setText("");
		view(main, "signUpBtn").performClick();
		return next(main, RegActivity.class);
	}

	private static void signUp(RegActivity reg, String name, String password) {
		((EditText) view(reg, "RegeditUsername")).setText(name);
		((EditText) view(reg, "RegeditPassword")).setText(password);
		view(reg, "RegsignUpBtn").performClick();
	}

	@Test
	public void aNewAccountSignedUpOnTheSignUpScreenIsSignedIn() throws Exception {
		RegActivity reg = openReg(openAgreedLogin());
		signUp(reg, "newbie", "pw1");
		waitFor(() -> signedIn.get() == 1);
		PassportServer.Account a = server.account("newbie");
		assertEquals("pw1", a.password);
		assertEquals(String.valueOf(a.uid), PassportHelper.model(game).m_uid);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void aGuestUpgradedOnTheSignUpScreenKeepsItsUidAndGetsTheName() throws Exception {
		// This control signs in as a guest, the start for the upgrade below.
		view(openAgreedLogin(), "ImageViewTxwy").performClick();
		waitFor(() -> signedIn.get() == 1);
		String uid = PassportHelper.model(game).m_uid;

		// The login screen again, while the guest is still signed in.
		RegActivity reg = openReg(Robolectric.buildActivity(MainActivity.class).setup().get());
		// The sign-up screen tells a signed-in guest it will be upgraded, not registered anew.
		assertEquals(string(reg, "MSG_NOT_GUEST"), ShadowToast.getTextOfLatestToast());
		signUp(reg, "upgraded", "pw2");
		waitFor(() -> signedIn.get() == 2);
		// An upgrade keeps the guest's uid, takes the new name and clears the server's guest flag.
		assertEquals(uid, PassportHelper.model(game).m_uid);
		assertEquals("upgraded", PassportHelper.model(game).m_uname);
		assertFalse(server.account(Integer.parseInt(uid)).guest);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void anEmptyFieldOrATakenNameSignsNobodyUp() throws Exception {
		server.register("taken", "pw");
		RegActivity reg = openReg(openAgreedLogin());
		signUp(reg, "", "pw3");
		assertEquals(string(reg, "MSG_INPUT_USERNAME"), ShadowToast.getTextOfLatestToast());
		signUp(reg, "someone", "");
		assertEquals(string(reg, "MSG_INPUT_PASSWORD"), ShadowToast.getTextOfLatestToast());
		// Empty fields are refused on the device: the server never receives /api/reg.
		assertNull(server.last("/api/reg"));

		signUp(reg, "taken", "pw3");
		// The server's refusal text comes back as a toast once the request ends, hence the wait.
		waitFor(() -> "username already exists".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, signedIn.get());
		assertFalse(reg.isFinishing());
		view(reg, "imageViewRegBack").performClick();
		assertTrue(reg.isFinishing());
	}
}
