package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soldevel.passport.sdk.SDKTxwyPassport;

import org.json.JSONObject;
import org.junit.Test;

/** Payments on the publisher's charge page, opened by pay, buy, payWithProducts and payWithWeb. */
public class WebPaymentTest extends PayTestCase {
	@Test
	public void payOpensTheSignedChargePageAndItsCallbackTellsTheGame() throws Exception {
		signIn("20000000");
		SDKTxwyPassport.pay(game, "s1", 100, 9.99, "m1", 5, new Delegete());
		WebViewActivity page = payPage();
		JSONObject data = loginData(page);
		assertEquals("20000000", data.getString("appid"));
		assertEquals(server.account("alice").uid, data.getInt("uid"));
		assertEquals("alice", data.getString("username"));
		assertEquals("20000000", data.getString("fuid"));
		assertEquals(DeviceHelper.getDeviceID(), data.getString("device_id"));
		// The signed time, in seconds, only has to be within a minute of now, so a slow run still
		// passes without a fixed clock.
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - data.getLong("time")) < 60);
		// The sig is only checked to be present; its value is not recomputed here.
		assertFalse(data.getString("sig").isEmpty());
		// The continue target carries the app id as t, the server, the mark and the level; the
		// gold count and the price passed to pay do not appear in it.
		assertEquals(charge("t=20000000&s=s1&mark=m1&level=5"), data.getString("continue"));

		follow(page, "comet://sdk_payment_callback");
		assertEquals("[paid]", told.toString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void closingThePayPageOfBuyCancels() throws Exception {
		signIn("20000000");
		SDKTxwyPassport.buy(game, "s1", "m1", 5, new Delegete());
		WebViewActivity page = payPage();
		// On a page opened by buy, clicking imageView2 both reports the cancel and finishes the
		// page, unlike a plain page.
		page.findViewById(id(page, "imageView2")).performClick();
		assertEquals("[cancelled]", told.toString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void payWithProductsOpensTheChargePage() throws Exception {
		signIn("20000000");
		SDKTxwyPassport.payWithProducts(game, "p1,p2", "s1", "m1", 5, new Delegete());
		WebViewActivity page = payPage();
		assertEquals(charge("t=20000000&s=s1&mark=m1&level=5"), loginData(page).getString("continue"));
		follow(page, "comet://sdk_payment_callback");
		assertEquals("[paid]", told.toString());
	}

	@Test
	public void payWithWebSendsTheLanguageAndTellsThePassportDelegete() throws Exception {
		signIn("20000000");
		SDKTxwyPassport.setLanguage(game, "es");
		SDKTxwyPassport.payWithWeb(game, "s1", "m1", 5, new Delegete());
		WebViewActivity page = payPage();
		// The language set just before appears as l=es at the end of the continue target; the
		// other calls here have no l.
		assertEquals(charge("t=20000000&s=s1&mark=m1&level=5&l=es"), loginData(page).getString("continue"));
		follow(page, "comet://sdk_payment_callback");
		assertEquals("[paid]", told.toString());
	}

	@Test
	public void googlePayAppsOpenTheGooglePlayScreen() throws Exception {
		appInfo(APP_ID);
		SDKTxwyPassport.pay(game, "s1", 100, 9.99, "m1", 5, new Delegete());
		Intent intent = started(InventoryActivity.class);
		assertEquals("s1", intent.getStringExtra("svrId"));
		assertEquals("m1", intent.getStringExtra("mark"));
		// The extras are boxed (100 as Integer, 9.99 as Double, 5 as Integer), so equals against
		// the autoboxed literals holds.
		assertEquals(100, intent.getSerializableExtra("golds"));
		assertEquals(9.99, intent.getSerializableExtra("totalfee"));
		assertEquals(5, intent.getSerializableExtra("level"));

		SDKTxwyPassport.payWithProducts(game, "p1,p2", "s2", "m2", 5, new Delegete());
		intent = started(InventoryActivity.class);
		assertEquals("s2", intent.getStringExtra("svrId"));
		assertEquals("m2", intent.getStringExtra("mark"));
		// payWithProducts passes no prices: golds and totalfee are present as int 0, not the -1
		// default, and level is absent.
		assertEquals(0, intent.getIntExtra("golds", -1));
		assertEquals(0, intent.getIntExtra("totalfee", -1));
		assertFalse(intent.hasExtra("level"));
	}

	@Test
	public void aGooglePayAppWithThirdpay2GetsThePageWhoseGooglePlayLinkOpensTheStore() throws Exception {
		signIn(APP_ID, "thirdpay", 2);
		SDKTxwyPassport.pay(game, "s1", 100, 9.99, "m1", 5, new Delegete());
		WebViewActivity page = payPage();
		follow(page, "comet://sdk_googleplay_payment");
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(InventoryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("s1", intent.getStringExtra("svrId"));
		assertEquals("m1", intent.getStringExtra("mark"));
		// Handing over to the store also finishes the charge page.
		assertTrue(page.isFinishing());
	}

	@Test
	public void webPaymentIsSupportedFromTheLevelOfInitOrSignIn() throws Exception {
		// The init response's level 30 is the lowest supported: 29 fails and 30 passes. A later
		// login's level of 20 then replaces it.
		server.set("/api/init", "web_payment_level", 30);
		appInfo("20000000");
		assertFalse(SDKTxwyPassport.isSupportWebPayment(game, 29));
		assertTrue(SDKTxwyPassport.isSupportWebPayment(game, 30));
		login("web_payment_level", 20);
		assertFalse(SDKTxwyPassport.isSupportWebPayment(game, 19));
		assertTrue(SDKTxwyPassport.isSupportWebPayment(game, 20));
	}

	@Test
	public void exchangeNeedsInAppBilling() {
		// With in-app billing off, exchange throws IllegalStateException.
		CometOptions.enable_iab = false;
		assertThrows(IllegalStateException.class,
				() -> SDKTxwyPassport.exchange(game, "p1", "s1", "m1", 5, new Delegete()));
	}
}
