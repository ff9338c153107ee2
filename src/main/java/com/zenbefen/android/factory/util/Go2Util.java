package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.share.ShareActivity;
import com.zenbefen.android.factory.variable.Variable;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens screens by link. A link made by join is "sign#ClassName?k=v&...": it starts the activity
 * ClassName + "Activity" of the general package, with "sign", the parameters and the bundle as
 * extras, and all of them again in the bundle extra "extra". A link without a class name opens its
 * module's screen (the module's ui). An http(s) outlink opens in the browser. An unknown screen is
 * logged and skipped.
 */
public class Go2Util {
    private static final String TAG = "Go2Util";

    public static String join(String sign, String className, Map<String, String> params) {
        StringBuilder link = new StringBuilder().append(sign).append('#').append(className).append('?');
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                try {
                    link.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8")).append('&');
                } catch (Exception ignored) {
                }
            }
        }
        return link.toString();
    }

    /**
     * @param go a configured class name that replaces the link's one, when given
     */
    public static void goTo(Context context, String link, String outlink, String go, Bundle bundle) {
        if (!TextUtils.isEmpty(outlink) && outlink.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outlink));
            start(context, intent);
            return;
        }
        if (!TextUtils.isEmpty(outlink)) {
            link = outlink;
        }
        Intent intent = screenIntent(context, link, go, bundle);
        if (intent != null) {
            start(context, intent);
        }
    }

    /**
     * Opens the screen className of the module sign for a result (an Activity context is needed).
     */
    public static void startDetailActivityForResult(Context context, String sign, String className, Map<String, String> params,
                                                    Bundle bundle, int requestCode) {
        Intent intent = screenIntent(context, join(sign, className, params), null, bundle);
        if (intent != null && context instanceof Activity) {
            try {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                Log.w(TAG, "cannot open " + intent, e);
            }
        }
    }

    private static Intent screenIntent(Context context, String link, String go, Bundle bundle) {
        if (TextUtils.isEmpty(link) || !link.contains("#")) {
            Log.w(TAG, "no screen for link " + link);
            return null;
        }
        String sign = link.substring(0, link.indexOf('#'));
        String rest = link.substring(link.indexOf('#') + 1);
        String className = rest.contains("?") ? rest.substring(0, rest.indexOf('?')) : rest;
        if (!TextUtils.isEmpty(go)) {
            className = go;
        } else if (TextUtils.isEmpty(className)) {
            className = ConfigureUtils.getModuleData(sign).get("ui");
        }
        Class<?> target;
        try {
            target = Class.forName(Variable.GENERAL_PACKAGE_NAME + className + "Activity");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no screen " + className);
            return null;
        }
        Intent intent = new Intent(context, target);
        intent.putExtra("sign", sign);
        for (Map.Entry<String, String> e : parseParams(rest.contains("?") ? rest.substring(rest.indexOf('?') + 1) : "").entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("extra", new Bundle(intent.getExtras()));
        return intent;
    }

    /**
     * Opens the share screen for the content in bundle (title, content, content_url, pic_url...).
     *
     * @param callback not used: the share service reports the chosen platform itself
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Object callback) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("sign", sign);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, intent);
    }

    /**
     * Opens the comment screen of a content (bundle: its ids); showInput opens it ready to write.
     */
    public static void goToComment(Context context, String sign, boolean showInput, Bundle bundle) {
        Bundle extra = new Bundle(bundle);
        extra.putBoolean("showInput", showInput);
        goTo(context, join(sign, "Comment", null), "", "", extra);
    }

    /** Opens the screen className of module sign (go, when given, in its place). */
    public static void startDetailActivity(Context context, String sign, String className, String go, Bundle bundle) {
        goTo(context, join(sign, className, null), null, go, bundle);
    }

    public static Map<String, String> parseParams(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception ignored) {
                }
            }
        }
        return params;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + intent, e);
        }
    }
}
