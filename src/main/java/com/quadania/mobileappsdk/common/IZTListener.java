package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * The game's listener for SDK results: what names the call, errorcode is 0 on success, and
 * json_object is never null.
 */
public interface IZTListener {
    void onFinished(int what, int errorcode, JSONObject json_object);
}
