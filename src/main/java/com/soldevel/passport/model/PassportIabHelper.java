package com.soldevel.passport.model;

import android.app.Activity;
import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Google Play purchases for the PassportPayDelegete flow (payWithProductIDv2, InventoryActivity).
 * A paid purchase reaches m_passport_delegete.txwyDidPay and Facebook's purchase log; any other
 * end reaches txwyPayCancelled with the game's mark.
 */
public class PassportIabHelper {
	private static PassportIabHelper m_obj = null;
	private Activity m_ctx;
	private String m_publickey;

	public static PassportIabHelper model() {
		if (m_obj == null) {
			m_obj = new PassportIabHelper();
		}
		return m_obj;
	}

	public void init(Activity ctx, String publickey) {
		m_ctx = ctx;
		m_publickey = publickey;
		CometOptions.appActivity = ctx;
	}

	public void pay(String sku, String serverID) {
		final Activity ctx = m_ctx;
		final String mark = PassportHelper.model(ctx).m_mark;
		String order = String.format(Locale.CHINESE, "s=%s&mark=%s", serverID, mark);
		Log.d("PassportIabHelper", "pay " + sku + " " + order);
		CometPreferences.saveOrder(order);
		PlayBilling.buy(ctx, m_publickey, sku, order, new PlayBilling.Result() {
			public void paid(JSONObject purchase, JSONObject details, String receipt) {
				CometPreferences.clearOrder();
				double price = PlayBilling.price(details);
				String currency = details.optString("price_currency_code");
				PassportHelper helper = PassportHelper.model(ctx);
				Log.d("PassportIabHelper", "sdk txwyDidPay start");
				helper.m_passport_delegete.txwyDidPay(purchase.optString("orderId"), price, currency,
						helper.m_incoming_pay_level, receipt);
				Log.d("PassportIabHelper", "sdk txwyDidPay end");
				FacebookHelper.model().onChargeSuccess(ctx, (int) price, currency);
			}

			public void cancelled() {
				CometPreferences.clearOrder();
				CometPassport.model().passportPayCancelled(mark);
			}
		});
	}

	/** The app's own Play key when the server sends none (/api/init pubkey); no app has one built in. */
	public static String getIABPubKey(String appid) {
		return "";
	}
}
