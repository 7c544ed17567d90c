package com.soldevel.passport.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives the SDK's alarms and runs the job named by the "FLAG" extra. An alarm with no FLAG is
 * the notification set with CometPassport.setPush.
 */
public class TxwyBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String flag = intent.getStringExtra("FLAG");
		Log.d("TxwyBroadcastReceiver", "FLAG:" + flag);
		PassportHelper helper = PassportHelper.model(context);
		if (flag == null) {
			CometPassport.pushService(context, 0, helper.m_notification_title, helper.m_notification_content);
		} else if (flag.equals("pushService")) {
			CometPassport.pushService(context, intent.getIntExtra("id", 0), intent.getStringExtra("title"),
					intent.getStringExtra("content"));
		} else if (flag.equals("Reply")) {
			// The reply notice is asked for only while the player sees the game and none is up.
			if (!CometPassport.isApplicationBroughtToBackground(context) && !CometPassport.isScreenLocked(context)
					&& !helper.m_reply_alert) {
				CometPassport.model().getReply(context);
			}
		} else if (flag.equals("TxwyAd")) {
			String url = CometPassport.model().txwyWebAdUrl(context, helper.txwy_ad_url);
			if (url.length() > 0) {
				Intent web = new Intent(context, WebViewActivity.class);
				web.putExtra("url", url);
				web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(web);
			}
		} else if (flag.equals("CheckApp")) {
			JSONArray checks = helper.m_checks;
			if (checks == null || checks.length() == 0) {
				return;
			}
			try {
				String link = checks.getJSONObject(0).getString("link");
				CometPreferences.saveCheckUrl(link);
				CometPassport.startBrowser(CometOptions.appActivity, Uri.parse(link));
			} catch (JSONException e) {
				Log.e("TxwyBroadcastReceiver", e.toString());
			}
			// broadcast drops the check just saved and schedules the next one.
			if (checks.length() > 1) {
				CometPassport.broadcast(CometOptions.appActivity);
			}
		}
	}
}
