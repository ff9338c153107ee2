/*
 * Clears FLAG_SECURE on the window of the app's current activity, so screenshots of it are allowed
 * again.
 */
package com.pribevan.web.weblistener

import android.view.WindowManager

import com.pribevan.xsb_core_net.application.XSBCoreApplication

/**
 * 描述 :允许截屏
 */
internal object ScreenCaptureAllowed : () -> Unit {
    override fun invoke() {
        //允许截屏
        val window = XSBCoreApplication.getInstance().currentActivity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
