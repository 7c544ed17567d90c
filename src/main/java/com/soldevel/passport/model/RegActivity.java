/*
 * The view handlers take a View and find their fields, layout and strings by name at run time
 * rather than through R. onCreate registers the screen and shows a notice to a guest. onRegClick
 * checks both fields in order, then hands the pair to CometPassport. It calls guestBind or signUp
 * depending on isGuest, which is checked again at click time.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * The sign-up screen MainActivity opens when its fields are empty. A new name and password sign
 * up a new account, or upgrade the guest who is signed in; loginSuccess finishes this screen
 * through CometOptions.regActivity.
 */
public class RegActivity extends Activity {
	private View findView(String name, String type) {
		return findViewById(getIdentifier(name, type));
	}

	/**
	 * Resources are looked up by name in the app's package, so the layout, ids and strings must
	 * exist under exactly these names, or the lookup gives 0.
	 */
	private int getIdentifier(String name, String type) {
		return getApplicationContext().getResources().getIdentifier(name, type, getPackageName());
	}

	/**
	 * A guest counts only when the uid is non-empty; m_isGuest with an empty uid leads to signUp
	 * of a new account instead.
	 */
	private boolean isGuest() {
		return PassportHelper.model(this).m_isGuest && !PassportHelper.model(this).m_uid.isEmpty();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getIdentifier("activity_txwy_passport_reg", "layout"));
		CometOptions.regActivity = this;

		// The MSG_NOT_GUEST notice is shown each time the screen opens for a guest who is signed
		// in.
		if (isGuest()) {
			NotifyWnd.show(getString(getIdentifier("MSG_NOT_GUEST", "string")));
		}
	}

	public void onRegClick(View view) {
		EditText usernameObj = (EditText) findView("RegeditUsername", "id");
		EditText passwordObj = (EditText) findView("RegeditPassword", "id");
		String username = usernameObj.getText().toString();
		String password = passwordObj.getText().toString();

		// The checks run in order: empty name first, then empty password. Each one focuses the
		// empty field and stops before any request, so only a complete pair reaches the server.
		if (username.length() == 0) {
			usernameObj.requestFocus();
			NotifyWnd.show(getString(getIdentifier("MSG_INPUT_USERNAME", "string")));
		} else if (password.length() == 0) {
			passwordObj.requestFocus();
			NotifyWnd.show(getString(getIdentifier("MSG_INPUT_PASSWORD", "string")));
		} else if (isGuest()) {
			// 游客升级为正式账号
			CometPassport.model().guestBind(username, password, "guest");
		} else {
			// signUp gets this activity as its context, while guestBind above gets the fixed type
			// "guest" and no context.
			CometPassport.model().signUp(username, password, this);
		}
	}

	public void onRegBackClick(View view) {
		finish();
	}
}
