// Stand-in for the AppLovin SDK AppLovinInterstitialAdDialog: an interstitial that can be shown.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdDisplayListener;

public interface AppLovinInterstitialAdDialog {
	void setAdDisplayListener(AppLovinAdDisplayListener listener);

	void show();
}
