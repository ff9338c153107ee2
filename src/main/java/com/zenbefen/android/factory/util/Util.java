package com.zenbefen.android.factory.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;

import net.tsz.afinal.db.FinalDb;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Util {
    private static Handler handler;
    private static FinalDb finalDb;

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static int dip2px(float dp) {
        return toDip(dp);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * "k=v;k2=v2" split by the separator into a map (entries without "=" are left out).
     */
    public static Map<String, String> getSplitMap(String text, String separator) {
        Map<String, String> map = new HashMap<>();
        for (String entry : text == null ? new String[0] : text.split(separator)) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                map.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /**
     * The image's address asking the image server for that size; unchanged without a size.
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A service of this app (class name) is running. */
    public static boolean isServiceRunning(String className) {
        ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static int toDip(float dp) {
        return (int) (dp * Variable.DESITY + 0.5f);
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    /** A one-line text view for a bar. */
    public static TextView getNewTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine();
        return textView;
    }

    /** A size designed for a 320 px wide screen, scaled to this screen's width. */
    public static int parseSize320(int size) {
        return Variable.WIDTH > 0 ? size * Variable.WIDTH / 320 : toDip(size);
    }

    /** Reports an ad shown to the ad service; none is configured, so it is logged. */
    public static void AdHubTrankEvent(Object response) {
        LogUtil.d("ad shown: " + response);
    }

    /** Reports an ad tapped to the ad service; none is configured, so it is logged. */
    public static void AdHubClickEvent(Object response) {
        LogUtil.d("ad clicked: " + response);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static synchronized Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static synchronized FinalDb getFinalDb() {
        if (finalDb == null) {
            finalDb = FinalDb.create(BaseApplication.getInstance());
        }
        return finalDb;
    }

    /**
     * The cached answer of an address: an entity of clazz (fields url, data, save_time), or null.
     */
    public static Object find(FinalDb fdb, Class<?> clazz, String url) {
        try {
            List<?> list = fdb.findAllByWhere(clazz, "url = ?", url);
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps data as the cached answer of url, replacing an older one. */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        try {
            fdb.deleteByWhere(clazz, "url = ?", url);
            Object bean = clazz.newInstance();
            set(bean, "url", url);
            set(bean, "data", data);
            set(bean, "save_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void set(Object bean, String name, String value) throws Exception {
        Field field = bean.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }
}
