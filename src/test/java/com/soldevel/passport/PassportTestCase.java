package com.soldevel.passport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.soldevel.passport.model.CometOptions;
import com.soldevel.passport.model.CometPassport;
import com.soldevel.passport.model.FacebookHelper;
import com.soldevel.passport.model.MainActivity;
import com.soldevel.passport.model.NotifyWnd;
import com.soldevel.passport.model.PassportHelper;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import passportstub.PassportServer;

/**
 * Starts each test on a fresh SDK: the model singletons outlive a Robolectric test, so they are
 * cleared here, and every host setting points at a new passport server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PassportTestCase {
	public static final String APP_ID = "10000000";
	public static final String APP_KEY = "test-app-key";

	protected PassportServer server;
	protected Activity game;

	/**
	 * The models of earlier tests. A real app keeps its one PassportHelper for good; one that the
	 * collector finalized would cancel this test's alarms and write over its preferences.
	 */
	private static final List<Object> retired = new ArrayList<Object>();

	@Before
	public void startSdk() throws Exception {
		retired.add(clear(PassportHelper.class, "mHelper"));
		clear(NotifyWnd.class, "waitDialog");
		clear(CometPassport.class, "m_obj");
		clear(FacebookHelper.class, "m_obj");
		for (Field f : CometOptions.class.getFields()) {
			if (f.getType() == Activity.class) {
				f.set(null, null);
			}
		}
		SDKTxwyPassport.lastClick = 0;
		server = PassportServer.start(APP_KEY);
		pointAt(server);
		// An installed app is signed; the package under Robolectric is not.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] { new Signature("0102") };
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Points every host setting of the SDK at one server, as the example game does. */
	public static void pointAt(PassportServer server) {
		String host = server.host();
		CometOptions.host = server.secureHost();
		CometOptions.userHost = host;
		CometOptions.thirdPayHost = host;
		CometOptions.serviceCenterHost = host;
		CometOptions.replyHost = host;
		CometOptions.shareHost = host;
		CometOptions.userCenterHost = host;
		CometOptions.adHost = host;
		CometOptions.pushHost = host;
		CometOptions.inviteHost = "http://" + host;
	}

	private static Object clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		Object old = f.get(null);
		f.set(null, null);
		return old;
	}

	/** Runs the main looper until the condition holds; the SDK's requests run on worker threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Opens the login screen the way SDKTxwyPassport.signIn starts it from the game. */
	protected MainActivity openLogin(SDKTxwyPassport.SignInDelegete delegete) {
		SDKTxwyPassport.signIn(game, delegete);
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}
}
