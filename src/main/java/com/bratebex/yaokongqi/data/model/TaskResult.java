/*
 * A reply read from an org.json object: status_code is required, and its absence throws
 * JSONException, while desc keeps its previous value when missing.
 */
package com.bratebex.yaokongqi.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskResult extends AbstractBaseData {
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        statusCode = jsonObject.getInt("status_code");
        if (jsonObject.has("desc")) {
            desc = jsonObject.getString("desc");
        }
    }
}
