// Stand-in for QQ's sign-in SDK: signs in the user a test or the example put with putUser (that
// user's openid), with no QQ app or login screen; with none put, a login ends cancelled.
package com.tencent.qq;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class QqLogin {
	public interface Listener {
		void onLogin(String openid);

		void onCancel();
	}

	private static volatile String putOpenid;

	/** Test hook: the openid of the user the next logins sign in; null = nobody (logins are cancelled). */
	public static void putUser(String openid) {
		putOpenid = openid;
	}

	// The login finishes on the main looper, like after QQ's login screen.
	public static void login(Activity activity, final Listener listener) {
		final String openid = putOpenid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openid == null) {
					listener.onCancel();
				} else {
					listener.onLogin(openid);
				}
			}
		});
	}
}
