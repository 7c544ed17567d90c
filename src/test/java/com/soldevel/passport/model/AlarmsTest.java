/*
 * Checks the alarms the SDK schedules and what each one's receiver does when it fires: server push
 * notifications, the service centre's reply notice, the ad page, the app checks in order and
 * setPush's notification. The FLAG extra on an alarm's PendingIntent tells the alarms apart. fire
 * waits for the alarm to be scheduled, fires it through Robolectric's alarm manager, then runs the
 * looper. The receivers start activities from the application, so started reads the application's
 * queue, not the game's. signIn logs in on the screen and then drains the screens that login
 * started.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.soldevel.passport.PassportTestCase;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

public class AlarmsTest extends PassportTestCase {
	/**
	 * Set by the login delegate that signIn passes to openLogin.
	 */
	private boolean signedIn;

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
	}

	/** The scheduled alarm whose intent carries this FLAG (null for setPush's), or null. */
	private ScheduledAlarm alarm(String flag) {
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
			String f = shadowOf(a.operation).getSavedIntent().getStringExtra("FLAG");
			// A null flag matches only an alarm whose intent has no FLAG extra, which is how
			// setPush's alarm is found.
			if (flag == null ? f == null : flag.equals(f)) {
				return a;
			}
		}
		return null;
	}

	private void fire(String flag) throws Exception {
		waitFor(() -> alarm(flag) != null);
		alarms().fireAlarm(alarm(flag));
		// A condition that is always true runs the main looper once and returns, letting work the
		// receiver posted complete.
		waitFor(() -> true);
	}

	private Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the receiver to start an Activity, and returns its Intent. */
	private Intent started() throws Exception {
		// peek leaves the intent queued, so the wait loses nothing; nextStarted then takes it off
		// the queue.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return nextStarted();
	}

	private void signIn() throws Exception {
		SDKTxwyPassport.setAppInfo(game, APP_ID, APP_KEY, "");
		// Login starts only after setAppInfo has reached /opts/data.php.
		waitFor(() -> server.last("/opts/data.php") != null);
		server.register("player", "secret");
		MainActivity main = openLogin(() -> signedIn = true);
		((EditText) main.findViewById(main.getResources().getIdentifier("editUsername", "id", main.getPackageName())))
				.setText("player");
		((EditText) main.findViewById(main.getResources().getIdentifier("editPassword", "id", main.getPackageName())))
				.setText("secret");
		main.findViewById(main.getResources().getIdentifier("signBtn", "id", main.getPackageName())).performClick();
		waitFor(() -> signedIn);
		// Forget the screens the login flow started.
		while (nextStarted() != null) {
		}
	}

	private static JSONObject push(int id, long startOffsetSec, long stopOffsetSec) throws Exception {
		// The times are written in the default zone and time_zone names that same zone, so each
		// offset counts from now.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		return new JSONObject().put("id", id).put("title", "Event " + id).put("body", "Come back")
				.put("time_zone", java.util.TimeZone.getDefault().getID())
				.put("start_time", df.format(new Date(now + startOffsetSec * 1000)))
				.put("stop_time", df.format(new Date(now + stopOffsetSec * 1000)));
	}

	private Notification notification(int id) {
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}

	@Test
	public void aNotificationFromThePushDataAfterSetAppInfo() throws Exception {
		// The push starts an hour from now and stops three days from now.
		server.set("/opts/data.php", "notifications", new JSONArray().put(push(7, 3600, 3 * 86400)));
		SDKTxwyPassport.setAppInfo(game, APP_ID, APP_KEY, "");
		fire("pushService");
		Notification n = notification(7);
		assertEquals("Event 7", shadowOf(n).getContentTitle().toString());
		assertEquals("Come back", shadowOf(n).getContentText().toString());
	}

	@Test
	public void aPushIsScheduledForTodayNextDayOrNotAtAll() throws Exception {
		// Push 1 starts in ten minutes, push 2 started ten minutes ago and push 3 ended ten
		// minutes ago, so only two alarms are expected.
		server.set("/opts/data.php", "notifications", new JSONArray().put(push(1, 600, 3 * 86400))
				.put(push(2, -600, 3 * 86400)).put(push(3, -3 * 86400, -600)));
		long now = System.currentTimeMillis();
		SDKTxwyPassport.setAppInfo(game, APP_ID, APP_KEY, "");
		waitFor(() -> alarms().getScheduledAlarms().size() == 2);
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
			int id = shadowOf(a.operation).getSavedIntent().getIntExtra("id", 0);
			// Push 1 fires at its start, now + 600 s; push 2 has already started, so it fires at
			// that time on the next day, now + 86400 - 600 = now + 85800 s. The 5 s margin covers
			// the delay before scheduling.
			long expected = now + (id == 1 ? 600 : 86400 - 600) * 1000L;
			assertTrue("push " + id, Math.abs(a.triggerAtTime - expected) < 5000);
		}
	}

	@Test
	public void theReplyNoticeAfterSignInAndNoneAfterSignOut() throws Exception {
		server.set("/interfaces/re2.ashx", "tip", "The service centre answered you");
		signIn();
		fire("Reply");
		Intent reply = started();
		assertEquals(FBFeedActivity.class.getName(), reply.getComponent().getClassName());
		FBFeedActivity notice = Robolectric.buildActivity(FBFeedActivity.class, reply).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The service centre answered you", shadowOf(dialog).getMessage().toString());
		// The notice's positive button is expected to open the service page and finish the notice.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		String page = started().getStringExtra("url");
		assertTrue(page, page.startsWith("http://" + server.host() + "/?appid=1000&s=&uid="));
		assertTrue(notice.isFinishing());

		SDKTxwyPassport.signOut(game);
		// Signing out cancels the Reply alarm.
		assertNull(alarm("Reply"));
	}

	@Test
	public void noReplyIsAskedForWhileTheAppIsInTheBackground() throws Exception {
		server.set("/interfaces/re2.ashx", "tip", "The service centre answered you");
		signIn();
		// Only another app's process is listed as foreground, so this app counts as in the
		// background.
		ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo("other.app", 1,
				new String[] { "other.app" });
		front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState").setInt(front, 2);
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(front));
		fire("Reply");
		// The sleep gives a request from a worker thread time to reach the server before the test
		// asserts that none came.
		Thread.sleep(300);
		waitFor(() -> true);
		assertNull(server.last("/interfaces/re2.ashx"));
	}

	@Test
	public void theAdPageAfterSignIn() throws Exception {
		server.set("/api/showad", "ret", "0");
		server.set("/api/showad", "url", "http://ads.example/page");
		server.set("/api/showad", "delay", 30);
		signIn();
		fire("TxwyAd");
		Intent web = started();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("url");
		// The ad url is not opened directly: the page is /api/login on the secure host, with a
		// data parameter.
		assertTrue(url, url.startsWith("https://" + server.secureHost() + "/api/login?data="));
		// data is URL-encoded Base64 of a JSON object; its continue field is the user host
		// followed by the ad url.
		String data = new String(android.util.Base64.decode(java.net.URLDecoder.decode(url.substring(url.indexOf('=') + 1),
				"UTF-8"), android.util.Base64.DEFAULT), "UTF-8");
		assertEquals(CometOptions.getUserHost() + "http://ads.example/page", new JSONObject(data).getString("continue"));
	}

	@Test
	public void theAppChecksInOrder() throws Exception {
		// Two checks, at 20 and 40 seconds, are expected to open in list order, one for each
		// CheckApp alarm.
		server.set("/api/init", "checks", new JSONArray().put(new JSONObject().put("link", "http://check.example/a")
				.put("seconds", 20)).put(new JSONObject().put("link", "http://check.example/b").put("seconds", 40)));
		signIn();
		fire("CheckApp");
		assertEquals("http://check.example/a", started().getDataString());
		// The link just opened is saved as the check url.
		assertEquals("http://check.example/a", CometPreferences.getCheckUrl());
		fire("CheckApp");
		assertEquals("http://check.example/b", started().getDataString());
		// After the last check, no CheckApp alarm is left.
		assertNull(alarm("CheckApp"));
	}

	@Test
	public void setPushPostsItsNotification() throws Exception {
		SDKTxwyPassport.setAppInfo(game, APP_ID, APP_KEY, "");
		// setPush's alarm has no FLAG, hence fire(null); its notification is posted with id 0.
		CometPassport.model().setPush(game, "Your energy is full", "Energy", "", 60000);
		fire(null);
		assertNotNull(notification(0));
		assertEquals("Energy", shadowOf(notification(0)).getContentTitle().toString());
	}
}
