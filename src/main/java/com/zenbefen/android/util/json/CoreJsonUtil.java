package com.zenbefen.android.util.json;

import org.json.JSONObject;

public class CoreJsonUtil {

    /**
     * The value under key as text, or "" when the key is missing or null.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }
}
