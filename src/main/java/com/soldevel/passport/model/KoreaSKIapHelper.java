package com.soldevel.passport.model;

import android.app.Activity;

import com.soldevel.passport.sdk.SDKTxwyPassport;

public class KoreaSKIapHelper {
	private static KoreaSKIapHelper m_obj = null;

	public static KoreaSKIapHelper model() {
		if (m_obj == null) {
			m_obj = new KoreaSKIapHelper();
		}
		return m_obj;
	}

	public void init(Activity ctx, String svrID) {
	}

	public void pay(Activity ctx, String svrID, String productID, String mark,
			SDKTxwyPassport.PassportPayDelegete delegete) {
	}
}
