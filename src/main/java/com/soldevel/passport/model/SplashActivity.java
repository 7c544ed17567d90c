/*
 * A full-screen activity with no title bar that registers itself in CometOptions when created. It
 * shows the guest button and the rating image only when GameInfo enables them for the passport's
 * appid. Facebook, Google and guest clicks go to the MainActivity held in
 * CometOptions.mainActivity, which must already be set. The account-login button just finishes
 * this screen to uncover the form underneath. Back asks before ending the whole process.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The first login screen: shown over MainActivity while a remembered login runs and when the
 * player backs out of the account form. Each control hands on to MainActivity's own handler for
 * that sign-in way; loginSuccess finishes this screen through CometOptions.splashActivity.
 */
public class SplashActivity extends Activity {
	private View findView(String name, String type) {
		return findViewById(getIdentifier(name, type));
	}

	private int getIdentifier(String name, String type) {
		return getApplicationContext().getResources().getIdentifier(name, type, getPackageName());
	}

	/**
	 * This casts CometOptions.mainActivity, so the forwarding handlers below need it set to a
	 * MainActivity, or the cast or the call fails.
	 */
	private MainActivity main() {
		return (MainActivity) CometOptions.mainActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getIdentifier("activity_txwy_passport_splash", "layout"));
		CometOptions.splashActivity = this;

		String appid = PassportHelper.model(this).m_appid;
		// GONE is used rather than INVISIBLE, so hidden controls take no room in the layout.
		findView("btnTxwyGuest", "id").setVisibility(GameInfo.guestOpen(appid) ? View.VISIBLE : View.GONE);
		findView("rating_iv", "id").setVisibility(GameInfo.getRatingKo(appid) ? View.VISIBLE : View.GONE);
	}

	// 退出游戏
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back is handled here; repeats from a held key go to the default
		// handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			new AlertDialog.Builder(this)
			.setMessage(getString(getIdentifier("MSG_QUIT_ALERT_INFO", "string")))
			.setPositiveButton(getString(getIdentifier("MSG_CONFIRM", "string")), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// This ends the whole process, not just this screen, so the game behind it
					// closes too.
					System.exit(0);
				}
			})
			.setNegativeButton(getString(getIdentifier("MSG_CANCEL", "string")), null).show();
			// Returning true consumes the key, so the default handling does not also close this
			// screen under the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 返回账号登录
	public void onTxwyLoginClick(View view) {
		finish();
	}

	public void onFBLoginClick(View view) {
		main().onFBLoginClick(view);
	}

	public void onGoogleLoginClick(View view) {
		main().onGoogleLoginClick(view);
	}

	public void onTxwyGuestClick(View view) {
		main().onTxwyGuestClick(view);
	}
}
