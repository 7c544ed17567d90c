// Stand-in for the Metaps SDK Analytics: records what it was told in Analytics.calls, sends nothing.
package com.metaps.analytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {
	/** What it was told, oldest first: "setLogEnabled:<true|false>", "start". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private Analytics() {
	}

	public static void setLogEnabled(boolean enabled) {
		calls.add("setLogEnabled:" + enabled);
	}

	public static void start(Activity activity) {
		calls.add("start");
	}
}
