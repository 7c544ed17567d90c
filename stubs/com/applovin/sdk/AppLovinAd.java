// Stand-in for the AppLovin SDK AppLovinAd: the ad a display listener is told about (no members).
package com.applovin.sdk;

public interface AppLovinAd {
}
