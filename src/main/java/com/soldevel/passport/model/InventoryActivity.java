/*
 * Builds a list screen. Its header offers the offer wall, the point exchange and the web charge
 * page, and its rows are Play products. The product ids come from PassportHelper's comma-separated
 * m_products. PlayBilling.connect fetches their details into the adapter. Each row's button closes
 * the screen and buys its product through SDKTxwyPassportEx.passportGooglePay. Payments start on
 * m_from, the game's activity, so they do not depend on this screen, which finishes first.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.soldevel.passport.model.billing.SkuDetails;
import com.soldevel.passport.sdk.SDKTxwyPassportEx;

import java.util.Arrays;
import java.util.List;

import offerwallstub.OfferWall;

import org.json.JSONException;

/**
 * The charge screen of a Google-pay game: the products this app sells (m_products, with Play's
 * details), each bought through Google Play for the game's svrId/mark; the web charge page; and
 * the offer wall, whose points it exchanges. Back closes it as a cancelled payment.
 */
public class InventoryActivity extends Activity {
	private Activity m_from;
	private String m_svrId;
	private String m_mark;

	private int getIdentifier(String name, String type) {
		return getApplicationContext().getResources().getIdentifier(name, type, getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CometOptions.inventoryActivity = this;
		// The game's activity is captured on entry, and every payment started here uses it, even
		// if CometOptions.appActivity changes later.
		m_from = CometOptions.appActivity;
		m_svrId = getIntent().getExtras().getString("svrId");
		m_mark = getIntent().getExtras().getString("mark");
		setContentView(getIdentifier("layout_charge", "layout"));

		ListView list = (ListView) findViewById(getIdentifier("listview", "id"));
		View header = getLayoutInflater().inflate(getIdentifier("layout_list_header", "layout"), list, false);
		// The header is added as a row that cannot be selected, so it scrolls with the products
		// and is not one of the adapter's items.
		list.addHeaderView(header, null, false);
		header.findViewById(getIdentifier("topjoy_offer_btn", "id")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				OfferWall.show(InventoryActivity.this);
			}
		});
		header.findViewById(getIdentifier("topjoy_offer_adexchange_btn", "id")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				adExchange();
			}
		});
		header.findViewById(getIdentifier("other_pay_id", "id")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PassportHelper helper = PassportHelper.model(InventoryActivity.this);
				finish();
				// Opens the web charge with amount 0 and price 0.0, passing the game's mark, pay
				// level and delegate.
				CometPassport.model().passportThirdPay(m_from, m_svrId, 0, 0.0, m_mark, helper.m_incoming_pay_level,
						helper.m_passport_delegete);
			}
		});

		// Resource 0 is passed because getView inflates layout_list_item itself; the adapter only
		// holds the SkuDetails.
		final ArrayAdapter<SkuDetails> products = new ArrayAdapter<SkuDetails>(this, 0) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = getLayoutInflater().inflate(getIdentifier("layout_list_item", "layout"), parent, false);
				}
				final SkuDetails sku = getItem(position);
				((TextView) row.findViewById(getIdentifier("textView", "id"))).setText(sku.getTitle());
				Button buy = (Button) row.findViewById(getIdentifier("pay_btn_id", "id"));
				buy.setText(sku.getPrice());
				buy.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						finish();
						SDKTxwyPassportEx.passportGooglePay(m_from, m_svrId, sku.getSku(), m_mark,
								PassportHelper.model(m_from).m_passport_delegete);
					}
				});
				return row;
			}
		};
		list.setAdapter(products);

		// An empty m_products gives no ids, so no Play query is made; "a,b" asks for a and b.
		final List<String> skus = Arrays.asList(TextUtils.split(PassportHelper.model(this).m_products, ","));
		PlayBilling.connect(this, new PlayBilling.Job() {
			public void run(IInAppBillingService service) throws RemoteException, JSONException {
				if (service == null || skus.isEmpty()) {
					return;
				}
				for (String json : PlayBilling.skuDetails(InventoryActivity.this, service, skus)) {
					// Each product is added in the callback, and the adapter's add makes the list
					// redraw.
					products.add(new SkuDetails(json));
				}
			}
		});
	}

	/** Exchanges the points the offer wall reports (none: nothing to exchange). */
	private void adExchange() {
		// spendAll gives the points taken from the offer wall. Zero or a negative count stops
		// here, before any order is made.
		int points = OfferWall.spendAll();
		Log.d("InventoryActivity", "ad exchange points:" + points);
		if (points <= 0) {
			return;
		}
		// The current time in milliseconds serves as the order id. It is saved with the points
		// before the server exchange is asked for.
		String order = String.valueOf(System.currentTimeMillis());
		CometPreferences.saveAdOrder(order, String.valueOf(points));
		CometPassport.model().adExchange(order, String.valueOf(points), "tapjoy");
	}

	@Override
	public void onBackPressed() {
		// Back finishes the screen through the default handling and then reports the payment for
		// m_mark as cancelled.
		super.onBackPressed();
		CometPassport.model().passportPayCancelled(m_mark);
	}
}
