package com.soldevel.passport.model.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as Google Play (or the app's own product list) describes it: its id, type, price
 * as shown to the player, title and description.
 */
public class SkuDetails {
	private final String m_json;
	private final String m_sku;
	private final String m_type;
	private final String m_price;
	private final String m_title;
	private final String m_description;

	public SkuDetails(String json) throws JSONException {
		m_json = json;
		JSONObject o = new JSONObject(json);
		m_sku = o.optString("productId");
		m_type = o.optString("type");
		m_price = o.optString("price");
		m_title = o.optString("title");
		m_description = o.optString("description");
	}

	public String getSku() {
		return m_sku;
	}

	public String getType() {
		return m_type;
	}

	public String getPrice() {
		return m_price;
	}

	public String getTitle() {
		return m_title;
	}

	public String getDescription() {
		return m_description;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + m_json;
	}
}
