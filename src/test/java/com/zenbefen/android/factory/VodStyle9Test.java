/*
 * Robolectric tests for the style-9 video module: the programme and channel lists, the channel
 * sub-column grids, the paged video grid, the video and audio player screens, the on-demand day
 * tabs with their calendar dialog, one comment-count call and the three-per-row adapter. Each test
 * starts the launcher or opens a detail screen, drives it with clicks, swipes and scrolls, and
 * polls with waitFor until the backend's answers appear. The tests share the class-wide backend
 * rule and the opened list. Every controller a test builds is added to opened, and close tears
 * each one down after the test.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppStartTest.find;
import static com.zenbefen.android.factory.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.Vod2_3Adapter;
import com.zenbefen.android.factory.adapter.VodNewTwoWayListAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VodDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The vod style 9 module from the launcher's vod tabs ("点播", and "回看" with
 * attrs/detailClassName), served by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VodStyle9Test {
    /**
     * Class rule, so every test shares one backend; tests switch it with up(false) and up(true) to
     * force failure or success.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();
    /**
     * Each controller built by open or vodTab, kept so close can tear it down in build order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens leave the (static) event bus. */
    @After
    public void close() throws Exception {
        // Runs before any screen is torn down, so work still queued by the test finishes against
        // live screens.
        AppStartTest.settle();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * setup() takes the screen through create, start and resume before it is returned; the
     * controller is recorded for close.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Kept in a field so a test can pause and resume the launcher after vodTab returns.
     */
    private ActivityController<MainActivity> launcher;

    /**
     * Starts the launcher, clicks the first TextView whose text equals name, and idles the main
     * looper so the fragment transaction commits. It returns the view of the fragment tagged sign.
     * Optional.get throws if no such text is shown.
     */
    private View vodTab(String name, String sign) {
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(launcher);
        MainActivity activity = launcher.get();
        find(activity.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> name.contentEquals(t.getText())).findFirst().get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(sign).getView();
    }

    /**
     * XListView wraps its adapter in a HeaderViewListAdapter for its header and footer views. This
     * unwraps it, so positions here are data rows with no header offset. It returns null before
     * any adapter is set.
     */
    static BaseAdapter rows(XListView list) {
        return list.getAdapter() == null ? null : (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Zero when no adapter is set yet, so waitFor conditions can poll this before the first load.
     */
    static int count(XListView list) {
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    /**
     * Idles first so the pager's pages exist. The page index counts XListViews in find order.
     */
    private XListView list(View tab, int page) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(tab, XListView.class).get(page);
    }

    private static Intent started(View view) {
        return started((Activity) view.getContext());
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so successive calls give
     * successive launches, and null once none are left.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a downward drag that triggers pull-to-refresh. DOWN is at y=10, MOVEs run from 60
     * through 560 in steps of 50 (eleven moves), and UP is at 600. Every event carries the same
     * time t as its down and event time.
     */
    static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /**
     * With the backend down, the programme page shows the one cached row and no failure view. A
     * pull then fetches four rows. The channel page's third row expands its sub-column grid, and a
     * channel with no sub-columns opens its own list.
     */
    @Test
    public void programmesShowTheCacheThenThePulledServerListAndChannelRowsExpandTheirSubColumns() throws Exception {
        backend.up(false);
        String url = ConfigureUtils.getUrl(ConfigureUtils.getApiData("vod9"), "column");
        // Saves the cache under the same URL the page uses as its key, so a failed load falls back
        // to this single row.
        Util.save(Util.getFinalDb(), DBListBean.class, "[{\"id\":\"11\",\"name\":\"缓存节目\"}]", url);
        View tab = vodTab("点播", "vod9");
        XListView programmes = list(tab, 0);
        // The toast marks the failed request, so the count check runs only after the load has
        // finished.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, count(programmes));
        assertEquals(View.GONE, tab.findViewById(R.id.loading_failure_layout).getVisibility());
        backend.up(true);
        pull(programmes);
        waitFor(() -> count(programmes) == 4);
        assertEquals("新闻联播", ((TextView) rows(programmes).getView(0, null, programmes).findViewById(R.id.item_name)).getText().toString());

        find(tab, ViewPager.class).get(0).setCurrentItem(1);
        XListView channels = list(tab, 1);
        waitFor(() -> count(channels) == 3);
        // Without a layout pass the list has no child views. The height of 2000 fits every row.
        channels.layout(0, 0, 480, 2000);
        // Child indices include the list's header view, which is why child 4 exists with only
        // three data rows.
        View row = channels.getChildAt(2);
        GridView grid = row.findViewById(R.id.item_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        row.findViewById(R.id.item_layout_1).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_layout_3).getVisibility());
        // Grid position 1 is the second sub-column; its id goes into the detail intent.
        grid.performItemClick(null, 1, 1);
        Intent detail = started(tab);
        assertEquals(ModVodStyle9Detail1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("212", detail.getStringExtra("id"));
        // a channel without sub-columns opens its own list
        View empty = channels.getChildAt(4);
        // The grid's tag is polled as the sign that this row's sub-column request has finished,
        // before the click.
        waitFor(() -> ((GridView) empty.findViewById(R.id.item_grid)).getTag() != null);
        empty.findViewById(R.id.item_layout_1).performClick();
        assertEquals("23", started(tab).getStringExtra("id"));
    }

    /**
     * Both pages show the failure view while the backend is down. Clicking the channel failure
     * view after the backend is back reloads channels, and returning to the programme page loads
     * programmes.
     */
    @Test
    public void failureViewsRetryAndSwipingBackToProgrammesLoadsThem() throws Exception {
        backend.up(false);
        View tab = vodTab("点播", "vod9");
        XListView programmes = list(tab, 0);
        // The failure view is looked up in the list's parent because each page has its own copy
        // under the same id.
        waitFor(() -> ((View) programmes.getParent()).findViewById(R.id.loading_failure_layout).getVisibility() == View.VISIBLE);
        ViewPager pager = find(tab, ViewPager.class).get(0);
        pager.setCurrentItem(1);
        XListView channels = list(tab, 1);
        View failure = ((View) channels.getParent()).findViewById(R.id.loading_failure_layout);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        backend.up(true);
        failure.performClick();
        waitFor(() -> count(channels) == 3);
        // the programme tab's tag (not its title) is posted, so its programmes load now
        pager.setCurrentItem(0);
        waitFor(() -> count(programmes) == 4);
    }

    /**
     * Idles first, then returns the first view of the type in find order. Callers rely on there
     * being one.
     */
    static <T extends View> T only(View root, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(root, type).get(0);
    }

    static boolean shows(View root, String text) {
        return find(root, TextView.class).stream().anyMatch(t -> text.contentEquals(t.getText()));
    }

    /**
     * The third list position is the first data row, because position 0 is the header. The grid
     * shows a first page of DEFAULT_COUNT videos. Scrolling to the end fetches the next page, for
     * 23 in all, and a tapped cell opens the video screen.
     */
    @Test
    public void aProgrammeOpensItsColumnGridWhichPagesAndOpensAVideo() throws Exception {
        View tab = vodTab("点播", "vod9");
        XListView programmes = list(tab, 0);
        waitFor(() -> count(programmes) == 4);
        programmes.performItemClick(null, 2, 0);
        Intent intent = started(tab);
        assertEquals("11", intent.getStringExtra("id"));
        Activity screen = open(ModVodStyle9Detail1Activity.class, intent);
        View detail1 = screen.getWindow().getDecorView();
        RecyclerViewLayout videos = only(detail1, RecyclerViewLayout.class);
        // Waits for both the page of videos and the "4.0" text so the grid is fully bound before
        // scrolling.
        waitFor(() -> videos.getAdapter().getAdapterItemCount() == Variable.DEFAULT_COUNT && shows(detail1, "4.0"));
        assertTrue(videos.getAdapter() instanceof VodNewTwoWayListAdapter);
        RecyclerView grid = videos.getRecyclerview();
        // Scrolling to position DEFAULT_COUNT, one past the first page, is what requests the
        // second page.
        grid.scrollToPosition(Variable.DEFAULT_COUNT);
        waitFor(() -> videos.getAdapter().getAdapterItemCount() == 23);
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolls back first because the view holder for position 1 exists only while it is on
        // screen.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vod_newdetail_list_item2_layout).performClick();
        Intent video = started(screen);
        assertEquals(ModVodStyle9Detail2Activity.class.getName(), video.getComponent().getClassName());
        assertEquals("1001", video.getStringExtra("id"));
    }

    private Activity video(String id) {
        // Every media source reports a 60000 ms duration with no preparation delay, so the shadow
        // player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return open(ModVodStyle9Detail2Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                ModVodStyle9Detail2Activity.class).putExtra("sign", "vod9").putExtra("id", id));
    }

    /**
     * On the video screen the first RecyclerViewLayout holds related videos and the second holds
     * comments. The test checks playback and the title, then the comments page, then that sharing
     * passes the title, then that a related item and an episode label each switch what is playing.
     */
    @Test
    public void aVideoPlaysWithRelatedAndCommentTabsSharesAndSwitchesToRelatedVideosAndEpisodes() throws Exception {
        Activity screen = video("1001");
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, RecyclerViewLayout.class).size() == 2);
        VideoPlayerBase player = only(root, VideoPlayerBase.class);
        RecyclerViewLayout related = find(root, RecyclerViewLayout.class).get(0);
        RecyclerViewLayout comments = find(root, RecyclerViewLayout.class).get(1);
        waitFor(() -> related.getAdapter().getAdapterItemCount() == Variable.DEFAULT_COUNT && player.isPlaying());
        assertTrue(shows(player, "新闻联播 第1期"));
        only(root, ViewPager.class).setCurrentItem(1);
        waitFor(() -> comments.getAdapter().getAdapterItemCount() == 3);
        root.findViewById(R.id.share_buttom).performClick();
        assertEquals("新闻联播 第1期", started(screen).getStringExtra("title"));

        related.getRecyclerview().findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shows(player, "新闻联播 第2期"));
        String third = ((VodBean) related.getAdapter().getItems().get(2)).getTitle();
        // Clicks the player's episode label whose text is the third related item's title; the
        // action bar then shows that title.
        find(player, TextView.class).stream().filter(t -> third.contentEquals(t.getText())).findFirst().get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(only(root, HogeActionBar.class), third));
    }

    /**
     * Video 1024 has five related items. Scrolling to the last one asks for a page that comes back
     * empty and shows the end-of-data toast. Picking an episode still retitles the action bar.
     */
    @Test
    public void anEpisodeStillSwitchesAfterAnEmptyRelatedPage() throws Exception {
        Activity screen = video("1024");
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, RecyclerViewLayout.class).size() == 2);
        RecyclerViewLayout related = find(root, RecyclerViewLayout.class).get(0);
        waitFor(() -> related.getAdapter().getAdapterItemCount() == 5);
        related.getRecyclerview().scrollToPosition(4);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        find(only(root, VideoPlayerBase.class), TextView.class).stream().filter(t -> "城市记忆 第4期".contentEquals(t.getText())).findFirst().get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(only(root, HogeActionBar.class), "城市记忆 第4期"));
    }

    /**
     * An audio item sets the broadcast_play preference to "playing". After the launcher is paused
     * and resumed, the marks show which programme is playing and which rows are video or audio.
     */
    @Test
    public void anAudioPlaysOnBehindTheListsWhereItsProgrammeIsMarked() throws Exception {
        Activity audio = video("1030");
        waitFor(() -> "playing".equals(SharedPreferenceService.getInstance(audio).get("broadcast_play", "")));
        View tab = vodTab("点播", "vod9");
        XListView programmes = list(tab, 0);
        waitFor(() -> count(programmes) == 4);
        // The pause and resume let the list refresh its marks against the preference.
        launcher.pause().resume();
        assertEquals(R.drawable.vod_icon_headphone_l_playing_2x, mark(programmes, 2));
        assertEquals(R.drawable.vod_icon_play_l_2x, mark(programmes, 0));
        assertEquals(R.drawable.vod_icon_headphone_l_2x, mark(programmes, 3));
    }

    /**
     * Gets the row view straight from the unwrapped adapter, so row is a data index, and reads
     * back the drawable resource the mark was made from.
     */
    static int mark(XListView list, int row) {
        ImageView mark = rows(list).getView(row, null, list).findViewById(R.id.video_item_mark);
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    /** The player's title. */
    static String title(View root) {
        // The player's third TextView in find order holds the title.
        return find(find(root, VideoPlayerBase.class).get(0), TextView.class).get(2).getText().toString();
    }

    /** Counts the bus's events of one action. */
    public static class Counter {
        /**
         * Events are matched by equality with this action; events with other actions are ignored.
         */
        final String action;
        int count;

        Counter(String action) {
            this.action = action;
            // Registers on the default bus as soon as it is built. The caller must unregister it,
            // as the on-demand test does.
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(EventBean event) {
            if (action.equals(event.action)) count++;
        }
    }

    /**
     * Opens the on-demand tab, clicks data row row (list position 2 + row, which skips the
     * header), checks that the intent targets the day screen, and opens it with a playable media
     * source.
     */
    private Activity onDemand(int row) throws Exception {
        View tab = vodTab("回看", "vod9hk");
        XListView programmes = list(tab, 0);
        waitFor(() -> count(programmes) == 4);
        programmes.performItemClick(null, 2 + row, 0);
        Intent intent = started(tab);
        assertEquals(ModVodStyle9Detail3Activity.class.getName(), intent.getComponent().getClassName());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return open(ModVodStyle9Detail3Activity.class, intent);
    }

    /**
     * The day screen shows PAST_DAYS date tabs and plays the first item. Picking an item posts one
     * change event and retitles the player, and another tab plays its own day. Confirming the
     * calendar dialog replaces the fragment and makes the dialog's day the first tab, which is
     * day(-2), the date of tab 1.
     */
    @Test
    public void onDemandShowsYesterdaysProgrammeByDateTabsAndTheCalendarsShownDayAndPlaysTheSelectedItem() throws Exception {
        Activity screen = onDemand(0);
        View root = screen.getWindow().getDecorView();
        waitFor(() -> !find(root, VideoPlayerBase.class).isEmpty() && title(root).equals("新闻联播 08:00"));
        TabLayout days = only(root, TabLayout.class);
        assertEquals(MXUTimeFormatUtil.PAST_DAYS, days.getTabCount());
        RecyclerViewLayout day = only(root, RecyclerViewLayout.class);
        VideoPlayerBase player = only(root, VideoPlayerBase.class);
        // the day's items fill the list and the player's "related" row
        waitFor(() -> day.getAdapter().getAdapterItemCount() == 3 && shows(player, "相关") && player.isPlaying());
        Counter selected = new Counter("video_dainbo_change");
        day.getRecyclerview().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_root).performClick();
        waitFor(() -> title(root).equals("新闻联播 12:00"));
        assertEquals(1, selected.count);

        days.getTabAt(1).select();
        waitFor(() -> title(root).equals("新闻联播 往期 08:00"));
        // The first fragment is kept so the wait below can tell when the calendar confirmation has
        // replaced it.
        Fragment before = ((ModVodStyle9Detail3Activity) screen).getSupportFragmentManager().getFragments().get(0);
        root.findViewById(R.id.img_wangqi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.calenderView_sure).performClick();
        waitFor(() -> ((ModVodStyle9Detail3Activity) screen).getSupportFragmentManager().getFragments().get(0) != before);
        // the day the dialog showed (the selected tab's) is the new first tab
        waitFor(() -> day(-2).equals(dateOfFirstTab(root)));
        EventBus.getDefault().unregister(selected);
    }

    @Test
    public void onDemandDayPagesKeepTheirColumnAndDayWhenTheSystemRecreatesTheScreen() throws Exception {
        View root = onDemand(0).getWindow().getDecorView();
        waitFor(() -> !find(root, RecyclerViewLayout.class).isEmpty() && only(root, RecyclerViewLayout.class).getAdapter().getAdapterItemCount() == 3);
        // The day screen's controller is the last one added, since open runs after vodTab.
        ActivityController<?> controller = opened.get(opened.size() - 1);
        // Destroys and rebuilds the screen through a saved state; the rebuilt page must load the
        // same three items again.
        controller.recreate();
        View again = ((Activity) controller.get()).getWindow().getDecorView();
        waitFor(() -> !find(again, RecyclerViewLayout.class).isEmpty() && only(again, RecyclerViewLayout.class).getAdapter().getAdapterItemCount() == 3);
    }

    /**
     * Returns the two-digit day of the month for today plus days. On the 3rd, day(-2) is "01".
     * Calendar rolls over months, so on the 1st, day(-1) is the last day of the previous month.
     */
    static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
    }

    static String dateOfFirstTab(View root) {
        return ((TextView) only(root, TabLayout.class).getTabAt(0).getCustomView().findViewById(R.id.date_num)).getText().toString();
    }

    /**
     * The second column has nothing on the nearest day, so the first tab steps back to day(-2),
     * which has two items. Column 21 has items on no day, and its first tab stops at PAST_DAYS
     * days back.
     */
    @Test
    public void anEmptyDayStepsBackToTheLastDayWithContentAtMostAWeek() throws Exception {
        Activity screen = onDemand(1);
        View root = screen.getWindow().getDecorView();
        waitFor(() -> !find(root, TabLayout.class).isEmpty() && shows(root, "城市记忆 往期 09:00"));
        assertEquals(day(-2), dateOfFirstTab(root));
        RecyclerViewLayout day = only(root, RecyclerViewLayout.class);
        waitFor(() -> day.getAdapter().getAdapterItemCount() == 2);
        // a column without items on any day stops a week back
        View none = open(ModVodStyle9Detail3Activity.class, new Intent(screen.getIntent()).putExtra("id", "21")).getWindow().getDecorView();
        waitFor(() -> !find(none, TabLayout.class).isEmpty());
        assertEquals(day(-MXUTimeFormatUtil.PAST_DAYS), dateOfFirstTab(none));
    }

    @Test
    public void commentCountReachesTheListener() throws Exception {
        VodBean bean = new VodBean();
        bean.setContent_fromid("1001");
        // Starts at -1 so the wait can tell the listener has run. The array lets the lambda write
        // to it.
        int[] count = {-1};
        VodDataUtil.getCommentCount(RuntimeEnvironment.getApplication(), "", bean, "1", n -> count[0] = n);
        waitFor(() -> count[0] == 3);
    }

    /**
     * Four items fill two rows of three, so row 1 holds only item 3 and its second slot is hidden.
     * Adding item 4 and passing the old view back in shows that slot again with the new name,
     * while the third slot stays hidden.
     */
    @Test
    public void vod23AdapterLaysThreeItemsToARowAndShowsARecycledCellAgain() {
        Vod2_3Adapter adapter = new Vod2_3Adapter(RuntimeEnvironment.getApplication(), ConfigureUtils.getModuleData("vod9"));
        adapter.appendData(news(0, 4));
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, null);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.item_layout02).getVisibility());
        adapter.appendData(news(4, 1));
        row = adapter.getView(1, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_layout02).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.item_layout03).getVisibility());
        assertEquals("4", ((TextView) row.findViewById(R.id.item_name02)).getText().toString());
    }

    /**
     * Builds n beans whose id and title are both the index as text, from from to from + n - 1;
     * news(4, 1) gives one bean "4".
     */
    static ArrayList<NewsBean> news(int from, int n) {
        ArrayList<NewsBean> list = new ArrayList<>();
        for (int i = from; i < from + n; i++) {
            NewsBean bean = new NewsBean();
            bean.setId(String.valueOf(i));
            bean.setTitle(String.valueOf(i));
            list.add(bean);
        }
        return list;
    }
}
