// Stand-in for the Facebook SDK 3.x WebDialog, its requests dialog only: in place of Facebook's page
// it shows a plain Android dialog listing the signed-in user's friends (only those named in "to"
// when given, already ticked). Send records the request in Request.posts as
// {"path": "apprequests", "params": {title, message, to}} and answers {request, to[0], to[1], ...}.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.session = session;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(this);
		}
	}

	private final RequestsDialogBuilder b;

	private WebDialog(RequestsDialogBuilder builder) {
		b = builder;
	}

	// Like Facebook's page, the dialog loads the friend list first (a Graph request of the stand-in).
	public void show() {
		Request.newGraphPathRequest(b.session, "/me/invitable_friends", new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (response.getError() != null) {
					b.listener.onComplete(null, new FacebookException(response.getError().getErrorMessage()));
					return;
				}
				String to = b.parameters.getString("to");
				JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
				final List<String> ids = new ArrayList<String>();
				List<String> names = new ArrayList<String>();
				for (int i = 0; data != null && i < data.length(); i++) {
					JSONObject friend = data.optJSONObject(i);
					if (to == null || Arrays.asList(to.split(",")).contains(friend.optString("id"))) {
						ids.add(friend.optString("id"));
						names.add(friend.optString("name"));
					}
				}
				final boolean[] ticked = new boolean[ids.size()];
				Arrays.fill(ticked, to != null);
				new AlertDialog.Builder(b.context).setTitle(b.parameters.getString("title"))
						.setMultiChoiceItems(names.toArray(new String[0]), ticked, (dialog, which, isChecked) -> ticked[which] = isChecked)
						.setPositiveButton("Send", (dialog, which) -> send(ids, ticked))
						.setNegativeButton("Cancel", (dialog, which) -> b.listener.onComplete(null, new FacebookException("cancelled")))
						.setCancelable(false).show();
			}
		}).executeAsync();
	}

	private void send(List<String> ids, boolean[] ticked) {
		Bundle values = new Bundle();
		List<String> chosen = new ArrayList<String>();
		for (int i = 0; i < ids.size(); i++) {
			if (ticked[i]) {
				values.putString("to[" + chosen.size() + "]", ids.get(i));
				chosen.add(ids.get(i));
			}
		}
		try {
			Request.posts.add(new JSONObject().put("path", "apprequests").put("params", new JSONObject()
					.put("title", b.parameters.getString("title")).put("message", b.parameters.getString("message"))
					.put("to", String.join(",", chosen))));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		values.putString("request", "request-" + Request.posts.size());
		b.listener.onComplete(values, null);
	}
}
