package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows Google Play's purchase screen for PlayBilling: it starts the screen (the "buy" extra) for
 * result, so that Play's answer comes back into the SDK, hands the answer on and closes.
 */
public class IabActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult((Intent) getIntent().getParcelableExtra("buy"), 1001);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
		PlayBilling.onPurchaseResult(this, data);
	}
}
