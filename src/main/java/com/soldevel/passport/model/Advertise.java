package com.soldevel.passport.model;

import android.app.Activity;
import android.util.Log;

/**
 * The app's ad hooks: setAppInfo connects the app, a sign-in marks it active. Its Tapjoy id and
 * key are the ones PassportHelper keeps (m_tapjoy_appid, m_tapjoy_appkey); the SDK carries no
 * Tapjoy library, so the hooks only log what they are told.
 */
public class Advertise {
	private static final String TAG = "Advertise";

	public static void active(String appid) {
		Log.d(TAG, "active appid:" + appid);
	}

	public static void tapjoyOnCreate(Activity ctx) {
		Log.d(TAG, "tapjoyOnCreate tapjoy:" + PassportHelper.model(ctx).m_tapjoy_appid);
	}

	public static void connectinfo(Activity ctx, String appid) {
		Log.d(TAG, "connectinfo appid:" + appid + " tapjoy:" + PassportHelper.model(ctx).m_tapjoy_appid);
	}

	/** The app's Tapjoy id at [0] and key at [1]. */
	public static String[] getTapjoy(String appid) {
		PassportHelper helper = PassportHelper.model(CometOptions.appActivity);
		return new String[] { helper.m_tapjoy_appid, helper.m_tapjoy_appkey };
	}
}
