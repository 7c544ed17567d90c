package com.soldevel.passport.model;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Picks a Google account of the device with Android's account chooser. The chosen name signs in
 * (getUsername, the login screen's Google button) or is bound to the guest account (getEmail,
 * the service pages' guest binding). The chooser answers the host activity under request code
 * 1001, which MainActivity and WebViewActivity hand on to onActivityResult.
 */
public class GoogleHelper {
	private static final int REQUEST_CODE_PICK_ACCOUNT = 1001;

	// Set while the chooser is open for binding the guest rather than signing in.
	private static boolean m_bind = false;

	public static void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_PICK_ACCOUNT) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			NotifyWnd.show(a.getString(a.getResources().getIdentifier("MSG_GOOGLEPLAY_NOT_LOGIN", "string", a.getPackageName())));
			return;
		}
		String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		Log.d("GoogleHelper", "account:" + email);
		if (m_bind) {
			CometPassport.model().guestBindWithGoogle(a, email);
		} else {
			CometPassport.model().signWithGoogle(email, a);
		}
	}

	public static void getUsername(Activity a) {
		m_bind = false;
		chooseAccount(a);
	}

	public static void getEmail(Activity a) {
		m_bind = true;
		chooseAccount(a);
	}

	private static void chooseAccount(Activity a) {
		Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, false, null, null, null, null);
		a.startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
	}
}
