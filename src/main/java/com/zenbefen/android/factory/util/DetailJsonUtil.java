/*
 * Builds a NewsDetailBean from a news detail answer that is either an object or an array.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsDetailBean;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.zenbefen.android.util.json.CoreJsonUtil.parseJsonBykey;

public class DetailJsonUtil {

    /** A news detail answer: the object, or the first of an array. */
    public static NewsDetailBean getNewsDetailContent(String json) throws Exception {
        // Trimming lets a leading space or newline still show the '['.
        String text = json.trim();
        // An empty array or text that is not JSON throws a JSONException to the caller.
        JSONObject obj = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
        NewsDetailBean bean = new NewsDetailBean();
        bean.setId(parseJsonBykey(obj, "id"));
        bean.setModule_id(parseJsonBykey(obj, "module_id"));
        bean.setTitle(parseJsonBykey(obj, "title"));
        bean.setBrief(parseJsonBykey(obj, "brief"));
        bean.setContent_url(parseJsonBykey(obj, "content_url"));
        bean.setIndexpic(parseJsonBykey(obj, "indexpic"));
        return bean;
    }
}
