/*
 * Checks how the SDK shows ads and what it tells the tracking and analytics libraries. Each
 * library class here records its calls as strings in a static list (events for AppEventsLogger),
 * and static ready flags decide whether an ad is ready to play. Static state outlives a test, so
 * the @Before method clears every list and flag. The tests compare these lists with exact strings,
 * so both the order of the calls and their text matter.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.metaps.analytics.Analytics;
import com.metaps.common.Metaps;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.unity3d.ads.UnityAds;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import it.partytrack.sdk.Track;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AdsAndTrackersTest extends SdkCallTestCase {
	@Before
	public void resetStandIns() {
		// A ready flag left true by an earlier test would let an ad play in a test that expects
		// none.
		UnityAds.ready = false;
		AppLovinInterstitialAd.ready = false;
		for (List<String> calls : Arrays.asList(UnityAds.calls, AppLovinInterstitialAd.calls, AppLovinSdk.calls,
				AppsFlyerLib.calls, GoogleAnalytics.calls, Metaps.calls, Analytics.calls, TyrantdbGameTracker.calls,
				Track.calls, AppEventsLogger.events)) {
			calls.clear();
		}
	}

	@Test
	public void anAdPageOpensAndAnAppLovinAdEndsOnItsCallback() throws Exception {
		signIn(APP_ID);
		AppLovinInterstitialAd.ready = true;
		// done is the page the ad callback opens once the ad is over; its query carries the ad
		// path.
		String ad = "http://" + server.host() + "/ad", done = "http://" + server.host() + "/ad-done?from=%2Fad";
		server.set("/games/ad", "url", ad);
		server.set("/games/ad", "callback", done);
		// Server id 7, role r1 and level 12 must reach /games/ad as svrid, roleid and level, with
		// status 1 and, with AppLovin marked ready, ads applovin.
		SDKTxwyPassport.displayAds(game, "7", "r1", 12);
		Intent page = started();
		assertEquals(ad, page.getStringExtra("url"));
		Map<String, String> asked = server.last("/games/ad");
		assertEquals(server.account("alice").uid + " 7 r1 12 1 applovin", asked.get("user") + " " + asked.get("svrid")
				+ " " + asked.get("roleid") + " " + asked.get("level") + " " + asked.get("status") + " " + asked.get("ads"));

		WebViewActivity adPage = open(page);
		follow(adPage, "comet://display_ads?applovin");
		assertEquals("[create, show]", AppLovinInterstitialAd.calls.toString());
		assertEquals(done, shadowOf(adPage).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void withoutAnAdPageAUnityAdPlaysThenItsCallbackOpens() throws Exception {
		// For app 100000001, with no ad url in the answer, a Unity ad plays straight away and the
		// callback opens in WebViewActivity.
		signIn("100000001");
		UnityAds.ready = true;
		String done = "http://" + server.host() + "/ad-done?from=%2Fad";
		server.set("/games/ad", "callback", done);
		SDKTxwyPassport.displayAds(game, "7", "r1", 12);
		Intent page = started();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(done, page.getStringExtra("url"));
		// The Unity initialize call carries the configured game id exactly as it stands.
		assertEquals("[initialize:YOUR_UNITY_ADS_GAME_ID:false, show]", UnityAds.calls.toString());
		assertEquals("u3d", server.last("/games/ad").get("ads"));
	}

	@Test
	public void anAdRefusalIsShown() throws Exception {
		signIn(APP_ID);
		// A non-zero ret makes the SDK toast msg and start no page at all.
		server.set("/games/ad", "ret", 1);
		server.set("/games/ad", "msg", "no ads today");
		SDKTxwyPassport.displayAds(game, "7", "r1", 12);
		waitFor(() -> "no ads today".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void setAppInfoAndTheSignInTellTheTrackers() throws Exception {
		signIn(APP_ID);
		String uid = String.valueOf(server.account("alice").uid);
		// Tyrant is started with its key and the model's fuid, then setUser gets the signed-in uid
		// and the name alice.
		assertEquals("[init:YOUR_TYRANT_KEY_01:" + PassportHelper.model(game).m_fuid + ", setUser:" + uid
				+ ":TGTTypeRegistered:TGTSexUnknown:0:alice]", TyrantdbGameTracker.calls.toString());
		assertEquals("[setAppsFlyerKey:YOUR_APPSFLYER_DEV_KEY, sendTracking, sendTrackingWithEvent:install:, "
				+ "trackEvent:af_complete_registration:{af_registration_method=}]", AppsFlyerLib.calls.toString());
		// The Metaps and Analytics lists are joined, so one assert checks both.
		assertEquals("[initialize:YOUR_METAPS_APP_ID_1][setLogEnabled:true, start]", Metaps.calls + "" + Analytics.calls);
		assertEquals("[initializeSdk]", AppLovinSdk.calls.toString());
		assertEquals("[activateApp:" + PassportHelper.model(game).m_facebook_app_id + ", fb_mobile_complete_registration]",
				AppEventsLogger.events.toString());
		// This app has no Unity or PartyTrack id, and txwysdk_ga_tracking is false.
		assertTrue(UnityAds.calls.isEmpty() && Track.calls.isEmpty() && GoogleAnalytics.calls.isEmpty());
	}

	@Test
	public void theGamesEventsAreSavedAndTracked() throws Exception {
		// App info alone, with nobody signed in, is enough for these event calls.
		appInfo(APP_ID);
		TyrantdbGameTracker.calls.clear();
		AppsFlyerLib.calls.clear();
		AppEventsLogger.events.clear();
		SDKTxwyPassport.trackAccount(game, "7", 12);
		SDKTxwyPassport.evtUnlockedAchievement(game);
		SDKTxwyPassport.evtCompletedTutorial(game);
		for (String evt : new String[] { "role.level", "role.achievement", "role.tutorial" }) {
			// Each event is also saved, and its role.* key reads 1 after one call.
			assertEquals(evt, 1, CometPreferences.getRoleEvt(evt));
		}
		assertEquals("[setServer:7, setLevel:12]", TyrantdbGameTracker.calls.toString());
		assertEquals("[trackEvent:af_level_achieved:{af_level=12}]", AppsFlyerLib.calls.toString());
		// The Facebook events carry a value: the level, 12.0, for the level event and 0.0 for the
		// other two.
		assertEquals("[fb_mobile_level_achieved:12.0, fb_mobile_achievement_unlocked:0.0, fb_mobile_tutorial_completion:0.0]",
				AppEventsLogger.events.toString());
	}

	@Test
	public void setLanguageSetsTheLocaleAndThePagesLanguage() throws Exception {
		appInfo(APP_ID);
		SDKTxwyPassport.setLanguage(game, "vi");
		// vi becomes the vi_VN locale on the game's resources while CometOptions.lang stays
		// English; the pages get the language through the l query parameter instead.
		assertEquals(new Locale("vi", "VN"), game.getResources().getConfiguration().locale);
		assertEquals(Locale.ENGLISH, CometOptions.lang);
		SDKTxwyPassport.bindPhone(game, null);
		assertEquals("vi", url(started()).getQueryParameter("l"));
	}

	@Test
	public void pingLogsWhetherTheAddressAnswers() throws Exception {
		String expected;
		try {
			// The expected text comes from running the system ping the same way, so the test holds
			// whether or not this host can ping; an IOException maps to its own message.
			Process p = new ProcessBuilder("ping", "-c", "3", "-w", "100", "127.0.0.1").redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			expected = p.waitFor() == 0 ? "successful~" : "failed~ cannot reach the IP address";
		} catch (IOException e) {
			expected = "failed~ IOException";
		}
		SDKTxwyPassport.ping(game, "127.0.0.1");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TTT");
		// The result is the last line logged under TTT.
		assertEquals("result = " + expected, logs.get(logs.size() - 1).msg);
	}

	@Test
	public void getObbNamesTheExpansionFileOnTheSdCard() {
		// Mounting external storage lets getObb build main.1.<package>.obb under Android/obb on
		// that storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/main.1." + game.getPackageName() + ".obb",
				SDKTxwyPassport.getObb(game));
	}
}
