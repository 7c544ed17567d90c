// Stand-in for the Metaps SDK Metaps: records initialisation in Metaps.calls, does nothing else.
package com.metaps.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Metaps {
	/** What it was told, oldest first: "initialize:<applicationId>". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private Metaps() {
	}

	public static void initialize(Activity activity, String applicationId) {
		calls.add("initialize:" + applicationId);
	}
}
