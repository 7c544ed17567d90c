package com.soldevel.passport.model;

import android.app.Activity;

public class RegActivity extends Activity {
}
