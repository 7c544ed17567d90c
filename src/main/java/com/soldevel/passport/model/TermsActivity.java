/*
 * A single Agree button drives the screen. onAgreeClick reads the two checkboxes of the
 * activity_txwy_passport_terms layout by name. Only when both are ticked does it record the
 * agreement and finish; otherwise the screen stays open with the TERMS_CHECK notice.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

/**
 * The terms screen MainActivity shows for Korean-language and terms apps until the player has
 * agreed to both terms; the agreement is kept by CometPreferences.
 */
public class TermsActivity extends Activity {
	private View findView(String name, String type) {
		return findViewById(getIdentifier(name, type));
	}

	private int getIdentifier(String name, String type) {
		return getApplicationContext().getResources().getIdentifier(name, type, getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getIdentifier("activity_txwy_passport_terms", "layout"));
	}

	public void onAgreeClick(View view) {
		CheckBox terms1 = (CheckBox) findView("cbTerms1", "id");
		CheckBox terms2 = (CheckBox) findView("cbTerms2", "id");

		// saveAgree is reached only with both boxes checked, so ticking just one leaves no record.
		if (terms1.isChecked() && terms2.isChecked()) {
			CometPreferences.saveAgree();
			finish();
		} else {
			NotifyWnd.show(getString(getIdentifier("TERMS_CHECK", "string")));
		}
	}
}
