/*
 * Turns the Amazon store's three callbacks into calls on the game's delegates, reached through
 * helper.passport(). User data stores the Amazon user id, product data reports an inventory or its
 * absence, and a purchase reports a payment or a cancel.
 */
package com.soldevel.passport.model;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.UserDataResponse;

/** Hands the Amazon store's answers to the game's delegates. */
public class AmazonPurchasingListener implements PurchasingListener {
	private static final String TAG = "amazonIAP";
	private AmazonIapHelper helper;

	public AmazonPurchasingListener(AmazonIapHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onUserDataResponse(UserDataResponse response) {
		Log.d(TAG, "onUserDataResponse: " + response.getRequestStatus());
		if (response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL) {
			// Only a successful answer records the id; any other status leaves amazon_userid as it
			// was.
			helper.passport().amazon_userid = response.getUserData().getUserId();
		}
	}

	@Override
	public void onProductDataResponse(ProductDataResponse response) {
		Log.d(TAG, "onProductDataResponse: " + response.getRequestStatus());
		// Without a product the store knows, the game hears that there is nothing to show.
		if (response.getRequestStatus() == ProductDataResponse.RequestStatus.SUCCESSFUL
				&& !response.getProductData().isEmpty()) {
			helper.passport().m_amazon_inventory_delegete.amazonDidInventory(response.getProductData());
		} else {
			helper.passport().m_amazon_inventory_delegete.amazonDidInventory();
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		PassportHelper passport = helper.passport();
		Log.d(TAG, "onPurchaseResponse: " + response.getRequestStatus() + " price:" + passport.amazon_price);
		if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
			// Reports the receipt id as the order, price 0, amazon_mark in the slot where the Play
			// flow passes a currency code, and level 1.
			passport.m_pay_delegete.txwyDidPay(response.getReceipt().getReceiptId(), 0, passport.amazon_mark, 1);
		} else {
			// Every status but SUCCESSFUL, such as FAILED or ALREADY_PURCHASED, is reported as a
			// cancel.
			passport.m_pay_delegete.txwyPayCancelled();
		}
	}
}
