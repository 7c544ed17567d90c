package com.soldevel.passport.model;

import android.app.Activity;

public class AmazonIapHelper {
	private static AmazonIapHelper m_obj = null;

	public AmazonIapHelper() {
	}

	public static AmazonIapHelper model() {
		if (m_obj == null) {
			m_obj = new AmazonIapHelper();
		}
		return m_obj;
	}

	public void activate(Activity ctx) {
	}
}
