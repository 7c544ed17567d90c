/*
 * Drives the example game end to end under Robolectric. It starts PassportServer with the game's
 * app key and launches GameActivity with that server's hosts as extras. It then takes the login
 * screen the game started, fills in the credentials and taps Sign up. Next it pumps the main
 * looper until GameActivity.signedIn is set or 15 seconds pass, and prints the latest toast. The
 * server is stopped in every case.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import com.soldevel.passport.model.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import passportstub.PassportServer;

/**
 * Runs the example game under Robolectric against the passport server stand-in: the player types
 * the name and password given in -Dexample.args into the login screen and taps Sign up.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {
	@Test
	public void run() throws Exception {
		// Splits on runs of whitespace, so the default gives the name player1 and the password
		// secret1. With a single word the password becomes empty.
		String[] args = System.getProperty("example.args", "player1 secret1").trim().split("\\s+");
		PassportServer server = PassportServer.start(GameActivity.APP_KEY);
		try {
			// An installed app is signed; the package under Robolectric is not.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
					RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] { new Signature("0102") };
			Intent start = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
			start.putExtra("server", server.host());
			start.putExtra("passport", server.secureHost());
			// setup() runs onCreate, which sets the hosts and calls signIn. The activity that
			// signIn starts is read back below with getNextStartedActivity and built as
			// MainActivity.
			GameActivity game = Robolectric.buildActivity(GameActivity.class, start).setup().get();

			MainActivity login = Robolectric.buildActivity(MainActivity.class, shadowOf(game).getNextStartedActivity())
					.setup().get();
			System.out.println("The login screen is open.");
			find(login, "editUsername").setText(args[0]);
			find(login, "editPassword").setText(args.length > 1 ? args[1] : "");
			login.findViewById(id(login, "signUpBtn")).performClick();

			long end = System.currentTimeMillis() + 15000;
			// Idling the main looper runs posted callbacks such as txwyDidPassport, which sets
			// signedIn. The sleep gives the server time to answer between passes.
			while (GameActivity.signedIn == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			System.out.println("The screen shows: " + ShadowToast.getTextOfLatestToast());
			if (GameActivity.signedIn == null) {
				System.out.println("Nobody signed in.");
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Looks up a resource id by name in the app's package. It returns 0 when no such id exists.
	 */
	private static int id(MainActivity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	private static EditText find(MainActivity a, String name) {
		return (EditText) a.findViewById(id(a, name));
	}
}
