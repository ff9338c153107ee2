package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the vod style 2 lists.
 */
public class Vod2Util {

    /**
     * Opens an item's detail (ModVodStyle2Detail, or the screen configured at go/ModVodStyle2Detail),
     * or its outlink.
     */
    public static void goDtail(Context context, String sign, Map<String, String> module_data, String id, String title,
                               String outlink, Bundle bundle) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        if (title != null) {
            params.put("title", title);
        }
        Go2Util.goTo(context, Go2Util.join(sign, "ModVodStyle2Detail", params), outlink,
                ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle2Detail", ""), bundle);
    }
}
