// Stand-in for the Facebook SDK 3.x Session: signs in the user a test or the example put with
// putUser, with no login screen; with no user put, every opening ends closed (login failed).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Session {
	private static final String TAG = "FbSession";
	private static final String SAVED_KEY = "stand_in.facebook.session";

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class Builder {
		private final Context context;
		private String applicationId;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			Session session = new Session(context);
			session.applicationId = applicationId;
			return session;
		}
	}

	public static final class OpenRequest {
		private StatusCallback callback;
		private List<String> permissions;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	// The user the stand-in signs in (Graph /me JSON) and that user's friends; null = nobody.
	private static volatile JSONObject putMe;
	private static volatile JSONArray putFriends;
	private static volatile Session activeSession;

	private String applicationId;
	private volatile SessionState state = SessionState.CREATED;
	private volatile String accessToken;
	private final List<String> permissions = Collections.synchronizedList(new ArrayList<String>());
	private final List<StatusCallback> callbacks = Collections.synchronizedList(new ArrayList<StatusCallback>());

	public Session(Context context) {
	}

	/**
	 * Test hook: the user the next openings sign in. me is the Graph /me JSON (id, name, gender,
	 * age_range{min}); friends is an array of {id, name} (null = none). putUser(null, null) clears
	 * it, so openings fail and Graph requests answer an error.
	 */
	public static void putUser(JSONObject me, JSONArray friends) {
		putMe = copy(me);
		putFriends = me == null ? null : (friends == null ? new JSONArray() : copy(friends));
	}

	static JSONObject putMe() {
		return copy(putMe);
	}

	static JSONArray putFriends() {
		return copy(putFriends);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle savedInstanceState) {
		Bundle saved = savedInstanceState == null ? null : savedInstanceState.getBundle(SAVED_KEY);
		if (saved == null) {
			return null;
		}
		Session session = new Session(context);
		session.applicationId = saved.getString("applicationId");
		session.accessToken = saved.getString("accessToken");
		ArrayList<String> savedPermissions = saved.getStringArrayList("permissions");
		if (savedPermissions != null) {
			session.permissions.addAll(savedPermissions);
		}
		SessionState savedState = SessionState.valueOf(saved.getString("state"));
		session.state = savedState == SessionState.OPENING ? SessionState.CREATED : savedState;
		session.addCallback(callback);
		return session;
	}

	public static void saveSession(Session session, Bundle outState) {
		if (session == null || outState == null) {
			return;
		}
		Bundle saved = new Bundle();
		saved.putString("applicationId", session.applicationId);
		saved.putString("accessToken", session.accessToken);
		saved.putStringArrayList("permissions", new ArrayList<String>(session.getPermissions()));
		saved.putString("state", session.state.name());
		outState.putBundle(SAVED_KEY, saved);
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		return openActiveSession(activity, allowLoginUI, null, callback);
	}

	// A new session (with the application id of the current active one) becomes active and is opened.
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
		Session session = new Session(activity);
		Session current = activeSession;
		if (current != null) {
			session.applicationId = current.applicationId;
		}
		setActiveSession(session);
		session.open(callback, permissions, true);
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<String> getPermissions() {
		synchronized (permissions) {
			return Collections.unmodifiableList(new ArrayList<String>(permissions));
		}
	}

	public boolean isOpened() {
		SessionState s = state;
		return s == SessionState.OPENED || s == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		SessionState s = state;
		return s == SessionState.CLOSED || s == SessionState.CLOSED_LOGIN_FAILED;
	}

	public void addCallback(StatusCallback callback) {
		synchronized (callbacks) {
			if (callback != null && !callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	// The stand-in starts no login activity, so there is never a result for it.
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void openForRead(OpenRequest openRequest) {
		open(openRequest.callback, openRequest.permissions, true);
	}

	public void openForPublish(OpenRequest openRequest) {
		open(openRequest.callback, openRequest.permissions, true);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		open(null, newPermissionsRequest.permissions, false);
	}

	public void close() {
		closeWith(false);
	}

	public void closeAndClearTokenInformation() {
		closeWith(true);
	}

	private void closeWith(boolean clear) {
		if (clear) {
			accessToken = null;
			permissions.clear();
		}
		if (isClosed()) {
			return;
		}
		state = SessionState.CLOSED;
		post(SessionState.CLOSED, null);
	}

	// The callbacks hear OPENING first; the login finishes on the main looper, like after a login screen:
	// the session is then opened for the put user, or closed (login failed) when none was put. A session
	// closed meanwhile stays closed.
	private void open(StatusCallback callback, final List<String> asked, boolean markOpening) {
		addCallback(callback);
		if (markOpening && !isOpened()) {
			state = SessionState.OPENING;
			post(SessionState.OPENING, null);
		}
		final List<String> askedCopy = asked == null ? new ArrayList<String>() : new ArrayList<String>(asked);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (state == SessionState.CLOSED) {
					return;
				}
				JSONObject me = putMe;
				if (me == null) {
					accessToken = null;
					state = SessionState.CLOSED_LOGIN_FAILED;
					report(state, new Exception("login failed: no user signed in"));
					return;
				}
				SessionState next = isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED;
				accessToken = "token-" + me.optString("id");
				synchronized (permissions) {
					for (String permission : askedCopy) {
						if (!permissions.contains(permission)) {
							permissions.add(permission);
						}
					}
				}
				state = next;
				report(next, null);
			}
		});
	}

	private void post(final SessionState newState, final Exception exception) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				report(newState, exception);
			}
		});
	}

	// Runs on the main looper; tells the callbacks the session has at that moment.
	private void report(SessionState newState, Exception exception) {
		Log.d(TAG, "state " + newState);
		List<StatusCallback> now;
		synchronized (callbacks) {
			now = new ArrayList<StatusCallback>(callbacks);
		}
		for (StatusCallback callback : now) {
			callback.call(this, newState, exception);
		}
	}

	private static JSONObject copy(JSONObject json) {
		try {
			return json == null ? null : new JSONObject(json.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static JSONArray copy(JSONArray json) {
		try {
			return json == null ? null : new JSONArray(json.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
