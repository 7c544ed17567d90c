package com.soldevel.passport.model;

import android.app.Activity;

public class QqHelper {
	public static void login(Activity a) {
	}
}
