// Stand-in for the Amazon In-App Purchasing v2 UserDataResponse: the store's answer to
// getUserData.
package com.amazon.device.iap.model;

public class UserDataResponse {
	public enum RequestStatus {
		SUCCESSFUL,
		FAILED
	}

	private final RequestStatus status;
	private final UserData userData;

	public UserDataResponse(RequestStatus status, String userId) {
		this.status = status;
		this.userData = userId == null ? null : new UserData(userId);
	}

	public RequestStatus getRequestStatus() {
		return status;
	}

	public UserData getUserData() {
		return userData;
	}
}
