// Stand-in for the AppsFlyer SDK AppsFlyerLib (old static API): records what it was told
// in AppsFlyerLib.calls, sends nothing.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
	/**
	 * What it was told, oldest first: "setAppsFlyerKey:<key>", "sendTracking",
	 * "sendTrackingWithEvent:<name>:<value>", "trackEvent:<name>:<values sorted by key, as {k=v, ...}>".
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private AppsFlyerLib() {
	}

	public static void setAppsFlyerKey(String key) {
		calls.add("setAppsFlyerKey:" + key);
	}

	public static void sendTracking(Context context) {
		calls.add("sendTracking");
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		calls.add("sendTrackingWithEvent:" + eventName + ":" + eventValue);
	}

	public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		calls.add("trackEvent:" + eventName + ":" + (eventValues == null ? "null" : new TreeMap<String, Object>(eventValues).toString()));
	}
}
