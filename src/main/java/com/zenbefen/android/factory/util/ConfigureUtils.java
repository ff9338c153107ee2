package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration, read from assets: app.json (global attrs, global APIs, the main UI and
 * its menu) and one file per module under modules/ (sign, ui, name, module_data, api_data).
 * API addresses are paths on the backend whose port is the setting "backend.port".
 */
public class ConfigureUtils {
    public static Map<String, String> config_map = new HashMap<>();
    public static Map<String, String> api_map = new HashMap<>();
    /** Row style settings of the lists (app.json "list_style"). */
    public static Map<String, String> list_style_map = new HashMap<>();
    private static final Map<String, Map<String, String>> moduleData = new HashMap<>();
    private static final Map<String, Map<String, String>> apiData = new HashMap<>();
    private static final List<String> menu = new ArrayList<>();
    private static final List<View> ingoreViews = new ArrayList<>();
    private static String apiHost = "";
    private static MainUI mainUI = MainUI.tabbed;

    public static void init(Context context) {
        try {
            JSONObject app = new JSONObject(readAsset(context, "app.json"));
            config_map = toMap(app.optJSONObject("attrs"));
            api_map = toMap(app.optJSONObject("api"));
            list_style_map = toMap(app.optJSONObject("list_style"));
            mainUI = MainUI.valueOf(app.optString("main_ui", "tabbed"));
            String port = System.getProperty("backend.port", app.optString("backend_port"));
            apiHost = app.optString("api_host").replace("{port}", port);
            menu.clear();
            JSONArray signs = app.optJSONArray("menu");
            for (int i = 0; signs != null && i < signs.length(); i++) {
                menu.add(signs.getString(i));
            }
            String[] files = context.getAssets().list("modules");
            for (String file : files == null ? new String[0] : files) {
                JSONObject module = new JSONObject(readAsset(context, "modules/" + file));
                String sign = module.getString("sign");
                Map<String, String> data = toMap(module.optJSONObject("module_data"));
                data.put("sign", sign);
                data.put("uniqueid", sign);
                data.put("ui", module.optString("ui"));
                data.put("name", module.optString("name"));
                data.put("fragment", module.optString("fragment", module.optString("ui")));
                data.put("api", String.valueOf(module.optJSONObject("api_data")));
                moduleData.put(sign, data);
                apiData.put(sign, toMap(module.optJSONObject("api_data")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad configuration in assets", e);
        }
    }

    private static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        byte[] bytes = new byte[in.available()];
        int n = 0;
        while (n < bytes.length) {
            n += in.read(bytes, n, bytes.length - n);
        }
        in.close();
        return new String(bytes, "UTF-8");
    }

    /** A JSON object's text as a map; empty for text that is no object. */
    public static Map<String, String> toMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    private static Map<String, String> toMap(JSONObject obj) {
        Map<String, String> map = new HashMap<>();
        if (obj != null) {
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
        }
        return map;
    }

    public static MainUI getMainUI() {
        return mainUI;
    }

    /** The signs of the main menu's modules, in order. */
    public static List<String> getMenuSigns() {
        return menu;
    }

    /** A module outside the main menu, so no menu lies under it. */
    public static boolean isMoreModule(String sign) {
        return !menu.contains(sign);
    }

    public static Map<String, String> getModuleData(String sign) {
        Map<String, String> data = moduleData.get(sign);
        return data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    public static Map<String, String> getApiData(String sign) {
        Map<String, String> data = apiData.get(sign);
        return data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    /**
     * The address of an API: the backend's address plus the API's path, always with a query part so
     * that parameters can be appended with "&".
     */
    public static String getUrl(Map<String, String> api, String name) {
        String path = api == null ? null : api.get(name);
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String url = path.startsWith("http") ? path : apiHost + path;
        return url.contains("?") ? url : url + "?";
    }

    /**
     * The address of an API with the given parameters appended.
     */
    public static String getUrl(Map<String, String> api, String name, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getUrl(api, name));
        if (url.length() > 0 && params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append('&').append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
            }
        }
        return url.toString();
    }

    /**
     * A colour setting ("#rrggbb"), or the default colour.
     */
    public static int getMultiColor(Map<String, String> map, String key, String defaultColor) {
        try {
            return Color.parseColor(getMultiValue(map, key, defaultColor).trim());
        } catch (Exception e) {
            return Color.parseColor(defaultColor);
        }
    }

    public static String getMultiValue(Map<String, String> map, String key, String defaultValue) {
        String value = map == null ? null : map.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static int getMultiNum(Map<String, String> map, String key, int defaultValue) {
        try {
            return Integer.parseInt(getMultiValue(map, key, "").trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The fragment of the module whose sign the bundle holds: the class "UI + Fragment" in the
     * general package (or the module's "fragment" in place of its UI), with the bundle as its
     * arguments; null for an unknown module or class.
     */
    public static Fragment getFragment(Bundle bundle) {
        String ui = getModuleData(bundle.getString("sign")).get("fragment");
        if (TextUtils.isEmpty(ui)) {
            return null;
        }
        try {
            Fragment fragment = (Fragment) Class.forName(Variable.GENERAL_PACKAGE_NAME + ui + "Fragment").newInstance();
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            return null;
        }
    }

    /** Views whose horizontal drags are their own (not a page swipe). */
    public static void addIngoreView(View view) {
        if (!ingoreViews.contains(view)) {
            ingoreViews.add(view);
        }
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
