package com.soldevel.passport.model;

import android.app.Activity;

/**
 * Amazon in-app purchasing glue: the store's answers, handled by AmazonPurchasingListener, reach
 * the game through the activity activated last.
 */
public class AmazonIapHelper {
	private static AmazonIapHelper m_obj = null;
	// Shared by every helper: the callers activate model() but hand a new helper to the listener.
	private static Activity m_ctx = null;

	public AmazonIapHelper() {
	}

	public static AmazonIapHelper model() {
		if (m_obj == null) {
			m_obj = new AmazonIapHelper();
		}
		return m_obj;
	}

	public void activate(Activity ctx) {
		m_ctx = ctx;
	}

	/** The game's passport state, where the delegates and the Amazon fields are kept. */
	PassportHelper passport() {
		return PassportHelper.model(m_ctx);
	}
}
