package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The status bar's look.
 */
public class SystemBarTintUtil {

    /**
     * Dark status bar icons, for a light screen.
     */
    public static void StatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Enabled, the status bar shows in the action bar's colour over the top of rootLayout; disabled
     * (full screen), it is hidden.
     */
    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, ViewGroup rootLayout, boolean enabled) {
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(enabled);
            tintManager.setStatusBarTintColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#D8312A"));
        }
    }
}
