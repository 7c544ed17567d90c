/*
 * Robolectric tests of the login screen opened through PassportTestCase.openLogin: its views
 * exist, the name and password fields contrast with both the login and sign-up backgrounds, an
 * empty name raises a toast, the saved-names drop-down fills the name field, and NotifyWnd's wait
 * dialog shows and hides. Views and strings are found by resource name through getIdentifier, so
 * the tests use the same names as the layouts.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soldevel.passport.PassportTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginScreenTest extends PassportTestCase {
	private static View view(MainActivity main, String name) {
		return main.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
	}

	@Test
	public void signInOpensTheLoginScreenWithItsViews() {
		MainActivity main = openLogin(null);
		for (String name : new String[] { "signBtn", "signUpBtn", "btnFacebook", "btnGoogle", "editUsername",
				"editPassword", "loginForm", "bt_dropdown", "mainLayout" }) {
			assertNotNull(name, view(main, name));
		}
		assertEquals(View.VISIBLE, view(main, "btnFacebook").getVisibility());
	}

	@Test
	public void theNameAndPasswordFieldsReadOnTheDarkBackground() {
		String[][] screens = { { "activity_txwy_passport_main", "editUsername", "editPassword" },
				{ "activity_txwy_passport_reg", "RegeditUsername", "RegeditPassword" } };
		for (String[] screen : screens) {
			View root = LayoutInflater.from(game).inflate(game.getResources().getIdentifier(screen[0], "layout",
					game.getPackageName()), null);
			// The cast assumes each layout's root background is a plain colour.
			int background = ((ColorDrawable) root.getBackground()).getColor();
			for (int i = 1; i < screen.length; i++) {
				EditText field = (EditText) root.findViewById(game.getResources().getIdentifier(screen[i], "id",
						game.getPackageName()));
				// Thresholds are the WCAG contrast ratios: 4.5 for text, 3 for hint text.
				assertTrue(screen[i], contrast(field.getCurrentTextColor(), background) >= 4.5);
				assertTrue(screen[i], contrast(field.getCurrentHintTextColor(), background) >= 3);
			}
		}
	}

	/**
	 * WCAG contrast ratio, lighter over darker, each luminance plus 0.05; white on black gives
	 * 1.05 / 0.05 = 21, equal colours give 1.
	 */
	private static double contrast(int a, int b) {
		double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
		return Math.max(la, lb) / Math.min(la, lb);
	}

	@Test
	public void signingInWithoutANameAsksForIt() {
		MainActivity main = openLogin(null);
		((EditText) view(main, "editUsername")).setText("");
		((Button) view(main, "signBtn")).performClick();
		assertEquals(main.getString(main.getResources().getIdentifier("MSG_INPUT_USERNAME", "string",
				main.getPackageName())), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSavedNamesDropDownFillsTheNameField() {
		// Saved names are one comma-separated string under "username" in "saveUserName", so
		// "alice,bob" should list two entries.
		game.getSharedPreferences("saveUserName", Context.MODE_PRIVATE).edit().putString("username", "alice,bob")
				.commit();
		MainActivity main = openLogin(null);
		view(main, "bt_dropdown").performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		// Clicks list position 1, the second entry, which is "bob".
		list.performItemClick(null, 1, 1);
		assertEquals("bob", ((EditText) view(main, "editUsername")).getText().toString());
		// Choosing a name must also close the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void theWaitIndicatorIsShownAndHidden() {
		// The wait dialog is shown over CometOptions.appActivity, so the game activity is set
		// before showWait.
		CometOptions.appActivity = game;
		NotifyWnd.showWait("wait");
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		NotifyWnd.hideWait();
		// The dismissal is checked only after the main looper has run its pending work.
		ShadowLooper.idleMainLooper();
		assertFalse(wait.isShowing());
	}
}
