package com.soldevel.passport.model;

import android.app.Activity;

public class OtherIabHelper {
	private static OtherIabHelper m_obj = null;

	public static OtherIabHelper model() {
		if (m_obj == null) {
			m_obj = new OtherIabHelper();
		}
		return m_obj;
	}

	public void init(Activity ctx) {
	}

	public void otherPay(String publickey, String sku) {
	}
}
