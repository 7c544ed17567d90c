package com.soldevel.passport.model;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import koreastub.KoreaStore;

/** Pays for "productID" through NHN's store, reports to the game and closes. */
public class KoreaNHNIapHelper extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String mark = getIntent().getStringExtra("mark");
		String[] nhn = GameInfo.getKoreaNHNAppid(PassportHelper.model(this).m_appid);
		// The store's payment sequence is kept while the purchase is in flight.
		CometPreferences.savePayforNHN(KoreaStore.NHN.purchase(this, getIntent().getStringExtra("productID"),
				new KoreaStore.Listener() {
					@Override
					public void onPaid(String seq, String receipt) {
						CometPreferences.clearPayforNHN();
						PassportHelper.model(KoreaNHNIapHelper.this).m_passport_delegete.txwyDidPay(seq, 0, mark, 0, receipt);
						finish();
					}

					@Override
					public void onFailed(String error) {
						Log.d("KoreaNHNIapHelper", "not paid: " + error);
						CometPreferences.clearPayforNHN();
						CometPassport.model().passportPayCancelled(mark);
						finish();
					}
				}, nhn[0], nhn[1], nhn[2]));
	}
}
