package com.soldevel.passport.model;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Google Play purchases with no passport order (googlePayNoOrder): results go to
 * m_otherpay_delegete; a purchase that ends unpaid is reported with the id this helper gave it.
 */
public class OtherIabHelper {
	private static OtherIabHelper m_obj = null;
	private Activity m_ctx;

	public static OtherIabHelper model() {
		if (m_obj == null) {
			m_obj = new OtherIabHelper();
		}
		return m_obj;
	}

	public void init(Activity ctx) {
		m_ctx = ctx;
		CometOptions.appActivity = ctx;
	}

	public void otherPay(String publickey, String sku) {
		final Activity ctx = m_ctx;
		final String id = String.valueOf(System.currentTimeMillis());
		CometPreferences.saveOtherPayId(id);
		PlayBilling.buy(ctx, publickey, sku, id, new PlayBilling.Result() {
			public void paid(JSONObject purchase, JSONObject details, String receipt) {
				PassportHelper helper = PassportHelper.model(ctx);
				helper.m_otherpay_delegete.txwyDidPay(purchase.optString("orderId"), PlayBilling.price(details),
						details.optString("price_currency_code"), helper.m_incoming_pay_level, receipt);
			}

			public void cancelled() {
				PassportHelper.model(ctx).m_otherpay_delegete.txwyPayCancelled(id);
			}
		});
	}
}
