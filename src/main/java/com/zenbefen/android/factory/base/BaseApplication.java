package com.zenbefen.android.factory.base;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

/**
 * The app's Application, named in the manifest; {@link XSBCoreApplication#getInstance()} answers it too.
 */
public class BaseApplication extends XSBCoreApplication {

    public static BaseApplication getInstance() {
        return (BaseApplication) XSBCoreApplication.getInstance();
    }
}
