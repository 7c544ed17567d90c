// Stand-in for the Amazon In-App Purchasing v2 PurchasingService: keeps the listener and
// answers each call with a new RequestId; no store responses yet.
package com.amazon.device.iap;

import android.content.Context;

import com.amazon.device.iap.model.RequestId;

import java.util.Set;

public class PurchasingService {
	public static boolean IS_SANDBOX_MODE = true;

	static PurchasingListener listener;

	private PurchasingService() {
	}

	public static void registerListener(Context context, PurchasingListener purchasingListener) {
		listener = purchasingListener;
	}

	public static RequestId getProductData(Set<String> skus) {
		return new RequestId();
	}

	public static RequestId getUserData() {
		return new RequestId();
	}

	public static RequestId getPurchaseUpdates(boolean reset) {
		return new RequestId();
	}

	public static RequestId purchase(String sku) {
		return new RequestId();
	}
}
