// Stand-in for the Amazon In-App Purchasing v2 Receipt: the store's record of a paid purchase.
package com.amazon.device.iap.model;

public class Receipt {
	private final String receiptId;

	public Receipt(String receiptId) {
		this.receiptId = receiptId;
	}

	public String getReceiptId() {
		return receiptId;
	}
}
