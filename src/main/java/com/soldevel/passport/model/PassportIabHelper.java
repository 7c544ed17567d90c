package com.soldevel.passport.model;

import android.app.Activity;

public class PassportIabHelper {
	private static PassportIabHelper m_obj = null;

	public static PassportIabHelper model() {
		if (m_obj == null) {
			m_obj = new PassportIabHelper();
		}
		return m_obj;
	}

	public void init(Activity ctx, String publickey) {
	}

	public void pay(String sku, String serverID) {
	}

	public static String getIABPubKey(String appid) {
		return "";
	}
}
