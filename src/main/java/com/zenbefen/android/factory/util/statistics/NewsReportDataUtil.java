/*
 * Collects a content's report fields into a new map keyed title, url, module, id and from_id, plus
 * the user id read from Variable at call time.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a news report (statistics) about a content of a module.
 */
public class NewsReportDataUtil {

    public static Map<String, String> getModuleParams(Context context, String title, String url, String module, String id, String fromId) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("url", url);
        params.put("module", module);
        params.put("id", id);
        params.put("from_id", fromId);
        // Null arguments are kept as null values.
        params.put("user_id", Variable.SETTING_USER_ID);
        return params;
    }
}
