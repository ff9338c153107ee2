package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.bean.NewsDetailBean;

import java.util.Map;

/**
 * What a news item offers besides its content; here sharing it.
 */
public class NewsDetailUtil {
    private final Context mContext;

    /**
     * @param shareView  the detail screen's share bar, if any
     * @param moduleData the detail module's configuration, if any
     */
    public NewsDetailUtil(Context context, View shareView, Map<String, String> moduleData, boolean fromDetail) {
        mContext = context;
    }

    /** Opens the share screen for the item, with collect offered unless it is a favourite. */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, String outlink, boolean isFavor, boolean isVideo) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", bean.getTitle());
        bundle.putString("content", bean.getBrief());
        bundle.putString("content_url", bean.getContent_url());
        bundle.putString("pic_url", bean.getIndexpic());
        bundle.putString("outlink", outlink);
        bundle.putBoolean("showCollection", !isFavor);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }
}
