package com.soldevel.passport.model;

import android.app.Activity;
import android.util.Log;

import com.soldevel.passport.sdk.SDKTxwyPassport;

import koreastub.KoreaStore;

/**
 * Pays through SK's T store. A paid purchase is kept in CometPreferences until the game has heard
 * of it, so one paid just before the game closed is reported by the next init for its server.
 */
public class KoreaSKIapHelper {
	private static final String TAG = "KoreaSKIapHelper";
	private static KoreaSKIapHelper m_obj = null;
	private String m_skAppid;

	public static KoreaSKIapHelper model() {
		if (m_obj == null) {
			m_obj = new KoreaSKIapHelper();
		}
		return m_obj;
	}

	public void init(Activity ctx, String svrID) {
		m_skAppid = GameInfo.getKoreaSKAppid(PassportHelper.model(ctx).m_appid);
		String[] sk = CometPreferences.getPayforSK();
		if (sk[0].equals(svrID) && sk[2].length() > 0) {
			Log.d(TAG, "reporting the paid purchase " + sk[3] + " of " + sk[1]);
			paid(ctx, sk[3], "", sk[2]);
		}
	}

	public void pay(final Activity ctx, final String svrID, final String productID, final String mark,
			SDKTxwyPassport.PassportPayDelegete delegete) {
		KoreaStore.SK.purchase(ctx, productID, new KoreaStore.Listener() {
			@Override
			public void onPaid(String txid, String receipt) {
				CometPreferences.savePayforSK(svrID, productID, receipt, txid);
				paid(ctx, txid, mark, receipt);
			}

			@Override
			public void onFailed(String error) {
				Log.d(TAG, "not paid: " + error);
				CometPassport.model().passportPayCancelled(mark);
			}
		}, m_skAppid);
	}

	private void paid(Activity ctx, String txid, String mark, String receipt) {
		PassportHelper.model(ctx).m_passport_delegete.txwyDidPay(txid, 0, mark, 0, receipt);
		CometPreferences.clearPayforSK();
	}
}
