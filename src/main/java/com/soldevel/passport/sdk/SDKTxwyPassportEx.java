/*
 * Payments go through passportGooglePay, which sets PassportHelper's mark and chooses a Play key
 * before CometPassport starts the purchase. The other members are a pass-through and fixed
 * platform numbers.
 */
package com.soldevel.passport.sdk;

import android.app.Activity;

import com.soldevel.passport.model.CometPassport;
import com.soldevel.passport.model.PassportHelper;
import com.soldevel.passport.model.PassportIabHelper;
import com.soldevel.passport.model.billing.SkuDetails;

import java.util.List;

/**
 * The SDK's second public face: Google Play payments and the platform constants.
 */
public class SDKTxwyPassportEx {
	public static final int TXWY_PLATFORM_MGPLAY = 1;
	public static final int TXWY_PLATFORM_COMETPASSPORT = 2;
	public static final int TXWY_PLATFORM_COMETID = 3;
	public static final int TXWY_PLATFORM_TXWY = 4;

	/**
	 * The game supplies this delegate in two forms: a call with no arguments and one with the
	 * products as SkuDetails.
	 */
	public interface InventoryDelegete {
		void txwyDidInventory();

		void txwyDidInventory(List<SkuDetails> skus);
	}

	public static void passportGooglePay(Activity ctx, String svrID, String productID, String mark,
			SDKTxwyPassport.PassportPayDelegete delegete) {
		// The billing helper reports a cancelled purchase with the game's mark.
		PassportHelper.model(ctx).m_mark = mark;
		String publickey = PassportHelper.model(ctx).m_pubkey;
		// The key sent by the server is used when present; only a null or empty one falls back to
		// getIABPubKey for the appid.
		if (publickey == null || publickey.length() == 0) {
			publickey = PassportIabHelper.getIABPubKey(PassportHelper.model(ctx).m_appid);
		}
		// The argument order changes here: CometPassport takes productID before svrID.
		CometPassport.model().passportGooglePay(ctx, publickey, productID, svrID, delegete);
	}

	public static String getFacebookHashKey(Activity ctx) {
		return CometPassport.getHashKey(ctx);
	}
}
