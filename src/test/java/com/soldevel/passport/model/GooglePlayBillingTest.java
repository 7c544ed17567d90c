/*
 * Checks the SDK's Google Play purchases, inventory screens, promo exchange and offer-wall
 * exchange against a BillingService bound as com.android.vending. The three delegates record each
 * callback as a string in heard, and every test waits until heard is non-empty before comparing
 * it. openPlay resets the billing and offer-wall state, turns on in-app billing, binds the service
 * and fills the PassportHelper model with an app id, the billing public key and a product list.
 * answerPurchase plays Play's side: it opens the IabActivity the SDK started and returns
 * BillingService's answer as the result of the buy intent.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.facebook.AppEventsLogger;
import com.soldevel.passport.PassportTestCase;
import com.soldevel.passport.model.billing.SkuDetails;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportEx;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import offerwallstub.OfferWall;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GooglePlayBillingTest extends PassportTestCase {
	/**
	 * Callbacks from all three delegates go into this one list in the order they arrive; receipt
	 * holds the last receipt that was passed.
	 */
	private final List<String> heard = new ArrayList<String>();
	private String receipt;
	private PassportHelper helper;

	private final SDKTxwyPassport.PassportPayDelegete passport = new SDKTxwyPassport.PassportPayDelegete() {
		// One string holds the order id, fee, currency and level, so a single equals checks them
		// all; the receipt is kept so its JSON can be checked too.
		public void txwyDidPay(String orderID, Number totalFee, String currency, Number level, String r) {
			heard.add("paid " + orderID + " " + totalFee + " " + currency + " " + level);
			receipt = r;
		}

		public void txwyWillPay(String orderID, Number totalFee, String currency, Number level) {
		}

		public void txwyPayCancelled(String orderID) {
			heard.add("cancelled " + orderID);
		}

		public void txwyDidBindAdExchange(String orderID, Number totalFee, String currency, Number level) {
		}
	};

	private final SDKTxwyPassport.PayDelegete pay = new SDKTxwyPassport.PayDelegete() {
		public void txwyDidPay(String orderID, Number totalFee, String currency, Number level) {
			heard.add("paid " + orderID + " " + totalFee + " " + currency + " " + level);
		}

		public void txwyWillPay(String orderID, Number totalFee, String currency, Number level) {
		}

		// This delegate's cancel has no order id, so it records a bare cancelled.
		public void txwyPayCancelled() {
			heard.add("cancelled");
		}

		public void txwyDidBindAdExchange(String orderID, Number totalFee, String currency, Number level) {
			heard.add("adexchange " + orderID + " " + totalFee);
		}
	};

	private final SDKTxwyPassportEx.InventoryDelegete inventory = new SDKTxwyPassportEx.InventoryDelegete() {
		public void txwyDidInventory() {
			heard.add("none");
		}

		// Each sku is written as id/title/price; the overload with no list records none.
		public void txwyDidInventory(List<SkuDetails> skus) {
			String list = "skus";
			for (SkuDetails s : skus) {
				list += " " + s.getSku() + "/" + s.getTitle() + "/" + s.getPrice();
			}
			heard.add(list);
		}
	};

	@Before
	public void openPlay() {
		// The service's state is static and is reset first. Gems then sell at 5000000 for USD,
		// which the callbacks report as the fee 5.0 and the price USD 5.00.
		BillingService.reset();
		BillingService.sell("gems", "100 gems", 5000000, "USD");
		OfferWall.points = 0;
		AppEventsLogger.events.clear();
		CometOptions.enable_iab = true;
		// bindService on com.android.vending/BillingService hands the SDK this instance.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "BillingService"), new BillingService());
		helper = PassportHelper.model(game);
		// The direct purchase tests run as app 20000000; openInventory swaps in APP_ID before it
		// calls pay.
		helper.m_appid = "20000000";
		// The model's key matches the service's, so purchase signatures verify; the other-key test
		// replaces it.
		helper.m_pubkey = BillingService.publicKey();
		// gold is listed but never sold, so Play lookups find only gems.
		helper.m_products = "gems,gold";
	}

	private int id(String name, String type) {
		return game.getResources().getIdentifier(name, type, game.getPackageName());
	}

	/** Opens the purchase screen host the SDK started from `from` and answers as Play's purchase screen. */
	private void answerPurchase(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		IabActivity host = Robolectric.buildActivity(IabActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		// The host starts Play's buy intent for a result, and receiveResult answers it with
		// RESULT_OK and BillingService's data for that intent.
		Intent buy = shadowOf(host).getNextStartedActivityForResult().intent;
		shadowOf(host).receiveResult(buy, Activity.RESULT_OK, BillingService.answer(buy));
	}

	private ListView openInventory() throws Exception {
		helper.m_appid = APP_ID;
		SDKTxwyPassport.pay(game, "s1", 100, 5.0, "mark1", 7, pay);
		InventoryActivity inv = Robolectric.buildActivity(InventoryActivity.class, shadowOf(game).getNextStartedActivity())
				.setup().get();
		ListView list = (ListView) inv.findViewById(id("listview", "id"));
		// The rows arrive from a request, so the wait holds until there are two; row 0 has the web
		// charge and offer-wall buttons and row 1 the gems product.
		waitFor(() -> list.getAdapter().getCount() == 2);
		return list;
	}

	@Test
	public void anUnpaidGooglePlayPurchaseIsCancelledWithTheMark() throws Exception {
		SDKTxwyPassport.payWithProductIDv2(game, "gems", "s1", "mark1", 3, passport);
		// With no nextOrderId set, the answer counts as unpaid: the delegate hears cancelled with
		// the mark, the saved order is cleared and nothing stays owned.
		answerPurchase(game);
		waitFor(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("cancelled mark1"), heard);
		assertEquals("", CometPreferences.getOrder());
		assertTrue(BillingService.owned.isEmpty());
	}

	@Test
	public void aPaidGooglePlayPurchaseIsReportedConsumedAndLogged() throws Exception {
		BillingService.nextOrderId = "GPA.1";
		SDKTxwyPassport.payWithProductIDv2(game, "gems", "s1", "mark1", 3, passport);
		// The order is saved as s=s1&mark=mark1 before Play answers and cleared after the
		// purchase.
		assertEquals("s=s1&mark=mark1", CometPreferences.getOrder());
		answerPurchase(game);
		waitFor(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("paid GPA.1 5.0 USD 0"), heard);
		assertEquals("gems", new JSONObject(receipt).getString("productId"));
		assertTrue(BillingService.owned.isEmpty());
		// The purchase is also logged to Facebook as 5 USD.
		assertTrue(AppEventsLogger.events.contains("purchase:5 USD"));
		assertEquals("", CometPreferences.getOrder());
	}

	@Test
	public void aPurchaseSignedWithAnotherKeyIsNotPaidNorConsumed() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		// A fresh 1024-bit RSA key replaces the service's, so the signature cannot verify: the SDK
		// cancels, shows ERROR_PAY_FAILED and leaves the item owned.
		helper.m_pubkey = android.util.Base64.encodeToString(g.generateKeyPair().getPublic().getEncoded(), 0);
		BillingService.nextOrderId = "GPA.1";
		SDKTxwyPassport.payWithProductIDv2(game, "gems", "s1", "mark1", 3, passport);
		answerPurchase(game);
		waitFor(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("cancelled mark1"), heard);
		assertEquals(game.getString(id("ERROR_PAY_FAILED", "string")), ShadowToast.getTextOfLatestToast());
		assertEquals(1, BillingService.owned.size());
	}

	@Test
	public void payShowsTheProductsAndBuysTheTappedOne() throws Exception {
		BillingService.nextOrderId = "GPA.2";
		ListView list = openInventory();
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("100 gems", ((TextView) row.findViewById(id("textView", "id"))).getText().toString());
		// Tapping the row's pay button buys gems and closes the inventory screen.
		row.findViewById(id("pay_btn_id", "id")).performClick();
		answerPurchase(game);
		waitFor(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("paid GPA.2 5.0 USD 7"), heard);
		assertTrue(CometOptions.inventoryActivity.isFinishing());
	}

	@Test
	public void theInventoryOpensTheWebChargePage() throws Exception {
		helper.m_uid = "1001";
		ListView list = openInventory();
		list.getAdapter().getView(0, null, list).findViewById(id("other_pay_id", "id")).performClick();
		Intent web = shadowOf(game).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The web charge page is started with the pay extra set to true.
		assertTrue(web.getBooleanExtra("pay", false));
		assertTrue(CometOptions.inventoryActivity.isFinishing());
	}

	@Test
	public void closingTheInventoryCancelsThePayment() throws Exception {
		openInventory();
		CometOptions.inventoryActivity.onBackPressed();
		waitFor(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("cancelled"), heard);
	}

	@Test
	public void theInventoryExchangesTheOfferWallPoints() throws Exception {
		helper.m_appkey = APP_KEY;
		helper.m_uid = String.valueOf(server.register("alice", "secret"));
		helper.m_uname = "alice";
		ListView list = openInventory();
		View exchange = list.getAdapter().getView(0, null, list).findViewById(id("topjoy_offer_adexchange_btn", "id"));
		// With 0 offer-wall points the click sends no /api/adexchange request.
		exchange.performClick();
		assertNull(server.last("/api/adexchange"));
		OfferWall.points = 30;
		exchange.performClick();
		waitFor(() -> !heard.isEmpty());
		// Once there are 30 points, the callback reports a numeric order id and 30 as the fee, and
		// the server receives points 30.
		assertTrue(heard.get(0).matches("adexchange [0-9]+ 30"));
		assertEquals("30", server.last("/api/adexchange").get("points"));
		assertEquals(game.getString(id("MSG_AD_EXCHANGE", "string")), ShadowToast.getTextOfLatestToast());
		assertTrue(CometOptions.inventoryActivity.isFinishing());
	}

	@Test
	public void googlePayReportsThePaidOrder() throws Exception {
		BillingService.nextOrderId = "GPA.3";
		// googlePay takes the key and product directly and reports level 0.
		CometPassport.model().googlePay(game, helper.m_pubkey, "gems", "s1", pay);
		answerPurchase(game);
		waitFor(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("paid GPA.3 5.0 USD 0"), heard);
	}

	@Test
	public void googlePayNoOrderReportsItsOwnIdAndTheReceipt() throws Exception {
		BillingService.nextOrderId = "GPA.4";
		CometPassport.model().googlePayNoOrder(game, helper.m_pubkey, "gems", new SDKTxwyPassport.OtherPayDelegete() {
			public void txwyDidPay(String orderID, Number totalFee, String currency, Number level, String r) {
				heard.add(orderID);
				receipt = r;
			}

			public void txwyPayCancelled(String orderID) {
			}
		});
		answerPurchase(game);
		waitFor(() -> !heard.isEmpty());
		assertEquals("GPA.4", heard.get(0));
		// The receipt's developerPayload is the id CometPreferences saved as the other-pay id.
		assertEquals(CometPreferences.getOtherPayId(), new JSONObject(receipt).getString("developerPayload"));
	}

	@Test
	public void googleInventoryListsThePlayProducts() throws Exception {
		CometPassport.model().googleInventory(game, helper.m_pubkey, Arrays.asList("gems", "gold"), "s1", inventory);
		waitFor(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("skus gems/100 gems/USD 5.00"), heard);
	}

	@Test
	public void anEmptyGoogleInventoryReportsNone() throws Exception {
		CometPassport.model().googleInventory(game, helper.m_pubkey, Arrays.asList("gold"), "s1", inventory);
		waitFor(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("none"), heard);
	}

	@Test
	public void promoItemsAreFoundAndExchanged() throws Exception {
		BillingService.own("gems", "GPA.promo");
		helper.m_uid = "1001";
		List<String> found = new ArrayList<String>();
		// getExchangeProduct reports products already owned on Play, here the promo gems.
		SDKTxwyPassport.getExchangeProduct(game, exchange -> found.add(exchange));
		waitFor(() -> !found.isEmpty());
		assertEquals(Arrays.asList("gems"), found);
		// exchange consumes the promo item, reports it as paid with its own order id and shows
		// MSG_PROMO_EXCHANGE.
		SDKTxwyPassport.exchange(game, "gems", "s1", "mark1", 0, passport);
		waitFor(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("paid GPA.promo 5.0 USD 0"), heard);
		assertTrue(BillingService.owned.isEmpty());
		assertEquals(game.getString(id("MSG_PROMO_EXCHANGE", "string")), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theThirdInventoryComesFromTheServerOnce() throws Exception {
		// The third-party inventory comes from the products array of /app_defines.
		server.set("/app_defines", "products", new JSONArray().put(
				new JSONObject().put("productId", "gems").put("title", "100 gems").put("price", "$5")));
		CometPassport.model().getThirdInventory(game, APP_ID, inventory);
		waitFor(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("skus gems/100 gems/$5"), heard);
		heard.clear();
		// After the first answer, a second call hears none; the sleep and the extra idle make sure
		// nothing else arrives after it.
		server.set("/app_defines", "products", "not a list");
		CometPassport.model().getThirdInventory(game, APP_ID, inventory);
		waitFor(() -> !heard.isEmpty());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("none"), heard);
	}

	@Test
	public void withoutInAppBillingGooglePayIsRefused() {
		// With enable_iab off, googlePay throws IllegalStateException before starting any screen,
		// and finally turns the flag back on.
		CometOptions.enable_iab = false;
		try {
			CometPassport.model().googlePay(game, helper.m_pubkey, "gems", "s1", pay);
			fail();
		} catch (IllegalStateException e) {
			assertNull(shadowOf(game).getNextStartedActivity());
		} finally {
			CometOptions.enable_iab = true;
		}
	}
}
