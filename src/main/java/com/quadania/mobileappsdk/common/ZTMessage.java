package com.quadania.mobileappsdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One SDK result for the game's listener. Its JSON starts empty and is never null.
 */
public class ZTMessage {
    public int errcode;
    private JSONObject json_obj = new JSONObject();

    public void put(String key, Object value) {
        try {
            json_obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setJson_obj(JSONObject json_obj) {
        this.json_obj = json_obj == null ? new JSONObject() : json_obj;
    }

    public JSONObject getJson_obj() {
        return json_obj;
    }
}
