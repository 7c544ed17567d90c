/*
 * Drives the SDK's account flows against the test server: app start-up and its update prompt, name
 * and password sign-in, sign-up, guest sign-in, sign-in by the remembered device, the cached
 * sign-in window, sign-out and the remembered-name dropdown. Each test first sets the server's
 * answers with server.set. It then starts the flow from SDKTxwyPassport or from the login screen.
 * The requests run on worker threads, so waitFor runs the main looper until the result lands. The
 * tests then check the passports count, the latest toast, the started activity and the parameters
 * the server recorded for each path.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import passportstub.PassportServer;

/** The account jobs a game and its player do, each from the SDK call or the screen to its result. */
public class AccountJobsTest extends SigninTestCase {
	@Test
	public void setAppInfoOffersTheUpdateTheServerAnnounces() throws Exception {
		// Setting update_code, update_msg and update_url makes /api/init announce an update; the
		// dialog's message and the browser link both come from these fields.
		server.set("/api/init", "update_code", 1);
		server.set("/api/init", "update_msg", "Version 2 is out");
		server.set("/api/init", "update_url", "http://example.com/v2");
		SDKTxwyPassport.setAppInfo(game, APP_ID, APP_KEY, "chan-x");
		// setAppInfo asks the server off the main thread, so the dialog exists only after the
		// looper has been run until it appears.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(APP_ID, server.last("/api/init").get("appid"));
		assertEquals("chan-x", server.last("/api/init").get("fuid"));
		assertEquals("Version 2 is out", shadowOf(dialog).getMessage());
		// The positive button is expected to start ACTION_VIEW on update_url from the game; idling
		// the looper lets the click's posted work run before the started intent is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/v2", browser.getDataString());

		SDKTxwyPassport.setAppInfo(game, "150414", APP_KEY, "chan-y"); // an app with a default channel
		// This wait ends only when a later /api/init carries fuid chan-y, so the channel given in
		// this call reaches the server for this app id too.
		waitFor(() -> "chan-y".equals(server.last("/api/init").get("fuid")));
	}

	@Test
	public void signInWithNameAndPassword() throws Exception {
		// register returns the new account's uid, which getPassportInfo must report after sign-in.
		int uid = server.register("alice", "secret");
		MainActivity main = signInOnScreen("alice", "secret");
		// passports is waited on as the count of completed sign-ins, so 1 means the first one has
		// finished.
		waitFor(() -> passports == 1);
		assertEquals(string("MSG_WELCOME", "alice"), ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		SDKTxwyPassportInfo info = SDKTxwyPassport.getPassportInfo(game);
		assertEquals(uid, info.uid);
		assertEquals("alice", info.nickname);
		assertFalse(info.isGuest);
		// A non-empty sid shows that a session came back from the sign-in.
		assertFalse(info.sid.isEmpty());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndSignsNobodyIn() throws Exception {
		server.register("alice", "secret");
		List<Object> stopped = new ArrayList<Object>();
		// A proxy implements every lifecycle callback, records each activity that gets
		// onActivityStopped and returns null from the rest, which are all void.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { Application.ActivityLifecycleCallbacks.class }, (proxy, method, args) -> {
					if (method.getName().equals("onActivityStopped")) {
						stopped.add(args[0]);
					}
					return null;
				}));
		MainActivity main = signInOnScreen("alice", "wrong");
		// The toast text is the server's message for a bad password, so the wait ends only once
		// the failure is shown.
		waitFor(() -> "wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
		// A failed sign-in must leave the login screen in place: nothing stopped, no passport
		// delivered, the screen not finishing and uid still 0.
		assertEquals("the screen was never stopped", 0, stopped.size());
		assertEquals(0, passports);
		assertFalse(main.isFinishing());
		assertEquals(0, SDKTxwyPassport.getPassportInfo(game).uid);
	}

	@Test
	public void signUpRegistersTheNameAndSignsItIn() throws Exception {
		MainActivity main = openLogin(delegete);
		type(main, "bob", "pw1");
		// signUpBtn creates the account from the typed fields; the server's record for bob then
		// holds pw1, and its uid becomes the signed-in one.
		tap(main, "signUpBtn");
		waitFor(() -> passports == 1);
		PassportServer.Account bob = server.account("bob");
		assertEquals("pw1", bob.password);
		assertEquals(bob.uid, SDKTxwyPassport.getPassportInfo(game).uid);
		assertEquals(string("MSG_WELCOME", "bob"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theGuestButtonSignsInTheDevicesGuest() throws Exception {
		MainActivity main = openLogin(delegete);
		// Tapping ImageViewTxwy on the login screen is expected to sign in as a guest, which the
		// checks below confirm through isGuest and the server's account.
		tap(main, "ImageViewTxwy");
		waitFor(() -> passports == 1);
		SDKTxwyPassportInfo info = SDKTxwyPassport.getPassportInfo(game);
		assertTrue(info.isGuest);
		PassportServer.Account guest = server.account(info.uid);
		assertTrue(guest.guest);
		// The device_id sent to /api/guest is the one stored on the guest account, which ties that
		// guest to this device.
		assertEquals(server.last("/api/guest").get("device_id"), guest.deviceId);
	}

	@Test
	public void theRememberedNameSignsInWithTheDevice() throws Exception {
		int uid = server.register("alice", "secret");
		signInOnScreen("alice", "secret");
		waitFor(() -> passports == 1);
		// Back-dating the saved timestamp forces the next signIn past the cached passport and onto
		// the screen.
		expirePassportInfo();
		// The screen's own device sign-in fails once; the player comes back to the screen.
		server.set("/api/device", "ret", "10010");
		// With ret 10010, /api/device answers with an error, and its msg text is what the toast
		// shows.
		server.set("/api/device", "msg", "try again");
		SDKTxwyPassport.signIn(game, delegete);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		waitFor(() -> "try again".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the override before the screen comes back lets the next device sign-in succeed.
		server.clear("/api/device");
		// Cycling pause, stop, restart, start and resume acts out the player leaving the screen
		// and returning to it.
		screen.pause().stop().restart().start().resume();
		// It shows the remembered name, and the password field holds the device's bind.
		assertEquals("alice", find(screen.get(), "editUsername").getText().toString());
		tap(screen.get(), "signBtn");
		waitFor(() -> passports == 2);
		assertEquals(String.valueOf(uid), server.last("/api/device").get("uid"));
		assertEquals(uid, SDKTxwyPassport.getPassportInfo(game).uid);
		// The second sign-in went through /api/device with the remembered uid, so /api/signin
		// still holds only the first login's request.
		assertEquals(1, count("/api/signin"));
	}

	@Test
	public void afterTheCachedWindowTheScreenSignsTheRememberedPlayerInByItself() throws Exception {
		int uid = server.register("alice", "secret");
		signInOnScreen("alice", "secret");
		waitFor(() -> passports == 1);
		expirePassportInfo();
		MainActivity main = openLogin(delegete);
		waitFor(() -> passports == 2);
		// With an expired cache and a remembered player, the screen signs in by device on its own
		// and then starts SplashActivity, with no tap.
		assertEquals(SplashActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(String.valueOf(uid), server.last("/api/device").get("uid"));
		assertEquals(uid, SDKTxwyPassport.getPassportInfo(game).uid);
	}

	@Test
	public void aSecondSignInWithinTheCachedWindowNeedsNoScreen() throws Exception {
		int uid = server.register("alice", "secret");
		signInOnScreen("alice", "secret");
		waitFor(() -> passports == 1);
		// Drains every activity already started, so the null check below sees only what the second
		// signIn starts.
		while (shadowOf(game).getNextStartedActivity() != null) {
		}
		ShadowToast.reset();
		SDKTxwyPassport.signIn(game, delegete);
		// Inside the cached window signIn answers at once: passports is 2 before the looper runs,
		// and no screen starts.
		assertEquals(2, passports);
		assertNull(shadowOf(game).getNextStartedActivity());
		// The welcome toast is posted to the looper, so the looper must run before the toast can
		// be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string("MSG_WELCOME", "alice"), ShadowToast.getTextOfLatestToast());
		assertEquals(uid, SDKTxwyPassport.getPassportInfo(game).uid);
		assertEquals(1, count("/api/signin"));
	}

	@Test
	public void signOutClearsThePassportInfo() throws Exception {
		server.register("alice", "secret");
		signInOnScreen("alice", "secret");
		waitFor(() -> passports == 1);
		SDKTxwyPassport.signOut(game);
		assertFalse(CometPreferences.getPassportInfo());
		assertEquals(string("MSG_BYE"), ShadowToast.getTextOfLatestToast());
		SDKTxwyPassportInfo info = SDKTxwyPassport.getPassportInfo(game);
		assertEquals(0, info.uid);
		assertEquals("", info.sid);
		// Once the passport is cleared, signIn must fall back to starting MainActivity.
		SDKTxwyPassport.signIn(game, delegete);
		assertEquals(MainActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theNameSignedInWithIsOfferedNextTime() throws Exception {
		server.register("alice", "secret");
		signInOnScreen("alice", "secret");
		waitFor(() -> passports == 1);
		SDKTxwyPassport.signOut(game);
		MainActivity main = openLogin(delegete);
		// Emptying the field means the name found there after the item click can only have come
		// from the dropdown.
		find(main, "editUsername").setText("");
		tap(main, "bt_dropdown");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView();
		// A single sign-in leaves exactly one remembered name.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("alice", find(main, "editUsername").getText().toString());
	}

	/** A day later the saved passport info is too old to be used. */
	private void expirePassportInfo() {
		// The stamp is in seconds, not milliseconds: now/1000 - 86400 dates it exactly one day
		// back in the same txwy.passport preferences the SDK reads.
		game.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit()
				.putLong("txwy.passportInfo.timestamp", System.currentTimeMillis() / 1000 - 86400).commit();
	}

	private int count(String path) {
		// The request list is locked while it is streamed because the server can add to it at the
		// same moment.
		synchronized (server.requests) {
			return (int) server.requests.stream().filter(r -> r.path.equals(path)).count();
		}
	}
}
