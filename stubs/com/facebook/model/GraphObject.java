// Stand-in for the Facebook SDK 3.x GraphObject: a Graph answer, read as its JSON.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}
