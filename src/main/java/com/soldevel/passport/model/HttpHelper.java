/*
 * Sends one request per call over HttpURLConnection. request does the work, POSTing when a body is
 * given and GETting otherwise. The public methods return its text as it is or parsed into a
 * JSONObject.
 */
package com.soldevel.passport.model;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking HTTP for the worker threads. A failure gives an empty answer, never null.
 */
public class HttpHelper {
	private static final String TAG = "HttpHelper";
	private static final int TIMEOUT = 15000;

	/** POSTs a form-encoded body (k=v&...) and parses the answer as a JSON object. */
	public static JSONObject post(String url, String body) {
		return toJSON(request(url, body));
	}

	public static JSONObject get(String url) {
		return toJSON(request(url, null));
	}

	public static String getWithString(String url) {
		return request(url, null);
	}

	/**
	 * Text that is not a JSON object, including the empty text of a failure, becomes an empty
	 * JSONObject.
	 */
	private static JSONObject toJSON(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			Log.e(TAG, "not a JSON object: " + text);
			return new JSONObject();
		}
	}

	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Codes of 400 and up are read from the error stream, so a server error's body still
			// comes back as text.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					text.write(buf, 0, n);
				}
				in.close();
			}
			// The bytes are decoded as UTF-8 whatever charset the answer declares.
			return text.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, url, e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
