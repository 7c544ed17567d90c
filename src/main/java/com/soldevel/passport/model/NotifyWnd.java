package com.soldevel.passport.model;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Short notices and the modal "please wait" indicator, shown on CometOptions.appActivity from
 * the UI thread.
 */
public class NotifyWnd {
	private static ProgressDialog waitDialog;

	public static void show(String msg) {
		Toast.makeText(CometOptions.appActivity, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showWait(String msg) {
		hideWait();
		waitDialog = ProgressDialog.show(CometOptions.appActivity, null, msg, true, false);
	}

	public static void hideWait() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}
}
