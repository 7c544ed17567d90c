package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.KeyEvent;

import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class WebPagesTest extends SdkCallTestCase {
	/**
	 * JUnit makes a new instance for each test, so this list starts empty every time. Comparing
	 * its toString, for example "[islogin false, islogin true]", checks the calls and their order
	 * at once.
	 */
	private final List<String> told = new ArrayList<String>();

	/**
	 * Opens a WebViewActivity on the test server's /page URL, for tests that need a page but no
	 * particular SDK call.
	 */
	private WebViewActivity page() {
		return open("http://" + server.host() + "/page");
	}

	/** The page is signed for "alice" on server 7 as Hero. */
	private void assertSigned(Uri page) {
		assertEquals(String.valueOf(server.account("alice").uid), page.getQueryParameter("uid"));
		// The expected sig is recomputed from the uid and time the URL itself carries, so the
		// check holds whatever time the SDK signed with.
		assertEquals(CometUtility.getBugReportSig(game, "7", "Hero", Long.parseLong(page.getQueryParameter("time")), APP_ID,
				page.getQueryParameter("uid"), "alice"), page.getQueryParameter("sig"));
	}

	/** The JSON a /api/login?data= URL carries. */
	private static JSONObject loginData(Uri page) throws Exception {
		// A URL that is not the login redirect fails here, before the base64 decode.
		assertEquals("/api/login", page.getPath());
		return new JSONObject(new String(Base64.decode(page.getQueryParameter("data"), Base64.DEFAULT), "UTF-8"));
	}

	@Test
	public void userCenterAndBugReportOpenTheirSignedPages() throws Exception {
		signIn(APP_ID);
		SDKTxwyPassport.userCenter(game, "7", "Hero", "1.2");
		Intent page = started();
		// The URL put into the intent must be the very URL the page's WebView loads once opened.
		Uri url = url(page);
		assertEquals(server.host(), url.getAuthority());
		assertSigned(url);
		assertEquals(url.toString(), shadowOf(webView(open(page))).getLastLoadedUrl());

		// With the same app id, bugReport goes to the server root, signed the same way as the user
		// centre.
		SDKTxwyPassport.bugReport(game, "7", "Hero", "1.2");
		url = url(started());
		assertEquals("/", url.getPath());
		assertSigned(url);
	}

	@Test
	public void bugReportInTurkishSignsThePlayerIntoTheServiceCentre() throws Exception {
		// Under app id 640514 the bug report instead goes through the login redirect, whose
		// continue target is the bug URL built with the player's fuid.
		signIn("640514");
		SDKTxwyPassport.bugReport(game, "7", "Hero", "1.2");
		JSONObject data = loginData(url(started()));
		assertEquals(server.account("alice").uid, data.getInt("uid"));
		assertEquals(CometOptions.getBugUrl("7", "Hero", "1.2", "640514", PassportHelper.model(game).m_fuid),
				data.getString("continue"));
	}

	@Test
	public void bindPhoneOpensThePhonePageWhichTellsTheGame() throws Exception {
		signIn(APP_ID);
		SDKTxwyPassport.bindPhone(game, () -> told.add("bound"));
		Intent page = started();
		assertEquals("/phone.php", url(page).getPath());
		follow(open(page), "comet://sdk_bind_phone");
		assertEquals("[bound]", told.toString());
		assertTrue(SDKTxwyPassport.getPassportInfo(game).isBindPhoneNum);
	}

	@Test
	public void iLikeTellsTheGameWhetherItIsSignedInAndOpensTheBrowserIfSo() throws Exception {
		// With app info loaded but nobody logged in, iLike only reports false and starts no
		// activity.
		appInfo(APP_ID);
		SDKTxwyPassport.iLikeWithSvrID(game, "7", "Hero", islogin -> told.add("islogin " + islogin));
		assertNull(shadowOf(game).getNextStartedActivity());
		logIn();
		SDKTxwyPassport.iLikeWithSvrID(game, "7", "Hero", islogin -> told.add("islogin " + islogin));
		// Once logged in, iLike opens an external ACTION_VIEW browser on the login redirect, which
		// continues to the like URL in the set language.
		Intent browser = started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(CometOptions.getILikeUrl("7", "Hero", APP_ID, PassportHelper.model(game).m_set_language),
				loginData(browser.getData()).getString("continue"));
		assertEquals("[islogin false, islogin true]", told.toString());
	}

	@Test
	public void thePagesLinksCloseItOrOpenTheBrowser() {
		// Each close link gets a fresh page, so finishing is checked on a page that was not
		// already finishing.
		for (String close : new String[] { "comet://sdk_webview_close", "comet://sdk_question_callback" }) {
			WebViewActivity page = page();
			follow(page, close);
			assertTrue(close, page.isFinishing());
		}
		WebViewActivity page = page();
		// sdk_target_outside=1 sends the link, unchanged, to the browser rather than loading it in
		// the page.
		follow(page, "http://example.org/?sdk_target_outside=1");
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://example.org/?sdk_target_outside=1",
				browser.getAction() + " " + browser.getDataString());
	}

	@Test
	public void theCloseControlEndsAPlainPageWithoutCancellingAPayment() {
		// A pay delegate is set so the test can see that closing a page not opened for payment
		// never calls txwyPayCancelled; told stays empty.
		PassportHelper.model(game).m_pay_delegete = new SDKTxwyPassport.PayDelegete() {
			public void txwyDidPay(String orderID, Number totalFee, String currency, Number level) {}
			public void txwyWillPay(String orderID, Number totalFee, String currency, Number level) {}
			public void txwyPayCancelled() { told.add("cancelled"); }
			public void txwyDidBindAdExchange(String orderID, Number totalFee, String currency, Number level) {}
		};
		WebViewActivity page = page();
		view(page, "imageView2").performClick();
		assertTrue(page.isFinishing());
		assertEquals("[]", told.toString());
	}

	@Test
	public void aRequestedPhotoIsHandedToThePage() {
		WebViewActivity page = page();
		follow(page, "comet://sdk_request_photos");
		ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
		// The picker must be started for a result with request code 5002, the code that
		// receiveResult answers below.
		assertEquals(5002, picker.requestCode);
		assertEquals("image/*", picker.intent.getType());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 2x2 PNG is registered under a content URI so the page reads and encodes actual
		// image bytes.
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://photos/1");
		shadowOf(page.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
		String js = shadowOf(webView(page)).getLastLoadedUrl();
		// The photo comes back as a javascript: call with one base64 argument; the regex checks
		// only that form, not the bytes.
		assertTrue(js, js.matches("javascript:sdk_snapshot\\('[A-Za-z0-9+/=]+'\\);"));
	}

	@Test
	public void thePagesQuestionsAreAnsweredOtherLinksLoadInPlaceAndBackGoesBack() {
		WebViewActivity page = page();
		String next = "http://" + server.host() + "/next";
		// Each question link must be answered by loading its javascript reply with 'ok'. The last
		// pair, an ordinary http link, loads itself in place.
		String[][] answers = { { "comet://sdk_should_take_photos", "javascript:sdk_should_take_snapshot('ok');" },
				{ "comet://sdk_should_guest_bind_facebook", "javascript:sdk_should_guest_bind_facebook('ok');" },
				{ "comet://sdk_should_guest_bind_google", "javascript:sdk_should_guest_bind_google('ok');" },
				{ next, next } };
		for (String[] a : answers) {
			follow(page, a[0]);
			assertEquals(a[1], shadowOf(webView(page)).getLastLoadedUrl());
		}
		// With two history entries the WebView can go back, so Back is consumed by one goBack
		// rather than closing the page.
		shadowOf(webView(page)).pushEntryToHistory(next);
		shadowOf(webView(page)).pushEntryToHistory(next + "/more");
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
	}

	@Test
	public void theGooglePlayLinkOpensTheStoreForTheServerTheGameSet() {
		// The server id set beforehand, s9, must reach the store as the svrId extra.
		SDKTxwyPassport.setServerID(game, "s9");
		WebViewActivity page = page();
		follow(page, "comet://sdk_googleplay_payment");
		Intent store = shadowOf(page).getNextStartedActivity();
		assertEquals(InventoryActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("s9", store.getStringExtra("svrId"));
	}

	@Test
	public void tenTapsOnTheSplashLineOpenTheDiagnosticsPage() throws Exception {
		// The tap counter is static, so it is zeroed first so that the count starts at 0.
		MainActivity.splashLineClick = 0;
		game.getSharedPreferences("txwy.upreference", 0).edit().putString("m_tapjoy_appid", "tj-1").commit();
		appInfo(APP_ID);
		MainActivity main = openLogin(null);
		// Clears what opening the login screen started, so the check after nine taps sees only
		// what the taps themselves start.
		shadowOf(main).clearNextStartedActivities();
		// Nine taps open nothing; the tenth opens /internal/appcheck, carrying the stored tapjoy
		// id tj-1 and the advertising id.
		for (int i = 0; i < 9; i++) {
			view(main, "SplashLine").performClick();
		}
		assertNull(shadowOf(main).getNextStartedActivity());
		view(main, "SplashLine").performClick();
		Uri url = url(shadowOf(main).getNextStartedActivity());
		assertEquals("/internal/appcheck", url.getPath());
		assertEquals("tj-1", url.getQueryParameter("tapjoy"));
		assertEquals("YOUR_TYRANT_KEY_01", url.getQueryParameter("tyrant"));
		assertEquals(PassportHelper.model(game).m_advertising_id, url.getQueryParameter("adid"));
	}
}
