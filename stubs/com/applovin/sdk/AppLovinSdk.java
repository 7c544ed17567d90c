// Stand-in for the AppLovin SDK AppLovinSdk: records initialisation in AppLovinSdk.calls, does nothing else.
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLovinSdk {
	/** What the SDK was told, oldest first: "initializeSdk". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static final AppLovinSdk instance = new AppLovinSdk();

	private AppLovinSdk() {
	}

	public static void initializeSdk(Context context) {
		calls.add("initializeSdk");
	}

	public static AppLovinSdk getInstance(Context context) {
		return instance;
	}
}
