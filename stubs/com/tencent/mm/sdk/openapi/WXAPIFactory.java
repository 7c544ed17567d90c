// Stand-in for the WeChat open SDK's WXAPIFactory: there is no WeChat app here, so a message sent
// through a registered IWXAPI is recorded in WXAPIFactory.shared instead of being handed to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXAPIFactory {
	/** Every message sent, oldest first: {appId, scene, title, description, url}. */
	public static final List<JSONObject> shared = Collections.synchronizedList(new ArrayList<JSONObject>());

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			private boolean registered;

			@Override
			public boolean registerApp(String id) {
				registered = id != null && id.equals(appId);
				return registered;
			}

			// Only an app registered under its own id may send.
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (!registered) {
					return false;
				}
				try {
					shared.add(new JSONObject().put("appId", appId).put("scene", req.scene)
							.put("title", req.message.title).put("description", req.message.description)
							.put("url", req.message.mediaObject.webpageUrl));
				} catch (JSONException e) {
					return false;
				}
				return true;
			}
		};
	}
}
