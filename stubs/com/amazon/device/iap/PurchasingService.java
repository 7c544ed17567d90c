// Stand-in for the Amazon In-App Purchasing v2 PurchasingService: answers each call on the main
// looper to the listener registered at the time of the call. It knows only the products a test
// put into `products`; a purchase ends not paid unless a test sets `paid`; with `failing` set,
// every answer is FAILED. It keeps no past purchases, so getPurchaseUpdates has nothing to answer.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PurchasingService {
	public static boolean IS_SANDBOX_MODE = true;

	/** Test hooks: the store's products by sku, whether a purchase gets paid, whether the store fails. */
	public static final Map<String, Product> products = new HashMap<String, Product>();
	public static volatile boolean paid = false;
	public static volatile boolean failing = false;

	/** The user the store answers for. */
	public static final String USER_ID = "amazon-user-1";

	static PurchasingListener listener;
	private static int receipts = 0;

	private PurchasingService() {
	}

	public static void registerListener(Context context, PurchasingListener purchasingListener) {
		listener = purchasingListener;
	}

	public static RequestId getProductData(Set<String> skus) {
		final Map<String, Product> known = new HashMap<String, Product>();
		for (String sku : skus) {
			if (products.containsKey(sku)) {
				known.put(sku, products.get(sku));
			}
		}
		final ProductDataResponse response = new ProductDataResponse(failing ? ProductDataResponse.RequestStatus.FAILED
				: ProductDataResponse.RequestStatus.SUCCESSFUL, failing ? null : known);
		final PurchasingListener l = listener;
		return answer(new Runnable() {
			public void run() {
				l.onProductDataResponse(response);
			}
		});
	}

	public static RequestId getUserData() {
		final UserDataResponse response = failing ? new UserDataResponse(UserDataResponse.RequestStatus.FAILED, null)
				: new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, USER_ID);
		final PurchasingListener l = listener;
		return answer(new Runnable() {
			public void run() {
				l.onUserDataResponse(response);
			}
		});
	}

	public static RequestId getPurchaseUpdates(boolean reset) {
		return new RequestId();
	}

	public static RequestId purchase(String sku) {
		final PurchaseResponse response;
		if (failing) {
			response = new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null);
		} else if (!products.containsKey(sku)) {
			response = new PurchaseResponse(PurchaseResponse.RequestStatus.INVALID_SKU, null);
		} else if (paid) {
			response = new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, new Receipt("receipt-" + (++receipts)));
		} else {
			// The user left the store's purchase screen without paying.
			response = new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null);
		}
		final PurchasingListener l = listener;
		return answer(new Runnable() {
			public void run() {
				l.onPurchaseResponse(response);
			}
		});
	}

	private static RequestId answer(Runnable delivery) {
		new Handler(Looper.getMainLooper()).post(delivery);
		return new RequestId();
	}
}
