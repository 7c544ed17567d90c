// Stand-in for the Amazon In-App Purchasing v2 RequestId: a unique id for one store call.
package com.amazon.device.iap.model;

import java.util.UUID;

public class RequestId {
	private final String id = UUID.randomUUID().toString();

	@Override
	public String toString() {
		return id;
	}
}
