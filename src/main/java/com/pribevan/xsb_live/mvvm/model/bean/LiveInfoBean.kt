/*
 * Every field is nullable, so a field missing from the parsed JSON stays null.
 */
package com.pribevan.xsb_live.mvvm.model.bean

/**
 * 描述 :直播间信息
 */
class LiveInfoBean {
    var id: Long? = null
    var articleId: Long? = null
    var channelId: String? = null
    var channelName: String? = null
    var name: String? = null
    var link: String? = null
}
