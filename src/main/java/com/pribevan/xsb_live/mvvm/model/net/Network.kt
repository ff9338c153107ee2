package com.pribevan.xsb_live.mvvm.model.net

import com.zenbefen.android.util.HGLNet

/**
 * 描述 :直播间请求
 */
class Network {

    /** Runs a call whose answer is not used (a report). */
    fun goWithHeader(call: String) {
        HGLNet.get(call, null, null)
    }
}
