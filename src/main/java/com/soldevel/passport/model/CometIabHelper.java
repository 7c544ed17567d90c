package com.soldevel.passport.model;

import android.app.Activity;

import java.util.List;

public class CometIabHelper {
	private static CometIabHelper m_obj = null;

	public static CometIabHelper model() {
		if (m_obj == null) {
			m_obj = new CometIabHelper();
		}
		return m_obj;
	}

	public void init(Activity ctx, String publickey) {
	}

	public void queryInventory(List<String> skus) {
	}

	public void pay(String sku, String serverID) {
	}

	public int getIdentifier(String name, String defType) {
		return CometOptions.appActivity.getApplicationContext().getResources()
				.getIdentifier(name, defType, CometOptions.appActivity.getPackageName());
	}
}
