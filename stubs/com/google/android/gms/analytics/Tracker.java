// Stand-in for the Google Analytics v4 Tracker: records what it was told in Tracker.calls, sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	/**
	 * What every tracker was told, oldest first: "<trackingId>:setScreenName:<name>",
	 * "<trackingId>:send:<hit sorted by key, as {action=.., category=.., label=..}>".
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		calls.add(trackingId + ":setScreenName:" + screenName);
	}

	public void send(Map<String, String> hit) {
		calls.add(trackingId + ":send:" + (hit == null ? "null" : new TreeMap<String, String>(hit).toString()));
	}
}
