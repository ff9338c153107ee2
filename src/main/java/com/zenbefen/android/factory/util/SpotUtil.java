/*
 * Builds the statistics data and parameter maps of a live (spot) content, sends its statistics
 * events through ThirdStatisticsUtil, shows the gift dialog and posts danmaku. A watch session
 * starts by passing the bean from getCloudBean to onSpotLiveStatistic. When the user leaves, the
 * caller shuts down the returned executor and calls onSpotLiveStatisticsDisconnet with the
 * position. A danmaku is posted to the comment-create API and drawn on the activity's player only
 * when the answer is valid.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import com.zenbefen.android.factory.ModSpotStyle6LiveDetail2Activity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Helpers of the spot (live) screens: statistics, the no-money dialog and sending danmaku.
 */
public class SpotUtil {
    /**
     * Period of the watch report in milliseconds; 60000 is one minute.
     */
    private static final long STATISTIC_PERIOD = 60000;

    public static CloudStatisticsShareBean getCloudBean(SpotBean spotBean) {
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId(spotBean.getId());
        bean.setTitle(spotBean.getTitle());
        // Every spot bean is reported under the fixed module id "tuwenol", the same literal that
        // the watch and leave events pass as their type.
        bean.setModule_id("tuwenol");
        bean.setColumn_id(spotBean.getSid());
        return bean;
    }

    public static Map<String, String> getThirdStaticBean(SpotBean spotBean, String url) {
        Map<String, String> video = new HashMap<>();
        video.put("id", spotBean.getId());
        video.put("title", spotBean.getTitle());
        video.put("url", url);
        return video;
    }

    public static void showSpotSendGiftNoMoneyDialog(Context context) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(context.getString(R.string.spot_send_gift_no_money));
        dialog.addButton(context.getString(R.string.app_ok), null);
        dialog.show();
    }

    /**
     * Reports the watching of a live once a minute until released.
     */
    public static ScheduledExecutorService onSpotLiveStatistic(final Context context, final CloudStatisticsShareBean bean) {
        // The initial delay is 0, so the first "watch" event goes out at once and then one per
        // period, until the caller shuts down the returned executor.
        return ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                ThirdStatisticsUtil.onNormalAction(context, bean.getTitle(), "watch", bean.getId(), "tuwenol", "live_watch");
            }
        }, 0, STATISTIC_PERIOD);
    }

    public static void onSpotLiveStatisticsDisconnet(Context context, CloudStatisticsShareBean bean, long position) {
        // A null bean, as when no session was started, sends nothing; otherwise the action carries
        // the position, e.g. 125000 gives "leave at 125000".
        if (bean != null) {
            ThirdStatisticsUtil.onNormalAction(context, bean.getTitle(), "leave at " + position, bean.getId(), "tuwenol", "live_watch");
        }
    }

    /**
     * Posts the danmaku; once stored it runs over the screen's player, outlined as the user's own.
     * The send button is off meanwhile.
     */
    public static void sendDanMuNews(final Context context, final ModSpotStyle6LiveDetail2Activity activity, String topic_id,
                                     Map<String, String> api_data, final Button button, final String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "danmu");
        params.put("topic_id", topic_id);
        params.put("content", content);
        params.put("user_id", Variable.SETTING_USER_ID);
        params.put("user_name", Variable.SETTING_USER_NAME);
        // The button stays off until one of the two listeners below turns it on again, so a second
        // tap cannot post a duplicate while the request runs.
        button.setEnabled(false);
        DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(api_data, "tuwenol_comment_create"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                button.setEnabled(true);
                // An invalid answer (empty, or an object with ErrorCode) shows the
                // connection-error toast and draws nothing.
                if (!ValidateHelper.isValidData(context, response, true)) {
                    return;
                }
                DanmakuUtil danmakuUtil = activity.getVideoPlayer().getDanmakuUtil();
                // Added locally at the player's current position rather than read back from the
                // server; Util.toDip(5) turns 5 dp into pixels at the screen's density.
                danmakuUtil.addDanmaku(content, 1, Util.toDip(5), true, true, danmakuUtil.getCurrentPosition(), 16, Color.WHITE);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                button.setEnabled(true);
                // A failed request turns the button back on and shows the send-error toast; the
                // typed content is not drawn.
                CustomToast.showToast(context, R.string.spot_danmu_send_error, 0);
            }
        }, params);
    }
}
