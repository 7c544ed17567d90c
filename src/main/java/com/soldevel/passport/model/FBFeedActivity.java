package com.soldevel.passport.model;

import android.app.Activity;

public class FBFeedActivity extends Activity {
}
