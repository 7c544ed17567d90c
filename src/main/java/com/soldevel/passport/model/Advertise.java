package com.soldevel.passport.model;

import android.app.Activity;

public class Advertise {
	public static void active(String appid) {
	}

	public static void tapjoyOnCreate(Activity ctx) {
	}

	public static void connectinfo(Activity ctx, String appid) {
	}

	public static String[] getTapjoy(String appid) {
		return new String[] { "" };
	}
}
