/*
 * Pays through the Amazon store and three Korean stores via stubs, checking the order of willPay,
 * didPay and cancelled events the game's delegate hears and the calls each store stub records. The
 * app id set on the model before each pay decides which store is used, as the tests show.
 * Unreported purchases are kept in CometPreferences and must be empty once reported. When a store
 * opens its own screen, koreaPay builds it so the purchase can run and the screen can finish.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.soldevel.passport.PassportTestCase;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import koreastub.KoreaStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Store outcomes are driven by static flags on the stubs (paid, failing), reset before every test.
 */
public class StorePaymentsTest extends PassportTestCase {
	/** What the game's delegate heard, oldest first. */
	private final List<String> heard = new ArrayList<String>();
	private Activity storeScreen;

	@Before
	public void emptyStores() {
		// The store stubs are static, so products, flags and recorded calls from earlier tests are
		// cleared.
		PurchasingService.products.clear();
		PurchasingService.paid = false;
		PurchasingService.failing = false;
		for (KoreaStore store : new KoreaStore[] { KoreaStore.SK, KoreaStore.NHN, KoreaStore.CS }) {
			store.paid = false;
			store.calls.clear();
		}
		// gems10 is the only SKU the Amazon stub knows; any other, such as "nope", counts as
		// unknown.
		PurchasingService.products.put("gems10", new Product("gems10", "CONSUMABLE", "10 gems", "$0.99", "Gems"));
	}

	private void amazonPay(String sku) throws Exception {
		// This app id sends payWithProductID to the Amazon store.
		PassportHelper.model(game).m_appid = "251016";
		SDKTxwyPassport.payWithProductID(game, sku, "s1", "m1", 3, new SDKTxwyPassport.PayDelegete() {
			public void txwyDidPay(String orderID, Number totalFee, String currency, Number level) {
				heard.add("didPay " + orderID + " " + totalFee + " " + currency + " " + level);
			}

			public void txwyWillPay(String orderID, Number totalFee, String currency, Number level) {
				heard.add("willPay " + orderID + " " + totalFee + " " + currency + " " + level);
			}

			public void txwyPayCancelled() {
				heard.add("cancelled");
			}

			public void txwyDidBindAdExchange(String orderID, Number totalFee, String currency, Number level) {
			}
		});
		// Every Amazon purchase yields exactly two events: willPay, then didPay or cancelled.
		waitFor(() -> heard.size() == 2);
	}

	/** Pays in a Korean app's store from payWithProductIDv2, opening the store's screen if one was started. */
	private String koreaPay(String appid, String productID) throws Exception {
		PassportHelper.model(game).m_appid = appid;
		SDKTxwyPassport.payWithProductIDv2(game, productID, "s1", "m1", 3, new SDKTxwyPassport.PassportPayDelegete() {
			public void txwyDidPay(String orderID, Number totalFee, String mark, Number level, String receipt) {
				heard.add("didPay " + orderID + " " + totalFee + " " + mark + " " + level + " " + receipt);
			}

			public void txwyWillPay(String orderID, Number totalFee, String mark, Number level) {
				heard.add("willPay");
			}

			public void txwyPayCancelled(String orderID) {
				heard.add("cancelled " + orderID);
			}

			public void txwyDidBindAdExchange(String orderID, Number totalFee, String mark, Number level) {
			}
		});
		// NHN and CS start a store screen while SK doesn't; building the started screen lets the
		// purchase run and lets tests check that it finishes.
		Intent started = shadowOf(game).getNextStartedActivity();
		if (started != null) {
			storeScreen = Robolectric.buildActivity(
					Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
		}
		waitFor(() -> !heard.isEmpty());
		// The first event, from which tests read the order id or the cancel mark.
		return heard.get(0);
	}

	@Test
	public void amazonInventoryAnswersTheSkusTheStoreKnows() throws Exception {
		List<Object> answers = new ArrayList<Object>();
		SDKTxwyPassport.AmazonInventoryDelegete delegete = new SDKTxwyPassport.AmazonInventoryDelegete() {
			public void amazonDidInventory(Map<String, Product> products) {
				answers.add(products.keySet());
			}

			public void amazonDidInventory() {
				answers.add("none");
			}
		};
		SDKTxwyPassport.amazonInventory(game, "inv", "info", new HashSet<String>(Arrays.asList("gems10", "nope")), delegete);
		// A set with no known SKU calls the no-argument amazonDidInventory, recorded as "none".
		SDKTxwyPassport.amazonInventory(game, "inv", "info", new HashSet<String>(Arrays.asList("nope")), delegete);
		waitFor(() -> answers.size() == 2);
		// The first answer holds only the known SKU; "nope" is left out.
		assertEquals(Arrays.asList(new HashSet<String>(Arrays.asList("gems10")), "none"), answers);
	}

	@Test
	public void anUnpaidAmazonPurchaseIsCancelledAfterThePrice() throws Exception {
		amazonPay("gems10");
		// willPay reports the SKU as order id, a fee of 0, the price text in the currency slot and
		// level 1; without payment cancelled follows. The store's user id is saved on the model.
		assertEquals(Arrays.asList("willPay gems10 0 $0.99 1", "cancelled"), heard);
		assertEquals(PurchasingService.USER_ID, PassportHelper.model(game).amazon_userid);
	}

	@Test
	public void aPaidAmazonPurchaseReportsTheReceiptAndMark() throws Exception {
		PurchasingService.paid = true;
		amazonPay("gems10");
		// A paid purchase reports the store receipt as order id and the mark "m1" in the currency
		// slot.
		assertTrue(heard.get(1), heard.get(1).matches("didPay receipt-\\d+ 0 m1 1"));
	}

	@Test
	public void aFailingAmazonStoreGivesNoPriceAndCancels() throws Exception {
		PurchasingService.failing = true;
		amazonPay("gems10");
		// A failing store gives no order id and no price, leaving those slots empty, hence the
		// double spaces.
		assertEquals(Arrays.asList("willPay  0  1", "cancelled"), heard);
	}

	@Test
	public void anUnpaidSkPurchaseIsCancelledWithItsMark() throws Exception {
		// An unpaid SK purchase cancels with the mark as its argument; the SK call records order
		// id, store app id and product.
		assertEquals("cancelled m1", koreaPay("651020", "p1"));
		assertTrue(KoreaStore.SK.calls.get(0).matches("sk-\\d+ YOUR_SK_APP_ID_02 p1"));
	}

	@Test
	public void aPaidSkPurchaseOfApp157718BuysTheMappedProduct() throws Exception {
		KoreaStore.SK.paid = true;
		String[] order = koreaPay("157718", "sxdkr10").split(" ");
		String[] call = KoreaStore.SK.calls.get(0).split(" ");
		// App 157718 buys SK product "0910067720" for the game's "sxdkr10"; the order id the game
		// hears equals the one the store was called with.
		assertEquals(Arrays.asList(order[1], "YOUR_SK_APP_ID_13", "0910067720"), Arrays.asList(call));
		assertEquals(Arrays.asList("didPay", call[0], "0", "m1", "0", "receipt-of-" + call[0]), Arrays.asList(order));
		// An empty third element means no purchase waits to be reported.
		assertEquals("", CometPreferences.getPayforSK()[2]);
	}

	@Test
	public void anSkPurchasePaidButNotReportedIsReportedOnTheNextPayForItsServer() throws Exception {
		CometOptions.appActivity = game;
		// A purchase saved as paid but unreported for server s1.
		CometPreferences.savePayforSK("s1", "p0", "r0", "tx0");
		koreaPay("651020", "p1");
		waitFor(() -> heard.size() == 2);
		// The next pay for s1 reports the saved purchase first (order tx0, receipt r0, empty
		// mark), then the new unpaid one cancels.
		assertEquals(Arrays.asList("didPay tx0 0  0 r0", "cancelled m1"), heard);
		assertEquals("", CometPreferences.getPayforSK()[2]);
	}

	@Test
	public void nhnPaysInItsScreenAndCloses() throws Exception {
		KoreaStore.NHN.paid = true;
		String[] order = koreaPay("651015", "p1").split(" ");
		String[] call = KoreaStore.NHN.calls.get(0).split(" ");
		// The NHN call records order id, app id, game id, auth key and product.
		assertEquals(Arrays.asList(order[1], "YOUR_NHN_APP_ID_1", "YOUR_NHN_GAME_ID", "YOUR_NHN_GAME_AUTHKEY", "p1"),
				Arrays.asList(call));
		assertEquals(Arrays.asList("didPay", call[0], "0", "m1", "0", "receipt-of-" + call[0]), Arrays.asList(order));
		// Nothing unreported remains, and the NHN screen closes.
		assertEquals("", CometPreferences.getPayforNHN());
		assertTrue(storeScreen.isFinishing());
	}

	@Test
	public void anUnpaidNhnPurchaseIsCancelledAndCloses() throws Exception {
		assertEquals("cancelled m1", koreaPay("651015", "p1"));
		assertEquals("", CometPreferences.getPayforNHN());
		assertTrue(storeScreen.isFinishing());
	}

	@Test
	public void csPaysInItsScreenAndCloses() throws Exception {
		KoreaStore.CS.paid = true;
		String[] order = koreaPay("651011", "p1").split(" ");
		String[] call = KoreaStore.CS.calls.get(0).split(" ");
		// The CS call records order id, app id, app key and product, with no mapped product id.
		assertEquals(Arrays.asList(order[1], "YOUR_CS_APP_ID", "YOUR_CS_APP_KEY", "p1"), Arrays.asList(call));
		assertEquals(Arrays.asList("didPay", call[0], "0", "m1", "0", "receipt-of-" + call[0]), Arrays.asList(order));
		assertTrue(storeScreen.isFinishing());
	}

	@Test
	public void anUnpaidCsPurchaseIsCancelledAndCloses() throws Exception {
		assertEquals("cancelled m1", koreaPay("651011", "p1"));
		assertTrue(storeScreen.isFinishing());
	}
}
