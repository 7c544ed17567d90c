// Stand-in for the Facebook SDK 3.x FacebookException: how a stand-in dialog ends in error or is cancelled.
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
