package com.soldevel.passport.model;

import android.app.Activity;
import android.util.Log;

import com.tencent.qq.QqLogin;

/**
 * Signs in with QQ: QQ's login hands back the user's openid, which signs in at the passport
 * server. A cancelled QQ login signs nobody in.
 */
public class QqHelper {
	public static void login(final Activity a) {
		QqLogin.login(a, new QqLogin.Listener() {
			@Override
			public void onLogin(String openid) {
				CometPassport.model().signWithQq(openid, a);
			}

			@Override
			public void onCancel() {
				Log.d("QqHelper", "login cancelled");
			}
		});
	}
}
