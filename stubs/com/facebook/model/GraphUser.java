// Stand-in for the Facebook SDK 3.x GraphUser: a Graph user (the signed-in user or a friend).
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();

	String getName();
}
