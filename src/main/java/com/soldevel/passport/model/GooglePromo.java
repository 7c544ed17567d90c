/*
 * A shared instance, bound by init to an activity, asks Play for the app's owned in-app items
 * through PlayBilling.connect. For "get" it only reports their ids. For an exchange it completes
 * each owned item whose id is in the comma-separated shop. For each item PlayBilling confirms, it
 * reports the payment and shows MSG_PROMO_EXCHANGE.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play items the player owns and has not received, such as promo codes redeemed in the Play
 * Store: "get" hands their product ids (comma-joined) to m_exchange_delegete; "exchange" consumes
 * the owned items named in shop and reports each to m_passport_delegete.txwyDidPay.
 */
public class GooglePromo {
	private static GooglePromo m_obj = null;
	private Activity m_ctx;

	public static GooglePromo model() {
		if (m_obj == null) {
			m_obj = new GooglePromo();
		}
		return m_obj;
	}

	public void init(Activity ctx, String svrId) {
		m_ctx = ctx;
	}

	public void exchange(final String shop, String json, final String type) {
		final Activity ctx = m_ctx;
		PlayBilling.connect(ctx, new PlayBilling.Job() {
			public void run(IInAppBillingService service) throws RemoteException, JSONException {
				// With no service, or a non-zero RESPONSE_CODE (0 means OK in Play billing), no
				// delegate is called.
				Bundle owned = service == null ? null : service.getPurchases(PlayBilling.API, ctx.getPackageName(), "inapp", null);
				if (owned == null || owned.getInt("RESPONSE_CODE") != 0) {
					return;
				}
				List<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				// Any type other than "get" goes on to the exchange below.
				if (type.equals("get")) {
					if (!skus.isEmpty()) {
						PassportHelper.model(ctx).m_exchange_delegete.onGetExchange(TextUtils.join(",", skus));
					}
					return;
				}
				// Ids must match exactly, with no trimming: shop "a,b" matches a and b, but "a, b"
				// looks for " b".
				List<String> wanted = Arrays.asList(shop.split(","));
				List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The three lists are parallel, so index i gives one item's id, purchase data and
				// signature together.
				for (int i = 0; i < skus.size(); i++) {
					if (wanted.contains(skus.get(i))) {
						PlayBilling.complete(ctx, service, PassportHelper.model(ctx).m_pubkey, data.get(i),
								signatures.get(i), new PlayBilling.Result() {
									public void paid(JSONObject purchase, JSONObject details, String receipt) {
										PassportHelper helper = PassportHelper.model(ctx);
										helper.m_passport_delegete.txwyDidPay(purchase.optString("orderId"),
												PlayBilling.price(details), details.optString("price_currency_code"),
												helper.m_incoming_pay_level, receipt);
										NotifyWnd.show(ctx.getString(CometIabHelper.model().getIdentifier(
												"MSG_PROMO_EXCHANGE", "string")));
									}

									// A purchase that is not completed reports nothing.
									public void cancelled() {
									}
								});
					}
				}
			}
		});
	}
}
