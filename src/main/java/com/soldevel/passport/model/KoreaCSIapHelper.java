package com.soldevel.passport.model;

import android.app.Activity;

public class KoreaCSIapHelper extends Activity {
}
