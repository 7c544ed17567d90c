package com.soldevel.passport.model;

import android.app.Activity;

public class GooglePromo {
	private static GooglePromo m_obj = null;

	public static GooglePromo model() {
		if (m_obj == null) {
			m_obj = new GooglePromo();
		}
		return m_obj;
	}

	public void init(Activity ctx, String svrId) {
	}

	public void exchange(String shop, String json, String type) {
	}
}
