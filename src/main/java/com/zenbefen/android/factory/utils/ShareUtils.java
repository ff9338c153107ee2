package com.zenbefen.android.factory.utils;

import android.text.Html;

/**
 * Texts for sharing.
 */
public class ShareUtils {
    private static final int MAX_CONTENT = 100;

    /**
     * The brief as plain text, cut to 100 characters.
     */
    public static String getShareContent(String brief) {
        if (brief == null) {
            return "";
        }
        String text = Html.fromHtml(brief).toString().trim();
        return text.length() > MAX_CONTENT ? text.substring(0, MAX_CONTENT) + "…" : text;
    }
}
