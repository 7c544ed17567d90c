package com.soldevel.passport.model;

import android.widget.EditText;

import com.soldevel.passport.PassportTestCase;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import org.junit.After;
import org.junit.Before;

/**
 * A game that has called setAppInfo (and whose /api/init answer has been handled), with a
 * delegate that counts the sign-ins it hears of.
 */
public abstract class SigninTestCase extends PassportTestCase {
	protected int passports;
	protected final SDKTxwyPassport.SignInDelegete delegete = () -> passports++;

	@Before
	public void setAppInfo() throws Exception {
		CometOptions.version = 2;
		SDKTxwyPassport.setAppInfo(game, APP_ID, APP_KEY, "");
		// init asks /api/init, then the push server; once that is asked, init's answer is applied.
		waitFor(() -> server.last("/opts/data.php") != null);
	}

	@After
	public void restoreVersion() {
		CometOptions.version = 2;
	}

	protected String string(String name, Object... args) {
		return String.format(game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName())), args);
	}

	protected static void type(MainActivity main, String name, String password) {
		find(main, "editUsername").setText(name);
		find(main, "editPassword").setText(password);
	}

	protected static EditText find(MainActivity main, String name) {
		return (EditText) main.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
	}

	protected static void tap(MainActivity main, String name) {
		main.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName())).performClick();
	}

	/** Opens the login screen from the game, types a name and password and taps Sign in. */
	protected MainActivity signInOnScreen(String name, String password) {
		MainActivity main = openLogin(delegete);
		type(main, name, password);
		tap(main, "signBtn");
		return main;
	}
}
