/*
 * Checks what happens to the sign-in answer before the game's delegate is told: a bad sign or
 * missing field, a quit code, an announced update, the signature layout of each protocol version,
 * and a cached session the server no longer knows. Each test steers the stub server's /api/signin
 * answer with server.set, signs in on the login screen, and counts delegate calls in passports.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.soldevel.passport.sdk.SDKTxwyPassport;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import passportstub.PassportServer;

/** The checks processSignin makes on a sign-in answer before anybody is signed in. */
public class SigninRulesTest extends SigninTestCase {
	@Test
	public void anAnswerThatFailsItsCheckSignsNobodyIn() throws Exception {
		server.register("alice", "secret");
		// A tampered sign.
		server.set("/api/signin", "sign", "0123456789abcdef0123456789abcdef");
		signInOnScreen("alice", "secret");
		waitFor(() -> string("ERROR_SIGNAUTH_FAILED").equals(ShadowToast.getTextOfLatestToast()));
		// A required field missing (the answer is still signed).
		server.clear("/api/signin");
		server.set("/api/signin", "pid", null);
		signInOnScreen("alice", "secret");
		waitFor(() -> string("ERROR_NETWORD_FAILED").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, passports);
		// A uid of 0 shows no passport was kept from either answer.
		assertEquals(0, SDKTxwyPassport.getPassportInfo(game).uid);
	}

	@Test
	public void ret92001AsksThePlayerToQuit() throws Exception {
		server.register("alice", "secret");
		server.set("/api/signin", "ret", "92001");
		signInOnScreen("alice", "secret");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(string("ERROR_QUIT_INFO"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, passports);
	}

	@Test
	public void eachVersionChecksItsOwnSignatureLayout() throws Exception {
		int uid = server.register("alice", "secret");
		// Versions 0, 1 and 2 each sign and check the answer their own way; a passing sign-in for
		// each proves the check matches.
		for (int version = 0; version <= 2; version++) {
			CometOptions.version = version;
			passports = 0;
			signInOnScreen("alice", "secret");
			waitFor(() -> passports == 1);
			// Version 0 sends no ver parameter; 1 and 2 send the number as text.
			assertEquals(version == 0 ? null : String.valueOf(version), server.last("/api/signin").get("ver"));
			assertEquals(uid, SDKTxwyPassport.getPassportInfo(game).uid);
			// Signing out lets the next version's sign-in start from nobody.
			SDKTxwyPassport.signOut(game);
		}
	}

	@Test
	public void anUpdateAnnouncedAtSignInHoldsTheSignInUntilThePlayerAnswers() throws Exception {
		server.register("alice", "secret");
		server.set("/api/signin", "update_code", 1);
		signInOnScreen("alice", "secret");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(0, passports);
		AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button (later) lets the held sign-in through; idling the main looper runs
		// what it posted before the count is checked.
		later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, passports);

		// A forced update (2) offers only the update: nobody is signed in.
		SDKTxwyPassport.signOut(game);
		// Dropping the first dialog makes getLatestAlertDialog return only the forced-update one.
		ShadowAlertDialog.reset();
		server.set("/api/signin", "update_code", 2);
		signInOnScreen("alice", "secret");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(forced.isShowing());
		// With the negative button hidden, the forced dialog has no way past the update, so the
		// count stays at 1.
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(1, passports);
	}

	@Test
	public void theCachedWindowEndsWhenTheServerNoLongerKnowsTheSid() throws Exception {
		server.register("alice", "secret");
		signInOnScreen("alice", "secret");
		waitFor(() -> passports == 1);
		// The game starts again against a server that has forgotten the session.
		server.stop();
		server = PassportServer.start(APP_KEY);
		pointAt(server);
		SDKTxwyPassport.setAppInfo(game, APP_ID, APP_KEY, "");
		waitFor(() -> server.last("/opts/data.php") != null);
		// The restarted SDK sends the saved sid to /api/init, and the new server doesn't know it.
		assertFalse(server.last("/api/init").get("sid").isEmpty());
		while (shadowOf(game).getNextStartedActivity() != null) {
		}
		// Without a known session there is no silent sign-in: the delegate count stays 1 and the
		// login screen is started instead.
		SDKTxwyPassport.signIn(game, delegete);
		assertEquals(1, passports);
		assertEquals(MainActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
