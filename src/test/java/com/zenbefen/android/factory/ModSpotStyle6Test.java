/*
 * Checks the module behind the "spot6" tab and ModSpotStyle6LiveDetail2Activity against a
 * BackendServer started fresh for each test. The @Before method starts the server on a free port,
 * points the app at it, signs out, and hooks ShadowMediaPlayer so that every player created is
 * recorded and its media lasts 60 s. spotTab reaches the tab through the main activity's tab
 * event; detail routes through Go2Util from a plain host activity, and open waits until the detail
 * has either its tabs or a visible retry. Each opened detail controller is kept in screens, and
 * @After closes those screens before stopping the server. apis() exposes the running server's
 * endpoint map, so a test can wrap one endpoint for the rest of that test.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppStartTest.find;
import static com.zenbefen.android.factory.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.library.EventUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.backend.Api;
import standin.backend.Apis;
import standin.backend.BackendServer;
import standin.backend.SpotApis;

/**
 * The spot (live) module from the launcher's tab: sort pages of notices, lives and records, and the
 * live detail with its player, tabs, likes, gifts, danmaku, share and paywall.
 */
@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle6Test {
    private static BackendServer server;
    /**
     * Filled in creation order by the create listener and cleared before each test; assertPlaying
     * reads the last entry.
     */
    static final List<MediaPlayer> players = new ArrayList<>();
    static final List<org.robolectric.android.controller.ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void freshBackendSignedOutWithPlayableStreams() throws Exception {
        // Port 0 picks a free port, and the system property is set before ConfigureUtils.init,
        // which the app is initialised with for this test.
        server = BackendServer.start(0);
        System.setProperty("backend.port", String.valueOf(server.getPort()));
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        // An empty token and group mean signed out. Tests that need a reporter set "t" and "3"
        // before opening anything.
        Variable.SETTING_USER_TOKEN = "";
        Variable.GID = "";
        players.clear();
        // Each media source reports a 60000 ms duration and a preparation delay of 0, so players
        // become ready without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Records every MediaPlayer that the app creates, so the tests can read what was last set
        // to play.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The detail screens close, which ends their timers (credit, countdown, polls). */
    @After
    public void closeScreensAndStopBackend() throws Exception {
        AppStartTest.settle();
        // Pause, stop, destroy is the lifecycle order that a resumed activity's controller
        // expects.
        screens.forEach(screen -> screen.pause().stop().destroy());
        screens.clear();
        server.stop();
    }

    static void assertPlaying(String url) {
        // Compares the newest player's data source; if no player was created yet, get throws
        // IndexOutOfBoundsException.
        assertEquals(DataSource.toDataSource(url), shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    private static View spotTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab index is the position of "spot6" in the configured menu signs, sent to the main
        // tab as a changeTab event.
        EventUtil.getInstance().post("mainTab", "changeTab", ConfigureUtils.getMenuSigns().indexOf("spot6"));
        View tab = activity.getSupportFragmentManager().findFragmentByTag("spot6").getView();
        // The first list existing with its request layout hidden means the first sort's load has
        // finished.
        waitFor(() -> !find(tab, ListViewLayout.class).isEmpty() && firstList(tab).getmRequestLayout().getVisibility() == View.GONE);
        return tab;
    }

    private static ListViewLayout firstList(View tab) {
        // The first list in view-tree order, which the tests use as the first sort's page.
        return find(tab, ListViewLayout.class).get(0);
    }

    private static ModSpotStyle6LiveDetail2Activity detail(String id) throws Exception {
        // A plain Activity hosts the Go2Util route, so the intent it starts can be read from that
        // host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Go2Util.goTo(host, Go2Util.join("spot6", "ModSpotStyle6LiveDetail2", null), "", "", bundle);
        return open(shadowOf(host).getNextStartedActivity());
    }

    private static ModSpotStyle6LiveDetail2Activity open(Intent intent) throws Exception {
        org.robolectric.android.controller.ActivityController<ModSpotStyle6LiveDetail2Activity> screen =
                Robolectric.buildActivity(ModSpotStyle6LiveDetail2Activity.class, intent).setup();
        screens.add(screen);
        ModSpotStyle6LiveDetail2Activity activity = screen.get();
        // Either the tabs are filled (the detail loaded) or the detail layout is gone with a
        // visible retry text (the load failed); && binds tighter than ||, so the second case needs
        // both conditions.
        waitFor(() -> ((RadioGroup) activity.findViewById(R.id.tab_radio_group)).getChildCount() > 0
                || activity.findViewById(R.id.spot4_live_detail_rl).getVisibility() == View.GONE && !find(activity.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> t.getText().toString().equals(activity.getString(R.string.load_failure_retry)) && t.isShown()).collect(Collectors.toList()).isEmpty());
        return activity;
    }

    private static void scrollToEnd(ListViewLayout list) {
        // Selects the position two before the list's count, bringing its end into view; idle()
        // runs the scroll handling the selection posts.
        list.getListView().setSelection(list.getListView().getCount() - 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Test code only: the stand-in's APIs by name, to answer one differently. */
    @SuppressWarnings("unchecked")
    private static Map<String, Api> apis() throws Exception {
        // The field is private to BackendServer. The map that comes back is the server's own, so a
        // put changes answers at once, and only for this test, since the server is new each test.
        java.lang.reflect.Field apis = BackendServer.class.getDeclaredField("apis");
        apis.setAccessible(true);
        return (Map<String, Api>) apis.get(server);
    }

    private static TextView text(View root, String text) {
        // contentEquals compares the text of any CharSequence; the result is the first match, or
        // null.
        return find(root, TextView.class).stream().filter(t -> text.contentEquals(t.getText())).findFirst().orElse(null);
    }

    @Test
    public void sortsBecomePagesOfNoticesLivesAndRecordsThatLoadMore() throws Exception {
        Variable.SETTING_USER_TOKEN = "t";
        Variable.GID = "3";
        View tab = spotTab();
        List<String> titles = find(tab, ScaleTransitionPagerTitleView.class).stream().map(t -> t.getText().toString()).collect(Collectors.toList());
        assertEquals(List.of("推荐", "体育", "文化"), titles);
        MyViewPager pager = tab.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        ListViewLayout list = firstList(tab);
        // 36 rows: the first sort's notices, lives and records together on one page.
        assertEquals(36, list.getAdapter().getCount());
        int[] kinds = {0, 7, 8, 15, 16, 35};
        // Positions 0–7 have status 0, 8–15 status 1 and 16–35 status 2: blocks of 8, 8 and 20
        // that add up to 36.
        int[] expected = {0, 0, 1, 1, 2, 2};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(expected[i], ((SpotBean) list.getAdapter().getItem(kinds[i])).getTime_status());
        }
        // A reporter (member group 3) gets the menu of the sort's lives.
        waitFor(() -> tab.findViewById(R.id.icon_spot6_menu_list).getVisibility() == View.VISIBLE);

        // Scrolling to the end loads the next records; a short page ends loading more.
        scrollToEnd(list);
        // Reaching the end adds two records, 36 becoming 38; a page shorter than the request then
        // hides the footer.
        waitFor(() -> list.getAdapter().getCount() == 38);
        scrollToEnd(list);
        View footer = list.getListView().getChildAt(list.getListView().getChildCount() - 1);
        assertEquals(View.GONE, footer.getVisibility());
        // A server that answers an error past the last record: loading more there adds no rows.
        Api topics = apis().get("live_spot_list");
        // With 22 records loaded (20 + 2), the next offset is 22, which now gets an error; lower
        // offsets still go to the original endpoint.
        apis().put("live_spot_list", r -> r.intParam("offset", 0) >= 22 ? Apis.error("404", "no more topics") : topics.answer(r));
        list.onLoadMore();
        waitFor(() -> tab.getContext().getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        // The error adds no rows, and the no-more-data toast is the only change.
        assertEquals(38, list.getAdapter().getCount());
        // Pulling down (at the top) reloads the first page of each feed.
        list.getListView().setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.onRefresh();
        // A refresh drops the loaded extra pages and returns to the first page of 36.
        waitFor(() -> list.getAdapter().getCount() == 36);

        text(tab, "文化").performClick();
        // Clicking the third title, "文化", moves the pager to index 2.
        assertEquals(2, pager.getCurrentItem());
    }

    /** The first sort, let go by the pager on the way to the third, loads its rows when chosen again. */
    @Test
    public void aSortPageThePagerGivesBackShowsItsRowsAgain() throws Exception {
        View tab = spotTab();
        MyViewPager pager = tab.findViewById(R.id.view_pager);
        // instantiateItem at position 0 returns the first sort's fragment, kept for watching its
        // view.
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        text(tab, "体育").performClick();
        text(tab, "文化").performClick();
        // Two pages away, the first page's view is destroyed; the test waits for that before
        // choosing it again.
        waitFor(() -> first.getView() == null);
        text(tab, "推荐").performClick();
        // Choosing "推荐" again must rebuild the view and fill it with its 36 rows once more.
        waitFor(() -> first.getView() != null && find(first.getView(), ListViewLayout.class).get(0).getAdapter().getCount() == 36);
    }

    /** The second sort, made beside the first, loads its rows once: when it is first shown. */
    @Test
    public void aSortPageMadeBesideTheShownOneLoadsOnceWhenShown() throws Exception {
        // Synchronized because it is filled while requests are being answered and read by the test
        // afterwards.
        List<String> notices = java.util.Collections.synchronizedList(new ArrayList<>());
        Api topics = apis().get("live_spot_list");
        apis().put("live_spot_list", r -> {
            // Counts only the notice requests (show_tailer 1) per sort id; every request still
            // gets the original answer.
            if (r.param("show_tailer").equals("1")) notices.add(r.param("sid"));
            return topics.answer(r);
        });
        View tab = spotTab();
        MyViewPager pager = tab.findViewById(R.id.view_pager);
        Fragment second = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        text(tab, "体育").performClick();
        // The second sort shows 15 rows once chosen.
        waitFor(() -> find(second.getView(), ListViewLayout.class).get(0).getAdapter().getCount() == 15);
        AppStartTest.settle();
        // Sort 12 must have asked for its notices exactly once, even though its page was made
        // before it was shown.
        assertEquals(1, java.util.Collections.frequency(notices, "12"));
    }

    @Test
    public void aRowOpensTheLiveWhosePaywallStaysInForce() throws Exception {
        View tab = spotTab();
        ListViewLayout list = firstList(tab);
        // Row 8 is the first live in the status blocks above, here topic 101.
        int row = 8;
        assertEquals("101", ((SpotBean) list.getAdapter().getItem(row)).getId());
        View rowView = list.getAdapter().getView(row, null, list.getListView());
        rowView.performClick();
        // The row's click starts the detail through a context other than the host, so the
        // application shadow is where its intent is read.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModSpotStyle6LiveDetail2Activity.class.getName(), opened.getComponent().getClassName());
        ModSpotStyle6LiveDetail2Activity detail = open(opened);

        // Unpaid: the preview plays without angles and danmaku, beside the pay button.
        assertPlaying("http://127.0.0.1/live/101_preview.m3u8");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_container).getVisibility());
        assertEquals(View.GONE, detail.getVideoPlayer().getDanmakuUtil().getView().getVisibility());
        TextView pay = detail.findViewById(R.id.spot6_detail_pay_tv);
        assertEquals("付费观看 ¥6", pay.getText().toString());
        assertEquals(View.VISIBLE, pay.getVisibility());

        // Paying signs in first (sign-in stand-in), then asks; topay refuses, so it stays unpaid.
        pay.performClick();
        assertFalse(Variable.SETTING_USER_TOKEN.isEmpty());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming with app_ok sends the pay request, and the dialog must then close.
        text(ask.getWindow().getDecorView(), detail.getString(com.zenbefen.android.factory.R.string.app_ok)).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertPlaying("http://127.0.0.1/live/101_preview.m3u8");
        // The sign-in reloaded the detail (check_pay, then the detail); its tabs and pages stay single.
        AppStartTest.settle();
        AppStartTest.settle();
        assertEquals(3, ((RadioGroup) detail.findViewById(R.id.tab_radio_group)).getChildCount());
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.spot4_live_detail_pager_layout)).getChildCount());

        // The topic's float ball and the background-play notification.
        Intent floatWindow = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), floatWindow.getComponent().getClassName());
        assertEquals("http://127.0.0.1/activity/run.html", floatWindow.getStringExtra("outlink"));
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Closed, the screen no longer answers the notification's buttons.
        screens.remove(0).pause().stop().destroy();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // The broadcast's action is the package name plus ".spotBarBroadcastReceiver"; after the
        // destroy, a pause request must not post the notification again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(detail.getPackageName() + ".spotBarBroadcastReceiver").putExtra("state", "pause"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /** The chat tab polls the gifts every 30 s and shows each viewer's gift once. */
    @Test
    public void theChatTabShowsEachViewersGiftOnce() throws Exception {
        ModSpotStyle6LiveDetail2Activity detail = detail("101");
        get("tuwenol_comment_create?type=comment&topic_id=101&user_id=7&goods_id=1&goods_num=1&goods_value=2");
        ((RadioGroup) detail.findViewById(R.id.tab_radio_group)).getChildAt(1).performClick();
        // Gift animation slot a shows the viewer's gift once, then hides.
        View slot = detail.findViewById(R.id.view_gift_anim_a);
        waitFor(() -> slot.getVisibility() == View.VISIBLE);
        waitFor(() -> slot.getVisibility() != View.VISIBLE);
        // The next two polls (an empty one, then one more) bring it no more.
        for (int second = 0; second < 70; second++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            AppStartTest.settle();
            assertNotEquals(View.VISIBLE, slot.getVisibility());
        }
    }

    @Test
    public void aPaidLivePlaysItsSourcesWithTabsLikesGiftsDanmakuAndShare() throws Exception {
        // Marks topic 101 as paid on this test's server, and the user is set up as a reporter.
        SpotApis.setPaid(server, "101");
        Variable.SETTING_USER_TOKEN = "t";
        Variable.GID = "3";
        ModSpotStyle6LiveDetail2Activity detail = detail("101");
        View root = detail.getWindow().getDecorView();
        // A reporter's footer on the live tab reports.
        TextView footer = detail.findViewById(R.id.spot4_detail_footer_comment);
        waitFor(() -> "发布报道".contentEquals(footer.getText()));
        assertPlaying("http://127.0.0.1/live/101_start.m3u8");
        RecyclerView sources = detail.findViewById(R.id.spot6_live_detail_recommend);
        assertEquals(View.VISIBLE, sources.getVisibility());
        // Measuring and laying out the RecyclerView makes it create its child views; without this,
        // getChildAt(1) would be null.
        sources.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        sources.layout(0, 0, 1000, 100);
        // The second source plays the rtmp stream, and the pay button stays hidden for a paid
        // topic.
        sources.getChildAt(1).performClick();
        assertPlaying("rtmp://127.0.0.1/live/101_end");
        assertEquals(View.GONE, detail.findViewById(R.id.spot6_detail_pay_tv).getVisibility());

        // Tabs: the host's reports (newest first, the order turns), the chat and the brief.
        RadioGroup tabs = detail.findViewById(R.id.tab_radio_group);
        assertEquals(List.of("直播", "聊天", "简介"), find(tabs, TextView.class).stream().map(t -> t.getText().toString()).collect(Collectors.toList()));
        waitFor(() -> text(root, "冠军冲线") != null);
        // The message TextView sits one layout below the row, so its parent's parent is the
        // RecyclerView.
        RecyclerView reports = (RecyclerView) text(root, "冠军冲线").getParent().getParent();
        detail.findViewById(R.id.spot6_tab_menu_right_ll).performClick();
        // The menu on the right turns the report order, so "选手已出发" becomes the first row.
        waitFor(() -> firstMessage(reports).equals("选手已出发"));

        tabs.getChildAt(1).performClick();
        waitFor(() -> text(root, "现场好热闹") != null);
        EditText chat = detail.findViewById(R.id.et_content);
        chat.setText("冲啊");
        detail.findViewById(R.id.btn_send).performClick();
        RecyclerView chats = (RecyclerView) text(root, "现场好热闹").getParent().getParent();
        waitFor(() -> firstMessage(chats).equals("冲啊"));
        // On the chat tab the footer changes from the reporter's label to the chat label.
        assertEquals("我来说两句", footer.getText().toString());

        // A like sends a heart up and counts on the backend.
        ViewGroup hearts = detail.findViewById(R.id.heart_layout);
        int before = hearts.getChildCount();
        detail.findViewById(R.id.spot4_detail_footer_like).performClick();
        assertTrue(hearts.getChildCount() > before);
        // The backend's like count is read over HTTP until it reads 13; get returns "" on failure,
        // so the wait simply keeps polling.
        waitFor(() -> get("tuwenol_xin_number?topic_id=101").contains("\"xin_num\":13"));

        // Gifts are paid from the balance (100); too dear a gift asks for money instead.
        detail.findViewById(R.id.spot4_detail_footer_gift).performClick();
        waitFor(() -> detail.mGiftWindow.isShowing());
        View window = detail.mGiftWindow.getContentView();
        waitFor(() -> text(window, "余额：100 金币") != null);
        text(window, "赠送").performClick();
        waitFor(() -> detail.getString(R.string.spot_send_gift_success_remind).equals(ShadowToast.getTextOfLatestToast()));
        // The default gift leaves a balance of 98 from 100.
        assertEquals("余额：98 金币", ((TextView) text(window, "余额：98 金币")).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_gift_anim_a).getVisibility());
        text(window, "奖杯\n30").performClick();
        text(window, "×66").performClick();
        text(window, "赠送").performClick();
        // The gift labelled 30 at ×66 is far more than the 98 left, so sending opens the no-money
        // dialog rather than a gift.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.spot_send_gift_no_money)) != null);

        // A danmaku from the player runs over the picture once stored.
        List<String> shown = new ArrayList<>();
        ((ViewGroup) detail.getVideoPlayer().getDanmakuUtil().getView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The first EditText inside the player is its danmaku input.
        EditText danmu = find(detail.getVideoPlayer(), EditText.class).get(0);
        danmu.setText("好快");
        text(detail.getVideoPlayer(), detail.getString(com.zenbefen.android.factory.R.string.player_send)).performClick();
        waitFor(() -> shown.contains("好快"));

        // Share (menu 3) opens the share screen with the topic, titled with its status.
        detail.onMenuClick(3, null);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals("直播中:城市马拉松全程直播", share.getStringExtra("title"));
        assertEquals("http://127.0.0.1/spot/101.html?_hgOutLink=tuwenol/tuwenol&id=101", share.getStringExtra("content_url"));
    }

    private static String firstMessage(RecyclerView list) {
        // The text is child 1 of row 0; a different row layout would cause a ClassCastException or
        // return the wrong text.
        return ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private static String get(String path) {
        return get(path, server);
    }

    private static String get(String path, BackendServer backend) {
        // Opens a plain HTTP GET to the given server's port and reads the body as UTF-8; any
        // failure, a stopped server included, returns "".
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + backend.getPort() + "/" + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void withoutTheBackendTheCachedSortsShowOrElseTheSingleDefaultPage() throws Exception {
        // The app is pointed at port 1 instead of this test's server, so the first spotTab runs
        // without backend answers: no title bar, one page, and the failure layout.
        System.setProperty("backend.port", "1");
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        View tab = spotTab();
        assertEquals(View.GONE, tab.findViewById(R.id.rl_title_view).getVisibility());
        assertEquals(1, ((MyViewPager) tab.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, firstList(tab).getmFailureLayout().getVisibility());

        java.util.Map<String, String> api = ConfigureUtils.getApiData("spot6");
        // The sorts answer is stored under the URL the app uses for get_tuwenol_sort, so the next
        // start finds it in the cache.
        Util.save(Util.getFinalDb(), DBListBean.class, get("tuwenol_sort", server), ConfigureUtils.getUrl(api, "get_tuwenol_sort"));
        // The key repeats the first sort's records query: show_tailer 0, offset 0, count 20, sid
        // 11.
        String records = ConfigureUtils.getUrl(api, "live_spot_list") + "&show_tailer=0&offset=0&count=20&sid=11";
        Util.save(Util.getFinalDb(), DBListBean.class, get("live_spot_list?show_tailer=0&sid=11", server), records);
        View cached = spotTab();
        assertEquals(3, find(cached, ScaleTransitionPagerTitleView.class).size());
        // With the cache filled, three sort titles show and the first page holds its 20 cached
        // rows.
        waitFor(() -> firstList(cached).getAdapter().getCount() == 20);
    }

    @Test
    public void aNoticeCountsDownToItsStartAndAFailedDetailFallsBackToItsCache() throws Exception {
        ModSpotStyle6LiveDetail2Activity notice = detail("103");
        assertEquals(View.VISIBLE, notice.findViewById(R.id.spot6_detail_notice_time_view).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.video_container).getVisibility());
        // The notice starts 2 d 3 h 4 min 5 s after the backend.
        String left = ((TextView) notice.findViewById(R.id.spot6_detail_notice_time_tv)).getText().toString();
        // The minutes may read 03 or 04, since time passes between the backend's answer and this
        // read.
        assertTrue(left, left.matches("距开始 2天 03:0[34]:\\d\\d"));

        // An unknown id hides the whole detail layout.
        ModSpotStyle6LiveDetail2Activity missing = detail("999");
        assertEquals(View.GONE, missing.findViewById(R.id.spot4_live_detail_rl).getVisibility());

        // With the server stopped, topic 103 opens from what the first open stored.
        server.stop();
        ModSpotStyle6LiveDetail2Activity cached = detail("103");
        assertEquals(View.VISIBLE, cached.findViewById(R.id.spot4_live_detail_rl).getVisibility());
        assertEquals(View.VISIBLE, cached.findViewById(R.id.spot6_detail_notice_time_view).getVisibility());

        // Offline, a cached notice that starts in 3 s reloads at its start, still without sources,
        // and stays at zero.
        String url = ConfigureUtils.getUrl(ConfigureUtils.getApiData("spot6"), "tuwenol_detail") + "&id=103";
        // Epoch seconds, 3 s from now, which is the unit the cached start_time holds.
        long start = System.currentTimeMillis() / 1000 + 3;
        String data = ((DBDetailBean) Util.find(Util.getFinalDb(), DBDetailBean.class, url)).getData();
        // Replaces only start_time in the cached JSON and saves it back under the same URL, so the
        // next open reads the new start.
        Util.save(Util.getFinalDb(), DBDetailBean.class, data.replaceAll("\"start_time\":\"\\d+\"", "\"start_time\":\"" + start + "\""), url);
        TextView late = detail("103").findViewById(R.id.spot6_detail_notice_time_tv);
        waitFor(() -> System.currentTimeMillis() > start * 1000);
        // Waits until 2.5 s after the start; the countdown must still read zero, with no days
        // part.
        waitFor(() -> System.currentTimeMillis() > start * 1000 + 2500);
        assertEquals("距开始 00:00:00", late.getText().toString());
    }
}
