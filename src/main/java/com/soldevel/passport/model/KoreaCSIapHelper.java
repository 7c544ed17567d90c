/*
 * Runs one CS store purchase per launch. The intent carries the product and the game's mark, and
 * the activity stays open only until the store's listener answers; it finishes whether the payment
 * succeeds or fails.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import koreastub.KoreaStore;

/** Pays for "productID" through the CS store, reports to the game and closes. */
public class KoreaCSIapHelper extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String mark = getIntent().getStringExtra("mark");
		// purchase takes cs[0] and cs[1] after the listener, so this lookup must return at least
		// two entries.
		String[] cs = GameInfo.getKoreaCSAppid(PassportHelper.model(this).m_appid);
		KoreaStore.CS.purchase(this, getIntent().getStringExtra("productID"), new KoreaStore.Listener() {
			@Override
			public void onPaid(String orderId, String receipt) {
				PassportHelper.model(KoreaCSIapHelper.this).m_passport_delegete.txwyDidPay(orderId, 0, mark, 0, receipt);
				finish();
			}

			@Override
			public void onFailed(String error) {
				Log.d("KoreaCSIapHelper", "not paid: " + error);
				CometPassport.model().passportPayCancelled(mark);
				finish();
			}
		}, cs[0], cs[1]);
	}
}
