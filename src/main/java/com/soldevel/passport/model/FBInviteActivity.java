/*
 * Builds the request's title and message from the extras or from the app's strings, opens a
 * Facebook session, and shows the request dialog once the session is open. When the dialog
 * completes without error, it collects the recipients and then either asks CometPassport for the
 * reward or uploads their ids.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;

/**
 * Sends a Facebook app request through Facebook's request dialog. Type "show" (snsInviteWithTitle)
 * lets the player pick friends and uploads the picked ones to /api/snsinvite. Without a type
 * (FacebookHelper.invite) the request goes to the friends in "to", and the server then grants the
 * role's invite reward. It closes when the dialog is done or cancelled.
 */
public class FBInviteActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("activity_txwy_passport_fbdialog", "layout", getPackageName()));
		CometOptions.InviteActivity = this;

		final Bundle extras = getIntent().getExtras();
		final Bundle params = new Bundle();
		// Any type other than "show", including none, takes the invite branch and passes "to". Its
		// title and message come from MSG_INVITE_TITLE and MSG_INVITE_MESSAGE.
		if ("show".equals(extras.getString("type"))) {
			params.putString("title", extras.getString("title"));
			params.putString("message", extras.getString("message"));
		} else {
			params.putString("title", getString(getIdentifier("MSG_INVITE_TITLE", "string")));
			params.putString("message", getString(getIdentifier("MSG_INVITE_MESSAGE", "string")));
			params.putString("to", extras.getString("to"));
		}
		((TextView) findViewById(getIdentifier("fbinvite", "id"))).setText(params.getString("title"));

		Session.openActiveSession(this, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// The callback fires on each session state change. While the session is still
				// opening nothing happens, and only a closed session ends the activity.
				if (!session.isOpened()) {
					if (session.isClosed()) {
						finish();
					}
					return;
				}
				new WebDialog.RequestsDialogBuilder(FBInviteActivity.this, session, params)
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {
							@Override
							public void onComplete(Bundle values, FacebookException error) {
								if (error == null) {
									ArrayList<String> ids = new ArrayList<String>();
									// Recipients come back as to[0], to[1] and so on. The loop
									// stops at the first missing index, so two picks give two ids.
									for (int i = 0; values.containsKey("to[" + i + "]"); i++) {
										ids.add(values.getString("to[" + i + "]"));
									}
									Log.d("FBInvite", "request " + values.getString("request") + " to " + ids);
									// The branch follows whether the invite had preset recipients,
									// not what the player picked.
									if (params.containsKey("to")) {
										CometPassport.model().takeReward(extras.getString("svrId"), extras.getString("roleId"));
									} else {
										FacebookHelper.upload("invite", ids);
									}
								}
								// A dialog error also finishes the activity, with no reward and no
								// upload.
								finish();
							}
						}).build().show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook's login screens answer this activity, so their results are passed on for the
		// session to finish opening.
		FacebookHelper.model().handleActivityResult(requestCode, resultCode, data);
	}

	private int getIdentifier(String name, String defType) {
		return getResources().getIdentifier(name, defType, getPackageName());
	}
}
