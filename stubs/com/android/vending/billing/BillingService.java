/*
 * Stand-in for Google Play's billing service (bound by the action ACTION) and its purchase screen.
 * It sells only the products a test put in (sell) and answers unpaid: the purchase screen ends
 * cancelled and the player owns nothing, unless a test's own call sets the next purchase paid
 * (nextOrderId) or gives the player an item (own). Purchases are signed with the stand-in's own
 * RSA key; publicKey() is its public half, base64, as an app's Play key is.
 */
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingService extends IInAppBillingService.Stub {
	public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	/** The order id the next purchase is paid with; null (the default) ends it cancelled. */
	public static String nextOrderId;
	/** Purchase data of the items the player owns and the app has not consumed, by purchase token. */
	public static final Map<String, String> owned = new LinkedHashMap<String, String>();
	private static final Map<String, String> products = new LinkedHashMap<String, String>();
	private static final KeyPair KEYS = newKeys();
	private static int tokens;

	public static void reset() {
		nextOrderId = null;
		owned.clear();
		products.clear();
	}

	/** Puts a product on sale, priced in micros of the currency. */
	public static void sell(String sku, String title, long priceMicros, String currency) {
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("productId", sku);
		d.put("type", "inapp");
		d.put("price", String.format("%s %.2f", currency, priceMicros / 1000000.0));
		d.put("price_amount_micros", priceMicros);
		d.put("price_currency_code", currency);
		d.put("title", title);
		d.put("description", title);
		products.put(sku, new JSONObject(d).toString());
	}

	/** Gives the player an item, as a promo code redeemed in the Play Store does. */
	public static void own(String sku, String orderId) {
		purchase("", sku, orderId, "");
	}

	public static String publicKey() {
		return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
	}

	/** What the purchase screen started with a buy intent answers when it closes. */
	public static Intent answer(Intent buyIntent) {
		Intent data = new Intent();
		if (nextOrderId == null) {
			return data.putExtra("RESPONSE_CODE", 1);
		}
		String p = purchase(buyIntent.getStringExtra("packageName"), buyIntent.getStringExtra("sku"), nextOrderId,
				buyIntent.getStringExtra("developerPayload"));
		nextOrderId = null;
		return data.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", p)
				.putExtra("INAPP_DATA_SIGNATURE", sign(p));
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> list = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (products.containsKey(sku)) {
				list.add(products.get(sku));
			}
		}
		Bundle b = response(0);
		b.putStringArrayList("DETAILS_LIST", list);
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!products.containsKey(sku)) {
			return response(4);
		}
		Bundle b = response(0);
		b.putParcelable("BUY_INTENT", new Intent("com.android.vending.billing.PURCHASE").putExtra("packageName", packageName)
				.putExtra("sku", sku).putExtra("developerPayload", developerPayload));
		return b;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String p : owned.values()) {
			skus.add(productId(p));
			data.add(p);
			signatures.add(sign(p));
		}
		Bundle b = response(0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? 0 : 8;
	}

	private static String purchase(String packageName, String sku, String orderId, String payload) {
		String token = "token" + (++tokens);
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("orderId", orderId);
		p.put("packageName", packageName);
		p.put("productId", sku);
		p.put("purchaseTime", System.currentTimeMillis());
		p.put("purchaseState", 0);
		p.put("developerPayload", payload);
		p.put("purchaseToken", token);
		String data = new JSONObject(p).toString();
		owned.put(token, data);
		return data;
	}

	private static String productId(String data) {
		try {
			return new JSONObject(data).getString("productId");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}

	private static String sign(String data) {
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initSign(KEYS.getPrivate());
			s.update(data.getBytes("UTF-8"));
			return Base64.getEncoder().encodeToString(s.sign());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static KeyPair newKeys() {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			return g.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
