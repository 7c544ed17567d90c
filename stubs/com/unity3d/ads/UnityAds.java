// Stand-in for the Unity Ads 2.x UnityAds: no ad is ready unless a test sets ready; records
// what it was told in UnityAds.calls.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityAds {
	public enum UnityAdsError {
		NOT_READY
	}

	public enum FinishState {
		ERROR,
		SKIPPED,
		COMPLETED
	}

	/** The placement the stand-in reports its ad under. */
	public static final String PLACEMENT_ID = "video";

	/** Test hook: whether an ad is ready (false by default). */
	public static volatile boolean ready = false;

	/** What it was told, oldest first: "initialize:<gameId>:<testMode>", "show". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static IUnityAdsListener listener;

	private UnityAds() {
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
		calls.add("initialize:" + gameId + ":" + testMode);
		listener = unityAdsListener;
	}

	public static boolean isReady() {
		return ready;
	}

	// When ready the listener hears start then finish (completed) at once; otherwise an error.
	public static void show(Activity activity) {
		calls.add("show");
		IUnityAdsListener l = listener;
		if (l == null) {
			return;
		}
		if (ready) {
			l.onUnityAdsStart(PLACEMENT_ID);
			l.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
		} else {
			l.onUnityAdsError(UnityAdsError.NOT_READY, "no ad is ready");
		}
	}
}
