// Stand-in for the Amazon In-App Purchasing v2 PurchasingListener: where the store delivers its
// answers (the answers the SDK's listener handles).
package com.amazon.device.iap;

import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.UserDataResponse;

public interface PurchasingListener {
	void onUserDataResponse(UserDataResponse response);

	void onProductDataResponse(ProductDataResponse response);

	void onPurchaseResponse(PurchaseResponse response);
}
