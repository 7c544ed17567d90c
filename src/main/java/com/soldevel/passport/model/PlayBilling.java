package com.soldevel.passport.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play's in-app billing (version 3) for the SDK's billing helpers. Each job binds Play's
 * billing service by its intent action; a purchase shows Play's purchase screen from IabActivity,
 * so that its answer comes back into the SDK, and is checked against the app's Play key and
 * consumed before the helper reports it.
 */
class PlayBilling {
	private static final String TAG = "PlayBilling";
	static final int API = 3;

	/** A job for the bound service; service is null when the device has no Play billing. */
	interface Job {
		void run(IInAppBillingService service) throws RemoteException, JSONException;
	}

	/** How a purchase ended: paid (checked and consumed; receipt is Play's purchase data), or not. */
	interface Result {
		void paid(JSONObject purchase, JSONObject details, String receipt);

		void cancelled();
	}

	private static Result m_pending;
	private static String m_pendingKey;

	/** Binds Play's billing service for one job and unbinds it after. */
	static void connect(Activity ctx, final Job job) {
		final Context app = ctx.getApplicationContext();
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				run(job, IInAppBillingService.Stub.asInterface(binder));
				app.unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		if (!app.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
			run(job, null);
		}
	}

	/** Runs a job; a failed call to Play ends it as on a device without Play billing. */
	private static void run(Job job, IInAppBillingService service) {
		try {
			job.run(service);
		} catch (RemoteException | JSONException e) {
			Log.e(TAG, "Google Play billing failed", e);
			if (service != null) {
				run(job, null);
			}
		}
	}

	/** Buys sku through Play's purchase screen; the purchase must check against publickey. */
	static void buy(final Activity ctx, final String publickey, final String sku, final String payload,
			final Result result) {
		connect(ctx, new Job() {
			public void run(IInAppBillingService service) throws RemoteException {
				Bundle buy = service == null ? null : service.getBuyIntent(API, ctx.getPackageName(), sku, "inapp", payload);
				if (buy == null || buy.getInt("RESPONSE_CODE") != 0) {
					Log.d(TAG, "no purchase screen for " + sku);
					result.cancelled();
					return;
				}
				m_pending = result;
				m_pendingKey = publickey;
				Intent intent = new Intent(ctx, IabActivity.class);
				intent.putExtra("buy", (Intent) buy.getParcelable("BUY_INTENT"));
				ctx.startActivity(intent);
			}
		});
	}

	/** Play's purchase screen answered (IabActivity hands the answer on). */
	static void onPurchaseResult(final Activity ctx, final Intent data) {
		final Result result = m_pending;
		final String publickey = m_pendingKey;
		m_pending = null;
		if (data == null || data.getIntExtra("RESPONSE_CODE", 1) != 0) {
			result.cancelled();
			return;
		}
		connect(ctx, new Job() {
			public void run(IInAppBillingService service) throws RemoteException, JSONException {
				if (service == null) {
					result.cancelled();
					return;
				}
				complete(ctx, service, publickey, data.getStringExtra("INAPP_PURCHASE_DATA"),
						data.getStringExtra("INAPP_DATA_SIGNATURE"), result);
			}
		});
	}

	/** Checks a purchase Play reported against publickey, consumes it and hands it on with its product's details. */
	static void complete(Activity ctx, IInAppBillingService service, String publickey, String data, String signature,
			Result result) throws RemoteException, JSONException {
		if (!verify(publickey, data, signature)) {
			Log.d(TAG, "purchase signature does not match: " + data);
			NotifyWnd.show(ctx.getString(CometIabHelper.model().getIdentifier("ERROR_PAY_FAILED", "string")));
			result.cancelled();
			return;
		}
		JSONObject purchase = new JSONObject(data);
		List<String> details = skuDetails(ctx, service, Arrays.asList(purchase.getString("productId")));
		if (service.consumePurchase(API, ctx.getPackageName(), purchase.getString("purchaseToken")) != 0) {
			result.cancelled();
			return;
		}
		result.paid(purchase, details.isEmpty() ? new JSONObject() : new JSONObject(details.get(0)), data);
	}

	/** Play's details (JSON) of the products it sells among skus. */
	static List<String> skuDetails(Context ctx, IInAppBillingService service, List<String> skus)
			throws RemoteException {
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
		Bundle answer = service.getSkuDetails(API, ctx.getPackageName(), "inapp", query);
		List<String> list = answer.getInt("RESPONSE_CODE") == 0 ? answer.getStringArrayList("DETAILS_LIST") : null;
		return list == null ? new ArrayList<String>() : list;
	}

	/** The purchase's price in the currency's units. */
	static double price(JSONObject details) {
		return details.optLong("price_amount_micros") / 1000000.0;
	}

	/** Whether signature is the app's Play key's SHA1withRSA signature of data. */
	static boolean verify(String publickey, String data, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publickey, Base64.DEFAULT))));
			sig.update(data.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
