/*
 * Sets FLAG_SECURE on the current activity's window, which blocks screen capture.
 */
package com.pribevan.web.weblistener

import android.view.WindowManager

import com.pribevan.xsb_core_net.application.XSBCoreApplication

/**
 * 描述 :禁止截屏
 */
internal object ScreenCaptureForbidden : () -> Unit {
    override fun invoke() {
        //禁止截屏
        val window = XSBCoreApplication.getInstance().currentActivity.window
        // Passing the flag as both value and mask sets only that bit and leaves the other window
        // flags unchanged.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }
}
