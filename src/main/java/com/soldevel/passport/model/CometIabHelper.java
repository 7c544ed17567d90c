/*
 * Holds one shared helper that init binds to the game's activity and public key. queryInventory
 * and pay then run Play billing through PlayBilling against that activity and hand the results to
 * the delegates PassportHelper keeps for it. init must come first, because both read m_ctx.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.soldevel.passport.model.billing.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play products and purchases for the PayDelegete flow (googleInventory, googlePay):
 * results go to m_inventory_delegete and m_pay_delegete.
 */
public class CometIabHelper {
	private static CometIabHelper m_obj = null;
	private Activity m_ctx;
	private String m_publickey;

	public static CometIabHelper model() {
		if (m_obj == null) {
			m_obj = new CometIabHelper();
		}
		return m_obj;
	}

	public void init(Activity ctx, String publickey) {
		m_ctx = ctx;
		m_publickey = publickey;
		// getIdentifier reads the activity from here, so init also decides whose resources are
		// looked up.
		CometOptions.appActivity = ctx;
	}

	public void queryInventory(final List<String> skus) {
		// The activity is captured now, so a later init does not change where this query's answer
		// goes.
		final Activity ctx = m_ctx;
		PlayBilling.connect(ctx, new PlayBilling.Job() {
			public void run(IInAppBillingService service) throws RemoteException, JSONException {
				List<SkuDetails> list = new ArrayList<SkuDetails>();
				// A null service counts as no products, so the delegate's empty form is called.
				for (String json : service == null ? new ArrayList<String>() : PlayBilling.skuDetails(ctx, service, skus)) {
					list.add(new SkuDetails(json));
				}
				if (list.isEmpty()) {
					PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory();
				} else {
					PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory(list);
				}
			}
		});
	}

	public void pay(String sku, String serverID) {
		final Activity ctx = m_ctx;
		// The developer payload carries the server id, so server id 3 gives "s=3".
		PlayBilling.buy(ctx, m_publickey, sku, "s=" + serverID, new PlayBilling.Result() {
			public void paid(JSONObject purchase, JSONObject details, String receipt) {
				PassportHelper helper = PassportHelper.model(ctx);
				helper.m_pay_delegete.txwyDidPay(purchase.optString("orderId"), PlayBilling.price(details),
						details.optString("price_currency_code"), helper.m_incoming_pay_level);
			}

			public void cancelled() {
				PassportHelper.model(ctx).m_pay_delegete.txwyPayCancelled();
			}
		});
	}

	public int getIdentifier(String name, String defType) {
		return CometOptions.appActivity.getApplicationContext().getResources()
				.getIdentifier(name, defType, CometOptions.appActivity.getPackageName());
	}
}
