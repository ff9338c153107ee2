package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * The information module's settings: its navigation bar colours (module attrs, else the app's)
 * and the height of the bottom menu.
 */
public class InfomationModuleData {

    public static int getNavBarBackground(Map<String, String> module_data) {
        return getColor(module_data, "attrs/navBarBackground", "#D8312A");
    }

    public static int getNavBarTitleColor(Map<String, String> module_data) {
        return getColor(module_data, "attrs/navBarTitleColor", "#FFFFFF");
    }

    public static int getMenuHeight() {
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0);
    }

    private static int getColor(Map<String, String> module_data, String key, String defaultColor) {
        return ConfigureUtils.getMultiColor(module_data, key, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, key, defaultColor));
    }
}
