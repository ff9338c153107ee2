package com.pribevan.xsb_live.mvvm.model.net

import com.zenbefen.android.factory.util.ConfigureUtils

/**
 * 描述 :直播间接口, each call is the address of a request on the backend (app.json's "api")
 */
class ApiService {

    /** 直播详情 */
    fun getLiveDetail(id: String?) = call("live_detail", mapOf("id" to id))

    /** 分享任务上报 */
    fun getDetailShareTask(params: Map<String, String?>) = call("live_share_task", params)

    /** 互动上报 */
    fun qtSubmit(params: Map<String, String?>) = call("live_qt_submit", params)

    private fun call(name: String, params: Map<String, String?>) =
        ConfigureUtils.getUrl(ConfigureUtils.api_map, name, params)

    companion object {
        val api = ApiService()
    }
}
