// Stand-in for the Amazon In-App Purchasing v2 ProductDataResponse: the store's answer to
// getProductData, with the products it knows among the skus asked for.
package com.amazon.device.iap.model;

import java.util.Map;

public class ProductDataResponse {
	public enum RequestStatus {
		SUCCESSFUL,
		FAILED
	}

	private final RequestStatus status;
	private final Map<String, Product> productData;

	public ProductDataResponse(RequestStatus status, Map<String, Product> productData) {
		this.status = status;
		this.productData = productData;
	}

	public RequestStatus getRequestStatus() {
		return status;
	}

	public Map<String, Product> getProductData() {
		return productData;
	}
}
