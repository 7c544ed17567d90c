// Stand-in for the AppLovin SDK AppLovinInterstitialAd: no ad is ready unless a test sets ready;
// records what it was told in AppLovinInterstitialAd.calls.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLovinInterstitialAd {
	/** Test hook: whether an interstitial is ready (false by default). */
	public static volatile boolean ready = false;

	/** What it was told, oldest first: "create", "show". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private AppLovinInterstitialAd() {
	}

	public static boolean isAdReadyToDisplay(Context context) {
		return ready;
	}

	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
		calls.add("create");
		return new Dialog();
	}

	// Shown when ready: the listener hears adDisplayed then adHidden at once; otherwise nothing happens.
	private static final class Dialog implements AppLovinInterstitialAdDialog {
		private AppLovinAdDisplayListener listener;

		@Override
		public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
			this.listener = listener;
		}

		@Override
		public void show() {
			calls.add("show");
			if (!ready || listener == null) {
				return;
			}
			AppLovinAd ad = new AppLovinAd() {
				@Override
				public String toString() {
					return "stand-in interstitial";
				}
			};
			listener.adDisplayed(ad);
			listener.adHidden(ad);
		}
	}
}
