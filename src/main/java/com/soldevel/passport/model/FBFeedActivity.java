package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts one Facebook job, named by the "type" extra: a post ("image", "tags", "feed"), the
 * sign-in ("login"), or the service centre's reply notice ("Reply"). FacebookHelper finishes it
 * through CometOptions when the job ends.
 */
public class FBFeedActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CometOptions.FBFeedActivity = this;
		CometOptions.InviteActivity = this;

		Bundle extras = getIntent().getExtras();
		String type = extras.getString("type");
		String message = extras.getString("message");
		PassportHelper helper = PassportHelper.model(this);
		if (type.equals("image")) {
			FacebookHelper.model().feedWithImage(this, helper.m_url, message, helper.m_image);
		} else if (type.equals("tags")) {
			FacebookHelper.model().feedWithImageAndTags(this, helper.m_url, message, helper.m_image, helper.m_tags);
		} else if (type.equals("feed")) {
			FacebookHelper.model().feed(this, helper.m_url, message);
		} else if (type.equals("login")) {
			FacebookHelper.model().onCreate(this, savedInstanceState);
			FacebookHelper.model().doLogin(this);
		} else if (type.equals("Reply")) {
			CometPassport.model().showReply(this, extras.getString("tip"), extras.getString("url"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookHelper.model().handleActivityResult(requestCode, resultCode, data);
	}
}
