/*
 * Posts a LocationRequestBean as a form body to the configured location_report address on a new
 * thread, logging either the response code or the exception. The form is built on the caller's
 * thread before that thread starts, so later changes to the bean are not sent.
 */
package com.pribevan.mvp.utils

import com.google.gson.Gson
import com.pribevan.mvp.bean.LocationRequestBean
import com.pribevan.utils.LogUtils
import com.zenbefen.android.factory.util.ConfigureUtils
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Reports a location result to the backend (global API "location_report"), off the main thread.
 */
object LocationReportHelper {
    fun reportLocation(bean: LocationRequestBean) {
        val url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "location_report")
        // With no address configured, nothing is sent and no thread starts.
        if (url.isEmpty()) return
        // Gson turns the bean's private fields into JSON members, and each one becomes key=value
        // joined by &, for example status=1.
        val form = Gson().toJsonTree(bean).asJsonObject.entrySet().joinToString("&") { "${it.key}=${it.value.asString}" }
        thread {
            try {
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                conn.outputStream.use { it.write(form.toByteArray()) }
                LogUtils.d("reportLocation: " + conn.responseCode)
                conn.disconnect()
            } catch (e: Exception) {
                LogUtils.d("reportLocation: $e")
            }
        }
    }
}
