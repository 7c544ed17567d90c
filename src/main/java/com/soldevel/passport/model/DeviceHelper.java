package com.soldevel.passport.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A stable id of this device: Android's id, or a random one kept once none is given.
 */
public class DeviceHelper {
	public static synchronized String getDeviceID() {
		SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
		String id = shpref.getString("txwy.deviceid", "");
		if (id.length() == 0) {
			id = Settings.Secure.getString(CometOptions.appActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (id == null || id.length() == 0) {
				id = UUID.randomUUID().toString();
			}
			shpref.edit().putString("txwy.deviceid", id).commit();
		}
		return id;
	}
}
