// Stand-in for the Facebook SDK 3.x Request: answers Graph calls from the user put with
// Session.putUser, on a background thread; posts need publish_actions and are recorded in Request.posts.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request is answered in memory by answer(), which first needs an open session and a put
 * user, and then deliver() hands the Response to whichever of the three callbacks was set; the
 * real Request sends each call over HTTP to the Graph API instead.
 */
public class Request {
	private static final String TAG = "FbRequest";

	/** Every POST, oldest first: {"path": <graph path as given>, "params": {<name>: <value as text; a Bitmap as "<w>x<h>">}}. */
	public static final List<JSONObject> posts = Collections.synchronizedList(new ArrayList<JSONObject>());

	private static final AtomicLong nextId = new AtomicLong(1000);

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final HttpMethod method;
	private final Callback callback;
	private GraphUserCallback userCallback;
	private GraphUserListCallback userListCallback;
	private Bundle parameters;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.method = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "/me", null, HttpMethod.GET, null);
		request.userCallback = callback;
		return request;
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		Request request = new Request(session, "/me/friends", null, HttpMethod.GET, null);
		request.userListCallback = callback;
		return request;
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		executeBatchAsync(this);
	}

	// Runs the requests in order on one background thread; each callback is delivered on the main looper.
	public static void executeBatchAsync(final Request... requests) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (final Request request : requests) {
					final Response response = request.answer();
					Log.d(TAG, request.method + " " + request.graphPath + " -> " + response);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							request.deliver(response);
						}
					});
				}
			}
		}, "graph-request").start();
	}

	private Response answer() {
		if (session == null || !session.isOpened()) {
			return failed("session is closed");
		}
		JSONObject me = Session.putMe();
		if (me == null) {
			return failed("no user is signed in");
		}
		try {
			if (method == HttpMethod.POST) {
				if (!session.getPermissions().contains("publish_actions")) {
					return failed("(#200) posting needs the publish_actions permission");
				}
				JSONObject params = new JSONObject();
				if (parameters != null) {
					for (String key : parameters.keySet()) {
						Object value = parameters.get(key);
						if (value instanceof Bitmap) {
							value = ((Bitmap) value).getWidth() + "x" + ((Bitmap) value).getHeight();
						}
						params.put(key, String.valueOf(value));
					}
				}
				posts.add(new JSONObject().put("path", graphPath).put("params", params));
				// A post gets a made-up id counting up from 1001 and nothing is sent, whereas the
				// real SDK returns the id that Facebook's server assigns.
				return new Response(new Graph(new JSONObject().put("id", String.valueOf(nextId.incrementAndGet()))), null);
			}
			String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
			if (path.equals("me")) {
				return new Response(new Graph(me), null);
			}
			if (path.equals("me/friends") || path.equals("me/invitable_friends")) {
				return new Response(new Graph(new JSONObject().put("data", Session.putFriends())), null);
			}
		} catch (JSONException e) {
			return failed(e.getMessage());
		}
		// Any other GET path answers an error here, whereas the real Request sends any path to the
		// Graph API.
		return failed("unknown graph path: " + graphPath);
	}

	private static Response failed(String message) {
		return new Response(null, new FacebookRequestError(message));
	}

	private void deliver(Response response) {
		GraphObject graph = response.getGraphObject();
		if (callback != null) {
			callback.onCompleted(response);
		}
		if (userCallback != null) {
			userCallback.onCompleted(graph == null ? null : (GraphUser) graph, response);
		}
		if (userListCallback != null) {
			List<GraphUser> users = null;
			if (graph != null) {
				users = new ArrayList<GraphUser>();
				JSONArray data = graph.getInnerJSONObject().optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					users.add(new Graph(data.optJSONObject(i)));
				}
			}
			userListCallback.onCompleted(users, response);
		}
	}

	// A Graph answer (or one friend) over its JSON.
	private static final class Graph implements GraphUser {
		private final JSONObject json;

		Graph(JSONObject json) {
			this.json = json == null ? new JSONObject() : json;
		}

		@Override
		public JSONObject getInnerJSONObject() {
			return json;
		}

		@Override
		public String getId() {
			return json.has("id") ? json.opt("id").toString() : null;
		}

		@Override
		public String getName() {
			return json.has("name") ? json.opt("name").toString() : null;
		}

		@Override
		public String toString() {
			return json.toString();
		}
	}
}
