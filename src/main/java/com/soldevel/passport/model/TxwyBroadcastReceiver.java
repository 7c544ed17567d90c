package com.soldevel.passport.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TxwyBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
