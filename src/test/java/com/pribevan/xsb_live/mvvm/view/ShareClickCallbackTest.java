/*
 * Takes a live room through three shares, first through the share dialog and then by calling
 * ShareService.choose directly. It checks the share count shown, the analytics events recorded and
 * the reports the local backend receives. Login comes first, and the task report's account id is
 * later expected to be 1. The room's live data must load before the share button is clicked.
 */
package com.pribevan.xsb_live.mvvm.view;

import static org.junit.Assert.assertEquals;
import static com.zenbefen.android.factory.AppStartTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribevan.umeng_tools.ShareService;
import com.pribevan.umeng_tools.common.PlatformType;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.login.LoginUtil;

import com.zenbefen.android.factory.BackendRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.daily.news.analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
public class ShareClickCallbackTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Each key names one kind of report on the test backend; the array holds those received so
     * far.
     */
    private static JSONArray reports(String key) throws Exception {
        URL url = new URL("http://127.0.0.1:" + backend.getPort() + "/live_reports?key=" + key);
        return JSON.parseArray(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void sharesToAPlatformATitledTargetAndALinkCopyAreCountedAndReported() throws Exception {
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin("live", null);
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class,
                new Intent().putExtra("id", "7")).setup().get();
        // waitFor polls until the room's live data is set, so the share flow runs on a loaded
        // room.
        waitFor(() -> room.getPortVM().getLiveData().getValue() != null);

        room.findViewById(R.id.live_room_share).performClick();
        // Picks the dialog's first item, which the expected events show as a share reported under
        // 微信.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShareService.choose(PlatformType.QQ, "工作群");
        // choose with null platform and title is the link-copy case, logged as A0030 with no share
        // channel.
        ShareService.choose(null, null);
        // After the three shares the room must show 3.
        assertEquals("3", ((TextView) room.findViewById(R.id.live_room_share_num)).getText().toString());

        List<String> events = new ArrayList<>();
        for (Analytics a : Analytics.getSent()) {
            // Flattens each event to id, detail, channel and channel id so one string comparison
            // checks both order and content; missing fields print as null.
            events.add(a.eventId + " " + a.fields.get("eventDetail") + " " + a.fields.get("shareChannel") + " " + a.fields.get("channelId"));
        }
        assertEquals("[A0022 分享到微信成功 微信 c_live, A0022 分享到工作群成功 工作群 c_live, A0030 复制链接 null c_live]", events.toString());

        // Reports reach the backend in the background, so wait until each of the three kinds has
        // all three entries.
        waitFor(() -> {
            try {
                return reports("kafka_report").size() == 3 && reports("live_qt_submit").size() == 3
                        && reports("live_share_task").size() == 3;
            } catch (Exception e) {
                // Network or parse errors count as not ready, and waitFor keeps polling.
                return false;
            }
        });
        JSONObject task = reports("live_share_task").getJSONObject(0);
        assertEquals("1 7", task.getString("accountId") + " " + task.getString("liveId"));
        assertEquals("0", reports("live_qt_submit").getJSONObject(0).getString("type"));
        // The kafka entry holds its payload as a JSON string, hence the second parse.
        JSONObject kafka = JSON.parseObject(reports("kafka_report").getJSONObject(0).getString("report"));
        JSONObject properties = kafka.getJSONObject("properties");
        // The expected link is built from live id 7.
        assertEquals("forward 7 c_live http://127.0.0.1/live/7", kafka.getString("action") + " " + properties.getString("news_id")
                + " " + properties.getString("channel_id") + " " + properties.getString("redirect_url"));
    }
}
