/*
 * Gives a module's list background colour from its attrs/listBackground setting, passing white as
 * the default colour.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Settings shared by the modules' screens.
 */
public class ModuleData {

    public static int getListBgColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
    }
}
