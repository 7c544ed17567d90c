package com.soldevel.passport.wxapi;

import android.app.Activity;

public class WXEntryActivity extends Activity {
}
