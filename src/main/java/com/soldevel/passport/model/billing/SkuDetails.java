package com.soldevel.passport.model.billing;

import org.json.JSONException;

public class SkuDetails {
	public SkuDetails(String json) throws JSONException {
	}
}
