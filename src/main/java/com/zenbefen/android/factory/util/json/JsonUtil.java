package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON answers read into beans (fastjson).
 */
public class JsonUtil {

    /**
     * A JSON object or array.
     */
    public static boolean isJson(String json) {
        if (json == null) {
            return false;
        }
        try {
            Object value = JSON.parse(json.trim());
            return value instanceof com.alibaba.fastjson.JSONObject || value instanceof com.alibaba.fastjson.JSONArray;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The JSON object as a bean of clazz, or null when it is not one.
     */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
