// Stand-in for the Korean app stores' in-app billing: SK's T store, NHN's store and the CS
// store, one instance each. A purchase is answered on the main looper and ends not paid unless a
// test sets `paid` on that store.
package koreastub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KoreaStore {
	public static final KoreaStore SK = new KoreaStore("sk");
	public static final KoreaStore NHN = new KoreaStore("nhn");
	public static final KoreaStore CS = new KoreaStore("cs");

	/** The store's answer to one purchase. */
	public interface Listener {
		void onPaid(String orderId, String receipt);

		void onFailed(String error);
	}

	/** Test hook: whether a purchase gets paid. */
	public volatile boolean paid = false;
	/** Each purchase, oldest first: "<order id> <credentials...> <product id>". */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private final String name;
	private int orders = 0;

	private KoreaStore(String name) {
		this.name = name;
	}

	/** Starts a purchase in the store's own screen over ctx; returns the store's order id. */
	public String purchase(Activity ctx, String productId, final Listener listener, String... credentials) {
		final String orderId = name + "-" + (++orders);
		calls.add(orderId + " " + String.join(" ", credentials) + " " + productId);
		final boolean isPaid = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (isPaid) {
					listener.onPaid(orderId, "receipt-of-" + orderId);
				} else {
					listener.onFailed("user cancelled");
				}
			}
		});
		return orderId;
	}
}
