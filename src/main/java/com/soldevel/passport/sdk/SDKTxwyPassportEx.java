package com.soldevel.passport.sdk;

import android.app.Activity;

import com.soldevel.passport.model.CometPassport;
import com.soldevel.passport.model.billing.SkuDetails;

import java.util.List;

public class SDKTxwyPassportEx {
	public static final int TXWY_PLATFORM_MGPLAY = 1;
	public static final int TXWY_PLATFORM_COMETPASSPORT = 2;
	public static final int TXWY_PLATFORM_COMETID = 3;
	public static final int TXWY_PLATFORM_TXWY = 4;

	public interface InventoryDelegete {
		void txwyDidInventory();

		void txwyDidInventory(List<SkuDetails> skus);
	}

	public static void passportGooglePay(Activity ctx, String svrID, String productID, String mark,
			SDKTxwyPassport.PassportPayDelegete delegete) {
	}

	public static String getFacebookHashKey(Activity ctx) {
		return CometPassport.getHashKey(ctx);
	}
}
