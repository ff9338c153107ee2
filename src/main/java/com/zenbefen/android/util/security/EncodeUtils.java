package com.zenbefen.android.util.security;

import java.net.URLEncoder;

public class EncodeUtils {

    /** text encoded for a URL's query (UTF-8); null gives "". */
    public static String urlEncode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
