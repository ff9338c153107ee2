/*
 * Holds one live room's details in liveData, which LiveRoomActivity observes. load requests the
 * detail address for an id and, on success, replaces the value with the response as parsed by
 * Gson.
 */
package com.pribevan.xsb_live.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.pribevan.xsb_live.mvvm.model.bean.LiveInfoBean
import com.pribevan.xsb_live.mvvm.model.net.ApiService
import com.zenbefen.android.util.HGLNet

/**
 * 描述 :竖屏直播间
 */
class LivePortViewModel : ViewModel() {
    val liveData = MutableLiveData<LiveInfoBean>()

    /** 加载直播详情 */
    fun load(id: String?) {
        HGLNet.get(ApiService.api.getLiveDetail(id), { liveData.value = Gson().fromJson(it, LiveInfoBean::class.java) }, null)
    }
}
