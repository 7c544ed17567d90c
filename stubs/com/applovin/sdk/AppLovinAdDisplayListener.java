// Stand-in for the AppLovin SDK AppLovinAdDisplayListener: told when an interstitial is shown and hidden.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
	void adDisplayed(AppLovinAd ad);

	void adHidden(AppLovinAd ad);
}
