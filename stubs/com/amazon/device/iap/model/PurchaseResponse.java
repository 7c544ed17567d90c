// Stand-in for the Amazon In-App Purchasing v2 PurchaseResponse: the store's answer to purchase,
// with a receipt only when it was paid.
package com.amazon.device.iap.model;

public class PurchaseResponse {
	public enum RequestStatus {
		SUCCESSFUL,
		FAILED,
		INVALID_SKU
	}

	private final RequestStatus status;
	private final Receipt receipt;

	public PurchaseResponse(RequestStatus status, Receipt receipt) {
		this.status = status;
		this.receipt = receipt;
	}

	public RequestStatus getRequestStatus() {
		return status;
	}

	public Receipt getReceipt() {
		return receipt;
	}
}
