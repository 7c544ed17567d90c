// Stand-in for the TyrantDB game tracker: records what it was told in TyrantdbGameTracker.calls,
// sends nothing.
package com.xindong.tyrantdb;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TyrantdbGameTracker {
	public enum TGTUserType {
		TGTTypeRegistered
	}

	public enum TGTUserSex {
		TGTSexMale,
		TGTSexFemale,
		TGTSexUnknown
	}

	/**
	 * What it was told, oldest first: "init:<appId>:<channel>", "setUser:<userId>:<type>:<sex>:<age>:<name>",
	 * "setServer:<serverId>", "setLevel:<level>".
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private TyrantdbGameTracker() {
	}

	public static void init(Activity activity, String appId, String channel, Object options) {
		calls.add("init:" + appId + ":" + channel);
	}

	public static void setUser(String userId, TGTUserType userType, TGTUserSex userSex, int age, String name) {
		calls.add("setUser:" + userId + ":" + userType + ":" + userSex + ":" + age + ":" + name);
	}

	public static void setServer(String serverId) {
		calls.add("setServer:" + serverId);
	}

	public static void setLevel(int level) {
		calls.add("setLevel:" + level);
	}
}
