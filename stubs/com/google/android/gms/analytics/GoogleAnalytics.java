// Stand-in for the Google Analytics v4 GoogleAnalytics: hands out trackers and records
// which were made in GoogleAnalytics.calls.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleAnalytics {
	/** What it was told, oldest first: "newTracker:<trackingId>". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static final GoogleAnalytics instance = new GoogleAnalytics();

	private GoogleAnalytics() {
	}

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		calls.add("newTracker:" + trackingId);
		return new Tracker(trackingId);
	}
}
