package com.zenbefen.android.factory.constants;

/**
 * The main screen's kinds; the configuration's "main_ui" names one.
 */
public enum MainUI {
    tabbed
}
