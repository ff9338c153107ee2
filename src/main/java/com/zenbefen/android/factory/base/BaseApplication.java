package com.zenbefen.android.factory.base;

import android.util.DisplayMetrics;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The app's Application, named in the manifest; {@link XSBCoreApplication#getInstance()} answers it too.
 * It reads the configuration and the screen size at start.
 */
public class BaseApplication extends XSBCoreApplication {

    public static BaseApplication getInstance() {
        return (BaseApplication) XSBCoreApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.DESITY = metrics.density;
        ConfigureUtils.init(this);
    }
}
