/*
 * onCreate loads the paypopup layout, registers the screen in CometOptions, and hides both WeChat
 * buttons when GameInfo returns no WeChat id for the appid. Each share handler reads the text from
 * line_content and the link from m_url. Line and WeChat close the screen themselves once the share
 * is handed off, Facebook leaves closing to the feed call, and Cancel just finishes.
 */
package com.soldevel.passport.wxapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.soldevel.passport.model.CometOptions;
import com.soldevel.passport.model.GameInfo;
import com.soldevel.passport.model.NotifyWnd;
import com.soldevel.passport.model.PassportHelper;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * The share screen of shareToLine: the message and URL in PassportHelper's line_content and m_url
 * go to Line, Facebook, a WeChat chat or WeChat Moments. The WeChat buttons show only for games
 * with a WeChat app id in GameInfo.
 */
public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getIdentifier("activity_txwy_passport_paypopup", "layout"));
		CometOptions.WXEntryActivity = this;

		if (GameInfo.getWXId(PassportHelper.model(this).m_appid) == null) {
			findViewById(getIdentifier("wxButton", "id")).setVisibility(View.GONE);
			findViewById(getIdentifier("weixinButton", "id")).setVisibility(View.GONE);
		}
	}

	public void onLineClick(View v) {
		PassportHelper helper = PassportHelper.model(this);
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("line://msg/text/" + Uri.encode(helper.line_content + " " + helper.m_url))));
			finish();
		} catch (ActivityNotFoundException e) {
			NotifyWnd.show(getString(getIdentifier("ERROR_THIRD_INFO", "string")));
		}
	}

	// FacebookHelper.feed finishes this screen when the post succeeds.
	public void onFacebookClick(View v) {
		PassportHelper helper = PassportHelper.model(this);
		// The callback only reports failures: any answer other than "success" shows
		// MSG_SHARED_ERROR and leaves this screen open.
		SDKTxwyPassport.feed(this, helper.m_url, helper.line_content, new SDKTxwyPassport.feedDelegete() {
			public void txwyDidFeed(String error) {
				Log.d("WXEntryActivity", "feed: " + error);
				if (!error.equals("success")) {
					NotifyWnd.show(getString(getIdentifier("MSG_SHARED_ERROR", "string")));
				}
			}
		});
	}

	/**
	 * The two WeChat buttons differ only in scene: WXSceneSession sends to a single chat, and
	 * WXSceneTimeline posts to Moments.
	 */
	public void onWeChatClick(View v) {
		shareToWeChat(SendMessageToWX.Req.WXSceneSession);
	}

	public void onMomentsClick(View v) {
		shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
	}

	public void onCancelClick(View v) {
		finish();
	}

	private void shareToWeChat(int scene) {
		PassportHelper helper = PassportHelper.model(this);
		// Only the first entry of GameInfo's WeChat ids is used. The buttons that lead here are
		// hidden whenever that lookup returns null.
		String appId = GameInfo.getWXId(helper.m_appid)[0];
		IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
		// The app id is registered with WeChat before any request is sent.
		api.registerApp(appId);

		WXWebpageObject page = new WXWebpageObject();
		// The share is a web page card: m_url becomes its link, and line_content fills both the
		// title and the description.
		page.webpageUrl = helper.m_url.toString();
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = helper.line_content;
		message.description = helper.line_content;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = message;
		req.scene = scene;
		api.sendReq(req);
		// The screen closes right after sendReq, whatever WeChat answers.
		finish();
	}

	private int getIdentifier(String name, String defType) {
		return getResources().getIdentifier(name, defType, getPackageName());
	}
}
