/*
 * Checks where SDKTxwyPassport's three pay entry points send a payment, with sign-in answers
 * carrying thirdpay and thirdpaylevel and the Delegete of PayTestCase recording what the game was
 * told in told. route makes one payWithProductIDv2 call and names its outcome from what it left
 * behind: an exception, a showing alert, a started WebViewActivity, or nothing. Tests set
 * SDKTxwyPassport.lastClick to place a call inside or outside the eight-second window that drops
 * repeated payments.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Where payWithProductID, payWithProductIDv2 and OtherPayWithProductID send a payment. */
public class PayRoutingTest extends PayTestCase {
	/** Pays with payWithProductIDv2 and tells where it went: "google", "options", "page" or "nowhere". */
	private String route(int level) {
		// With billing off, reaching Google Play billing throws IllegalStateException, which route
		// reports as "google".
		CometOptions.enable_iab = false;
		try {
			SDKTxwyPassport.payWithProductIDv2(game, "p1", "s1", "m1", level, new Delegete());
		} catch (IllegalStateException e) {
			return "google";
		}
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		if (options != null && options.isShowing()) {
			options.dismiss();
			// Dismissing and resetting keeps this dialog from being found again by the next route
			// call.
			ShadowAlertDialog.reset();
			return "options";
		}
		Intent intent = shadowOf(game).getNextStartedActivity();
		if (intent == null) {
			return "nowhere";
		}
		// Any other started activity gives "?", which no expected result contains.
		return intent.getComponent().getClassName().equals(WebViewActivity.class.getName()) ? "page" : "?";
	}

	private String string(String name) {
		return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
	}

	/** Seconds since the epoch, early in a second, so that the calls that follow share it. */
	private static long freshSecond() throws InterruptedException {
		// Waits until the first 300 ms of a second; at 12.250 s it returns 12, so lastClick = 12 -
		// 7 = 5 and the pay call still sees a 7-second gap.
		while (System.currentTimeMillis() % 1000 > 300) {
			Thread.sleep(10);
		}
		return System.currentTimeMillis() / 1000;
	}

	@Test
	public void thirdpay2SendsProductPaymentsToTheChargePage() throws Exception {
		signIn("20000000", "thirdpay", 2);
		SDKTxwyPassport.payWithProductID(game, "p1", "s1", "m1", 5, new Delegete());
		WebViewActivity page = payPage();
		// The continue URL carries the app id as t, server, mark, level and l=tw.
		assertEquals(charge("t=20000000&s=s1&mark=m1&level=5&l=tw"), loginData(page).getString("continue"));
		// The callback link makes the page report success, which Delegete records as "paid".
		follow(page, "comet://sdk_payment_callback");
		assertEquals("[paid]", told.toString());
	}

	@Test
	public void aPayInsideTheEightSecondWindowIsDropped() throws Exception {
		signIn("20000000", "thirdpay", 2);
		assertEquals("page", route(5));
		// The second call straight after the first falls inside the window and starts nothing.
		assertEquals("nowhere", route(5));
		SDKTxwyPassport.lastClick = freshSecond() - 7;
		assertEquals("nowhere", route(5));
		SDKTxwyPassport.lastClick = freshSecond() - 8;
		// Eight seconds is already outside the window; no page finishes, so told stays empty.
		assertEquals("page", route(5));
		assertEquals("[]", told.toString());
	}

	@Test
	public void signInOpensTheWindowForTheAppsThatThrottleIt() throws Exception {
		PassportHelper.model(game).m_appid = "155814";
		SDKTxwyPassport.signIn(game, null);
		// Drops the activities signIn started, so route sees only the payment's.
		shadowOf(game).clearNextStartedActivities();
		assertEquals("nowhere", route(5));
		SDKTxwyPassport.lastClick = freshSecond() - 8;
		assertEquals("google", route(5));
	}

	// These apps are set by their id alone: setAppInfo starts PartyTrack with their placeholder ids.
	@Test
	public void koreanAppsGoToTheirStores() throws Exception {
		// Each of these app ids must start its own store helper, with "0" as svrId.
		for (String[] app : new String[][] { { "651015", KoreaNHNIapHelper.class.getName() },
				{ "651011", KoreaCSIapHelper.class.getName() } }) {
			PassportHelper.model(game).m_appid = app[0];
			// Resetting lastClick keeps the second app's call out of the first one's window.
			SDKTxwyPassport.lastClick = 0;
			SDKTxwyPassport.OtherPayWithProductID(game, "p1", "m1", null);
			Intent intent = shadowOf(game).getNextStartedActivity();
			assertEquals(app[1], intent.getComponent().getClassName());
			assertEquals("0", intent.getStringExtra("svrId"));
			assertEquals("p1", intent.getStringExtra("productID"));
			assertEquals("m1", intent.getStringExtra("mark"));
		}
	}

	@Test
	public void eachThirdpayModeRoutesByTheLevelAboveThirdpaylevel() throws Exception {
		// thirdpaylevel 10 is the threshold; level 10 is not above it and level 11 is. Mode 0 goes
		// to Google, mode 1 offers options above 10, mode 2 always opens the page, mode 3 opens
		// the page only above 10.
		signIn("20000000", "thirdpay", 1, "thirdpaylevel", 10);
		List<String> routes = new ArrayList<String>();
		for (int mode = 0; mode < 4; mode++) {
			// m_third_pay is overwritten for each mode after sign-in.
			PassportHelper.model(game).m_third_pay = mode;
			for (int level = 10; level < 12; level++) {
				SDKTxwyPassport.lastClick = 0;
				routes.add(mode + "/" + level + " " + route(level));
			}
		}
		assertEquals("[0/10 google, 0/11 google, 1/10 google, 1/11 options, 2/10 page, 2/11 page, 3/10 google, "
				+ "3/11 page]", routes.toString());
	}

	@Test
	public void thePayOptionsLeadToGooglePlayOrTheChargePage() throws Exception {
		signIn("20000000", "thirdpay", 1, "thirdpaylevel", 10);
		CometOptions.enable_iab = false;
		SDKTxwyPassport.payWithProductIDv2(game, "p1", "s1", "m1", 11, new Delegete());
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string("MSG_PAY_OPTIONS"), shadowOf(options).getMessage().toString());
		assertEquals(string("MSG_PAY_GOOGLE"), options.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(string("MSG_PAY_THIRD"), options.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		// The neutral button leads to the charge page once the looper runs the click.
		options.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		follow(payPage(), "comet://sdk_payment_callback");
		assertEquals("[paid]", told.toString());

		// Reset so the second offer is not dropped by the window.
		SDKTxwyPassport.lastClick = 0;
		SDKTxwyPassport.payWithProductIDv2(game, "p1", "s1", "m1", 11, new Delegete());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Google Play is reached when the looper runs the positive click, and with billing off it
		// throws.
		assertThrows(IllegalStateException.class, () -> shadowOf(Looper.getMainLooper()).idle());
	}

	@Test
	public void cancellingThePayOptionsTellsTheGameTheMark() throws Exception {
		signIn("20000000", "thirdpay", 1, "thirdpaylevel", 10);
		SDKTxwyPassport.payWithProductIDv2(game, "p1", "s1", "m1", 11, new Delegete());
		// Backing out of the options reports the cancel with the mark "m1" and starts no page.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[cancelled m1]", told.toString());
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
