// Stand-in for the Amazon In-App Purchasing v2 UserData: the store's user.
package com.amazon.device.iap.model;

public class UserData {
	private final String userId;

	public UserData(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
