package com.soldevel.passport.model;

import com.amazon.device.iap.PurchasingListener;

public class AmazonPurchasingListener implements PurchasingListener {
	private AmazonIapHelper helper;

	public AmazonPurchasingListener(AmazonIapHelper helper) {
		this.helper = helper;
	}
}
