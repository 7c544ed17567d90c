package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Intent;

public class GoogleHelper {
	public static void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
	}

	public static void getUsername(Activity a) {
	}

	public static void geteEmail(Activity a) {
	}
}
