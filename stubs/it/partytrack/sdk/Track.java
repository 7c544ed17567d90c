// Stand-in for the PartyTrack SDK Track: records what it was told in Track.calls, sends nothing.
package it.partytrack.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Track {
	/** What it was told, oldest first: "start:<appId>:<appKey>". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private Track() {
	}

	public static void start(Context context, int appId, String appKey) {
		calls.add("start:" + appId + ":" + appKey);
	}
}
