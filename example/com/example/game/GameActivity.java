package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.soldevel.passport.model.CometOptions;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;

/**
 * The game's part: it points the SDK at its servers (the passport host, reached over HTTPS, given in
 * the "passport" extra; the others in the "server" extra), signs the player in, and prints who signed in.
 */
public class GameActivity extends Activity {
	public static final String APP_ID = "10000000";
	public static final String APP_KEY = "example-app-key";
	public static volatile String signedIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String server = getIntent().getStringExtra("server");
		CometOptions.host = getIntent().getStringExtra("passport");
		CometOptions.userHost = server;
		CometOptions.thirdPayHost = server;
		CometOptions.serviceCenterHost = server;
		CometOptions.replyHost = server;
		CometOptions.shareHost = server;
		CometOptions.userCenterHost = server;
		CometOptions.adHost = server;
		CometOptions.pushHost = server;
		CometOptions.inviteHost = "http://" + server;

		SDKTxwyPassport.setAppInfo(this, APP_ID, APP_KEY, "");
		SDKTxwyPassport.signIn(this, new SDKTxwyPassport.SignInDelegete() {
			@Override
			public void txwyDidPassport() {
				SDKTxwyPassportInfo info = SDKTxwyPassport.getPassportInfo(GameActivity.this);
				signedIn = String.format("uid=%d uname=%s nickname=%s sid=%s isGuest=%b", info.uid, info.uname,
						info.nickname, info.sid, info.isGuest);
				System.out.println("Signed in: " + signedIn);
			}
		});
	}
}
