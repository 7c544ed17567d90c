// Stand-in for the Facebook SDK 3.x AppEventsLogger: records the app events it is given
// in a public list and sends nothing.
package com.facebook;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
	/** Everything logged, oldest first: "activateApp:<appId>", "<event>", "<event>:<value>", "purchase:<amount> <currency>". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private AppEventsLogger() {
	}

	public static void activateApp(Context context, String applicationId) {
		events.add("activateApp:" + applicationId);
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static AppEventsLogger newLogger(Context context, String applicationId, Session session) {
		return new AppEventsLogger();
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		events.add("purchase:" + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
	}

	public void logEvent(String eventName) {
		events.add(eventName);
	}

	public void logEvent(String eventName, double valueToSum) {
		events.add(eventName + ":" + valueToSum);
	}
}
