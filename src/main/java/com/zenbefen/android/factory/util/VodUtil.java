package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VodBean;

/**
 * The vod modules' statistics and routing data.
 */
public class VodUtil {

    /**
     * The statistics data of a video, or null without one.
     */
    public static CloudStatisticsShareBean getCloudBean(VodBean bean) {
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean cloudBean = new CloudStatisticsShareBean();
        cloudBean.setId(bean.getId());
        cloudBean.setTitle(bean.getTitle());
        cloudBean.setModule_id(bean.getModule_id());
        cloudBean.setColumn_id(bean.getColumn_id());
        return cloudBean;
    }

    /**
     * A video's page was shown.
     */
    public static void vodPageFinished(Context context, CloudStatisticsShareBean bean) {
        if (bean != null) {
            ThirdStatisticsUtil.onNormalAction(context, bean.getTitle(), "vod_page", bean.getId(), bean.getColumn_id(), "vod_page_finished");
        }
    }

    /**
     * A video was watched for the given seconds.
     */
    public static void onVodStatisticAction(Context context, CloudStatisticsShareBean bean, String seconds) {
        if (bean != null) {
            ThirdStatisticsUtil.onNormalAction(context, bean.getTitle(), "vod_watch " + seconds + "s", bean.getId(), bean.getColumn_id(), "vod_statistic");
        }
    }

    /**
     * The extras that open a video's detail: its id, title and column.
     */
    public static Bundle getBundle(VodBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("title", bean.getTitle());
        bundle.putString("column_id", bean.getColumn_id());
        return bundle;
    }
}
