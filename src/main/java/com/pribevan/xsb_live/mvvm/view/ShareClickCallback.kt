/*
 * Runs after a share from the live room finishes. It calls the success hook, raises the room's
 * share count and reports the share to the server. It then sends analytics and a Kafka forward
 * event, and finally calls qtSubmit(0). Every reported value is read from portVM's live data, so
 * each may be null when no live data is loaded. The title and type arguments decide what is
 * logged: a title wins, then the platform name, and with neither the share counts as copying a
 * link.
 */
package com.pribevan.xsb_live.mvvm.view

import cn.daily.news.analytics.Analytics
import cn.daily.news.analytics.AnalyticsProxy

import com.pribevan.mvp.bean.KafkaProperties
import com.pribevan.mvp.bean.KafkaReportAction
import com.pribevan.mvp.bean.KafkaReportBean
import com.pribevan.umeng_tools.common.PlatformType
import com.pribevan.xsb_core_net.application.XSBCoreApplication
import com.pribevan.xsb_live.mvvm.model.net.ApiService
import com.pribevan.xsb_live.mvvm.model.net.Network
import com.pribevan.xsb_live.utils.ShareUtils

/**
 * 描述 :分享回调
 */
internal class ShareClickCallback(
    private val shareSuccess: () -> Unit,
    private val liveRoom: LiveRoomActivity,
) : ((PlatformType?, String?) -> Unit) {
    override fun invoke(type: PlatformType?, title: String?) {
        //分享返回
        shareSuccess()
        // shareNum is overwritten with mineShareCount after the increment, so both fields hold the
        // same value.
        liveRoom.mineShareCount++
        liveRoom.shareNum = liveRoom.mineShareCount

        //分享上报
        Network().goWithHeader(
            ApiService.api.getDetailShareTask(
                mapOf(
                    "accountId" to XSBCoreApplication.getInstance().account?.id,
                    "liveId" to liveRoom.portVM.liveData.value?.id?.toString()
                )
            )
        )
        // With title "微信" this gives 分享到微信成功. With no title and a null type it gives 复制链接. With no
        // title but a type, the name from ShareUtils fills the same 分享到…成功 pattern.
        val shareInfo =
            if (title == null) if (type == null) "复制链接" else "分享到" + ShareUtils.getShareName(
                type
            ) + "成功" else "分享到" + title + "成功"
        // Uses the same order as shareInfo, so the channel is null only when both title and type
        // are null, the copy-link case.
        val shareChannel = if (title == null) if (type == null) null else ShareUtils.getShareName(
            type
        ) else title
        // Event code A0030 is used when type is null, the copy-link case, and A0022 for a share to
        // a platform.
        Analytics.a(
            liveRoom,
            if (type == null) "A0030" else "A0022",
            "新闻详情页",
            false
        )
            .d0(shareInfo)
            .p(shareChannel)
            .m0(liveRoom.portVM.liveData.value?.id)
            .c1(liveRoom.portVM.liveData.value?.articleId)
            .D(liveRoom.portVM.liveData.value?.channelId)
            .F(liveRoom.portVM.liveData.value?.channelName)
            .o0(liveRoom.portVM.liveData.value?.name)
            .V(liveRoom.portVM.liveData.value?.link)
            .p0("C01")
            .w()
            .g()
        AnalyticsProxy.g("forward",
            liveRoom.portVM.liveData.value?.articleId?.toString(),
            liveRoom.portVM.liveData.value?.id?.toString(),
            liveRoom.portVM.liveData.value?.link,
            null,
            null)

        XSBCoreApplication.getInstance().reportKafka(
            KafkaReportBean(
                KafkaReportAction.FORWARD.value,
                KafkaProperties(
                news_id = liveRoom.portVM.liveData.value?.id?.toString(),
                channel_id = liveRoom.portVM.liveData.value?.channelId,
                redirect_url = liveRoom.portVM.liveData.value?.link)
            )
        )

        liveRoom.qtSubmit(0)
    }
}
