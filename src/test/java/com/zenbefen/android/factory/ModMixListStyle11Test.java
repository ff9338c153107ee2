/*
 * Drives MainActivity from its "新闻" tab to the "mix11" fragment and checks that fragment's column
 * tabs, top links, list rows, paging, refresh, row menus, fullscreen video, offline behaviour and
 * the ModMixMediaStyle1Detail2Activity it opens. openMix builds a fresh activity and stores its
 * controller and activity in the fields. tap, started and the lifecycle and configuration calls
 * all read those fields, so openMix or launchMix must run first in each test. tabs and list read
 * the first column bar and the first list that has rows, and waitFor polls them until the
 * asynchronous loads land. The backend rule is static and shared by every test, so a test that
 * takes it down with up(false) brings it back with up(true).
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppStartTest.find;
import static com.zenbefen.android.factory.AppStartTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle1VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle1VodDetailVideoFragment;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.share.ShareActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.VpSwipeRefreshLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import standin.backend.BackendServer;

/**
 * The mixed list module (mix11) from the launcher's 新闻 tab, served by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ModMixListStyle11Test {
    /**
     * One backend for the whole class, so a test that calls up(false) must call up(true) before it
     * ends or the tests after it run without answers.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();
    /**
     * Null until openMix runs; openMix replaces it each time, so the tests that call openMix twice
     * go on with the second activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The activity the controller built; tap dispatches through its window and started reads its
     * shadow, so both use the most recent openMix.
     */
    private MainActivity activity;

    /** The module's delayed requests answer within the test, not in a later one. */
    @After
    public void settle() throws Exception {
        // Twenty rounds of a 100 ms real sleep followed by 100 ms of looper time: about 2 s on the
        // wall clock and 2 s on the main looper, so a response that arrives late is still run
        // before the next test starts.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** The mix tab's view, once its column tabs show. */
    private View launchMix() throws Exception {
        // Waiting for more than three tab titles means the column list has been fetched and bound,
        // not only the bar's placeholder.
        View root = openMix();
        waitFor(() -> tabs(root).size() > 3);
        return root;
    }

    private View openMix() {
        // setup() takes the activity through create, start, resume and visible, so the tab bar is
        // laid out and clickable right away.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // text returns null when no TextView reads "新闻", so a missing tab shows up here as a
        // NullPointerException.
        text(activity.getWindow().getDecorView(), "新闻").performClick();
        return activity.getSupportFragmentManager().findFragmentByTag("mix11").getView();
    }

    static TextView text(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so spanned or styled titles
        // match too; the first match in find's order wins, or null when there is none.
        return find(root, TextView.class).stream().filter(t -> text.contentEquals(t.getText())).findFirst().orElse(null);
    }

    private static List<String> tabs(View decor) {
        // Only the first column bar counts; before any bar exists the result is an empty list, so
        // waitFor predicates on the size can poll safely.
        List<CompColumnBarBaseOfTabLayout> bars = find(decor, CompColumnBarBaseOfTabLayout.class);
        // Only a title that is exactly "+" is dropped, so "互联网+" stays in the list.
        return bars.isEmpty() ? new ArrayList<>() : find(bars.get(0), TextView.class).stream()
                .map(t -> t.getText().toString()).filter(t -> !"+".equals(t)).collect(Collectors.toList());
    }

    /** The list of the column shown (the one that has rows). */
    private static ListViewLayout list(View decor) throws Exception {
        // Several column pages can hold a ListViewLayout; the wait ends once any of them has rows,
        // and the next line picks that one.
        waitFor(() -> find(decor, ListViewLayout.class).stream().anyMatch(l -> l.getAdapter().getCount() > 0));
        return find(decor, ListViewLayout.class).stream().filter(l -> l.getAdapter().getCount() > 0).findFirst().get();
    }

    private static List<String> ids(ListViewLayout list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is cast to NewsBean; an id can be null, which is why the row test
            // maps null ids to "".
            ids.add(((com.zenbefen.android.factory.bean.NewsBean) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /** A finger's tap on the middle of the view, found on the launcher's screen as a user finds it. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the view's centre: a view at (100, 200) that is 80 by 40 gives
        // (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // The events go to the decor view, not to the target, so whichever view is on top at that
        // point receives them, just as a finger's would.
        activity.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event carries a time 50 ms after the down, which makes the pair a short tap
        // rather than a long press.
        activity.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Click handlers are posted to the main looper, so idle() runs them before the caller
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity, or null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void columnTabsWithTopLinksSearchAndTheSortHint() throws Exception {
        // The flag is written before launch, so whatever reads it at start sees false; with it
        // set, the test expects the sort hint dialog.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("IS_FIRST_OPEN", false);
        View root = launchMix();
        // launchMix returns once there are more than three tabs; this waits for the full set of
        // six.
        waitFor(() -> tabs(root).size() == 6);
        assertEquals(List.of("推荐", "西湖区", "本地", "视频", "专题", "互联网+"), tabs(root));
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即进入栏目定制页面", shadowOf(hint).getMessage().toString());
        // The positive button must open a dialog that contains the tab sorting view; the next line
        // checks the latest dialog's window for it.
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TabSortBaseViewNew.class).isEmpty());

        // Other TextViews can also read "直播"; requiring a SimplePagerTitleView waits until the
        // top-link strip itself is bound.
        waitFor(() -> text(root, "直播") instanceof SimplePagerTitleView);
        text(root, "直播").performClick();
        // started() consumes the intent, so the search check below reads only the intent that the
        // search click starts.
        assertEquals("https://example.com/live", started().getDataString());
        find(root, ActionbarSearchLayout.class).get(0).performClick();
        assertEquals("https://example.com/search", started().getDataString());
    }

    /** Tabs and rows come from the cache while the backend is down; without a cache, a failure toast. */
    @Test
    public void offlineTheCachedTabsAndRowsShowAndWithoutCacheAFailure() throws Exception {
        // Port 0 lets the system pick a free port. This server belongs to this test alone, so
        // stopping it below does not touch the shared rule.
        BackendServer once = BackendServer.start(0);
        System.setProperty("backend.port", String.valueOf(once.getPort()));
        try {
            ConfigureUtils.init(RuntimeEnvironment.getApplication());
            // list waits for any rows; the next wait requires the full first page of 22, so that
            // page is the one available later.
            ListViewLayout online = list(launchMix());
            waitFor(() -> online.getAdapter().getCount() == 22);
            // With this server stopped, a newly built activity still gets six tabs and more than
            // 20 rows, which the test credits to what the online run stored.
            once.stop();
            View root = openMix();
            waitFor(() -> tabs(root).size() == 6);
            assertTrue(list(root).getAdapter().getCount() > 20);

            // Also switching the shared backend off leaves the next activity with no answers; that
            // activity must show the connection-error toast and no tabs.
            backend.up(false);
            View none = openMix();
            waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.error_connection).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(tabs(none).isEmpty());
        } finally {
            // Runs even when an assertion above fails, so later tests get the shared backend back.
            backend.up(true);
        }
    }

    @Test
    public void subscribeMenuAddsTheModuleColumnAsATabOnce() throws Exception {
        View decor = launchMix();
        // Subscribing appends the module's own column as a seventh tab, at index 6 after the six
        // columns.
        text(decor, "订阅").performClick();
        waitFor(() -> tabs(decor).contains("新闻"));
        assertEquals("新闻", tabs(decor).get(6));
        assertNotNull(text(decor, "取消订阅"));
        // A click right after subscribing leaves the menu reading "取消订阅"; only the click after a
        // 1.6 s real-time wait removes the tab.
        text(decor, "取消订阅").performClick();
        assertNotNull(text(decor, "取消订阅"));
        Thread.sleep(1600);
        text(decor, "取消订阅").performClick();
        waitFor(() -> !tabs(decor).contains("新闻"));
        assertNotNull(text(decor, "订阅"));
    }

    @Test
    public void fullscreenVideoHidesTheBarsAndBackLeavesFromTheFirstColumnOnly() throws Exception {
        View decor = launchMix();
        CompColumnBarBaseOfTabLayout bar = find(decor, CompColumnBarBaseOfTabLayout.class).get(0);
        // The fragment root's last child is the view the test treats as the action bar, and it
        // must hide and return with fullscreen.
        View actionBar = ((android.view.ViewGroup) decor).getChildAt(((android.view.ViewGroup) decor).getChildCount() - 1);
        ListViewLayout list = list(decor);
        // The full first page of 22 rows, so header count + 5 below points at the video row.
        waitFor(() -> list.getAdapter().getCount() == 22);
        // The video row's cover low in the list: the whole player shows over it and takes the tap on 全屏.
        list.getListView().setSelectionFromTop(list.getListView().getHeaderViewsCount() + 5, Util.toDip(80));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The cover is found by its tag, a ListVideoBean, rather than by position, because list
        // recycling can move row views.
        View cover = find(list.getListView(), View.class).stream().filter(v -> v.getTag() instanceof com.zenbefen.android.factory.bean.ListVideoBean).findFirst().get();
        cover.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        VideoPlayer player = find(decor, VideoPlayer.class).get(0);
        android.graphics.Rect shown = new android.graphics.Rect();
        // The visible rectangle's height must equal the player's own height, so the player is not
        // clipped by the list's bottom edge.
        assertTrue(player.getGlobalVisibleRect(shown) && shown.height() == player.getHeight());
        // tap rather than performClick, so the touch goes to whatever is on top at the button's
        // centre, here the player.
        tap(text(player, "全屏"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        // Rotation is imitated by changing the qualifiers and passing the new configuration; the
        // next line requires the same activity instance, meaning it was not recreated.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(activity, controller.get());
        assertEquals(View.GONE, actionBar.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        // The menu is the second child of the content frame's first child; it must hide along with
        // the bars.
        View menu = ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(View.GONE, menu.getVisibility());
        // The player is looked up again after the configuration change rather than reusing the
        // earlier reference.
        tap(text(find(decor, VideoPlayer.class).get(0), "全屏"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(View.VISIBLE, actionBar.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
        // More rows bind the list again, a finger scrolls it: the player follows its cover, and goes once
        // the row has left the list.
        list.onLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 28);
        // After a 40 dip scroll the cover and the player have equal window positions, so the
        // player moves with its row.
        list.getListView().scrollListBy(Util.toDip(40));
        int[] coverAt = new int[2], playerAt = new int[2];
        cover.getLocationInWindow(coverAt);
        player.getLocationInWindow(playerAt);
        assertArrayEquals(coverAt, playerAt);
        // A further 300 dip takes the video row out of the list, and the player must be removed
        // from the view tree.
        list.getListView().scrollListBy(Util.toDip(300));
        assertTrue(find(decor, VideoPlayer.class).isEmpty());

        // On "本地", back must not finish the activity; only on "推荐", the first column, does back
        // finish it.
        text(bar, "本地").performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        text(bar, "推荐").performClick();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Top links cached by an earlier start and served changed since: the new ones, in the one strip. */
    @Test
    public void changedTopLinksReplaceTheCachedOnesInOneStrip() throws Exception {
        // The cache is keyed by the module's top_column_url, so the saved link list is what the
        // app finds before the backend answers.
        String url = ConfigureUtils.getUrl(ConfigureUtils.getApiData("mix11"), "top_column_url");
        Util.save(Util.getFinalDb(), DBListBean.class, "[{\"id\":\"t1\",\"name\":\"直播\",\"linkUrl\":\"https://example.com/live\"}]", url);
        View root = launchMix();
        // "政务" is not in the cached list, so seeing it as a pager title means the served links
        // have arrived; a single MagicIndicator means they replaced the cached strip rather than
        // adding a second one.
        waitFor(() -> text(root, "政务") instanceof SimplePagerTitleView);
        assertEquals(1, find(root, MagicIndicator.class).size());
    }

    /** The 专题 page is its link's web page; a keyword column searches its whole keyword. */
    @Test
    public void theOutlinkColumnsPageAndTheKeywordColumnsSearch() throws Exception {
        View decor = launchMix();
        CompColumnBarBaseOfTabLayout bar = find(decor, CompColumnBarBaseOfTabLayout.class).get(0);
        // Column pages live in the mix fragment's child fragment manager; their arguments say
        // which kind of page each one is.
        Fragment mix = activity.getSupportFragmentManager().findFragmentByTag("mix11");
        text(bar, "专题").performClick();
        // "专题" is the fifth tab, so its page must carry currentPosition 4 together with the
        // outlink marker in mxu_params.
        waitFor(() -> mix.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getArguments() != null
                && "mxu_outlink".equals(f.getArguments().getString("mxu_params")) && f.getArguments().getInt("currentPosition") == 4));
        text(bar, "互联网+").performClick();
        // Row 5001 appearing in any list shows that the keyword column's search was answered.
        waitFor(() -> find(decor, ListViewLayout.class).stream().anyMatch(l -> ids(l).contains("5001")));
    }

    @Test
    public void aColumnTwoTabsAwayLoadsWhenChosen() throws Exception {
        View decor = launchMix();
        // Waits for the first column's rows first, so "本地", two tabs away at index 2, is clearly
        // chosen after the pager has settled.
        list(decor);
        text(find(decor, CompColumnBarBaseOfTabLayout.class).get(0), "本地").performClick();
        waitFor(() -> find(decor, ListViewLayout.class).stream().anyMatch(l -> ids(l).contains("2001")));
    }

    @Test
    public void firstColumnRowsWithHeadersAdsTopItemAndRowKinds() throws Exception {
        View decor = launchMix();
        ListViewLayout list = list(decor);
        waitFor(() -> list.getAdapter().getCount() == 22);
        List<String> ids = ids(list);
        // Position 0 holds the top item, 1008, ahead of the ordinary rows.
        assertEquals("1008", ids.get(0));
        // The row at position 4 has a null id. The stream maps null to "" so that the whole
        // sublist can be compared with List.of in a single assertion.
        assertEquals(List.of("1001", "1002", "ad1", ""), ids.subList(1, 5).stream().map(s -> s == null ? "" : s).collect(Collectors.toList()));
        ListView listView = list.getListView();
        String[] kinds = {"ItemView9", "ItemView9", "ItemView5", "ItemView9", "View", "ItemView36", "ItemView37", "ItemView40", "ItemView9", "ItemView9"};
        for (int i = 0; i < kinds.length; i++) {
            // A null convertView makes the adapter inflate a fresh row each time; the simple class
            // names show which item view each of the first ten rows uses.
            assertEquals(kinds[i], list.getAdapter().getView(i, null, listView).getClass().getSimpleName());
        }
        // The first slider's ViewPager must hold three pages, and the first module box must show
        // exactly two texts.
        assertEquals(3, find(find(decor, com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase.class).get(0), androidx.viewpager.widget.ViewPager.class).get(0).getAdapter().getCount());
        assertEquals(2, find(find(decor, CompModuleBase.class).get(0), TextView.class).size());
        assertEquals(2, find(decor, ViewFlipper.class).get(0).getChildCount());
        // The header's time text is checked only for containing the character "月".
        assertTrue(((TextView) decor.findViewById(com.zenbefen.android.factory.modmixliststyle11.R.id.time_text)).getText().toString().contains("月"));
    }

    @Test
    public void pagingToTheEndThenSwipeAndTabTapRefresh() throws Exception {
        View decor = launchMix();
        ListViewLayout list = list(decor);
        waitFor(() -> list.getAdapter().getCount() == 22);
        list.onLoadMore();
        // One load more turns 22 rows into 28; a second one must add nothing and show the
        // no-more-data toast.
        waitFor(() -> list.getAdapter().getCount() == 28);
        list.onLoadMore();
        waitFor(() -> RuntimeEnvironment.getApplication().getString(com.zenbefen.android.factory.modmixliststyle11.R.string.mix_no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(28, list.getAdapter().getCount());

        // Tapping the tab that is already shown reloads it, which brings the list back to the
        // first page of 22.
        text(find(decor, CompColumnBarBaseOfTabLayout.class).get(0), "推荐").performClick();
        waitFor(() -> list.getAdapter().getCount() == 22);
        list.onLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 28);
        // The swipe layout that wraps this list, not that of another column page.
        VpSwipeRefreshLayout swipe = find(decor, VpSwipeRefreshLayout.class).stream().filter(s -> find(s, ListViewLayout.class).contains(list)).findFirst().get();
        // A swipe down: the swipe layout's refresh listener (the layout's own drag handling is AndroidX's).
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener sits in a private AndroidX field, so reflection reaches it; renaming that
        // field in AndroidX would make this line throw NoSuchFieldException.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 22);
    }

    @Test
    public void rowActionsCollectShareAndTheMediaDetailLink() throws Exception {
        View decor = launchMix();
        ListViewLayout list = list(decor);
        waitFor(() -> list.getAdapter().getCount() == 22);
        ListView listView = list.getListView();

        // Position 1 is row 1001, per the row order test; a freshly inflated view gives the "···"
        // button to click.
        View row = list.getAdapter().getView(1, null, listView);
        text(row, "···").performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The toast count is taken before choosing "collect", so the assertion below counts only
        // the toasts that collecting causes.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(menu).clickOnItem(0);
        // Item 0 of the row menu collects; the favourite is stored under the id 1001 and the type
        // "news".
        waitFor(() -> FavoriteUtil.isFavor(Util.getFinalDb(), "1001", "news"));
        // The list's own toast and its page's, not one per column page.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        text(list.getAdapter().getView(1, null, listView), "···").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // peekNextStartedActivity leaves the intent in place, so started() on the next line can
        // still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = started();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("地铁新线开通试运营", share.getStringExtra("title"));
        for (String id : List.of("1002", "1004")) {
            text(list.getAdapter().getView(ids(list).indexOf(id), null, listView), "···").performClick();
            // Each row gets a freshly inflated view; its position comes from indexOf, since rows
            // can differ from the order above.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        // 1002 is stored under the type "tuji" and 1004 under "news", so the type comes from the
        // row, not from the list.
        waitFor(() -> FavoriteUtil.isFavor(Util.getFinalDb(), "1002", "tuji") && FavoriteUtil.isFavor(Util.getFinalDb(), "1004", "news"));

        int media = ids(list).indexOf("1009");
        // Clicking row 1009 starts the media detail with the item's id m1 and the sign mixmedia1.
        list.getAdapter().getView(media, null, listView).performClick();
        Intent detail = started();
        assertEquals(ModMixMediaStyle1Detail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("id"));
        assertEquals("mixmedia1", detail.getStringExtra("sign"));
    }

    @Test
    public void comingBackToTheFrontReloadsTheList() throws Exception {
        View decor = launchMix();
        ListViewLayout list = list(decor);
        waitFor(() -> list.getAdapter().getCount() == 22);
        // The list is emptied first, so the count returning to 22 can only come from a reload.
        list.getAdapter().clearData();
        android.app.ActivityManager.RunningAppProcessInfo background = new android.app.ActivityManager.RunningAppProcessInfo(activity.getApplicationInfo().processName, 1, null);
        background.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The activity manager now reports a single process for this app, at IMPORTANCE_CACHED,
        // while the activity is stopped and started again.
        shadowOf((android.app.ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(List.of(background));
        controller.pause().stop();
        controller.start().resume();
        waitFor(() -> list.getAdapter().getCount() == 22);
    }

    private ActivityController<ModMixMediaStyle1Detail2Activity> media(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModMixMediaStyle1Detail2Activity.class)
                .putExtra("sign", "mixmedia1").putExtra("id", id);
        // The detail reads its sign and id from the extras; setup() runs the full lifecycle, so
        // loading starts at once.
        return Robolectric.buildActivity(ModMixMediaStyle1Detail2Activity.class, intent).setup();
    }

    private static Fragment shown(ModMixMediaStyle1Detail2Activity detail) {
        // The fragment in root_view is null until the item's detail has loaded.
        return detail.getSupportFragmentManager().findFragmentById(com.zenbefen.android.factory.modmixmediastyle1.R.id.root_view);
    }

    @Test
    public void mediaDetailShowsTheItemsVideoOrAudioAndANewIntentsItem() throws Exception {
        ModMixMediaStyle1Detail2Activity detail = media("m1").get();
        waitFor(() -> shown(detail) != null);
        assertEquals(ModMixMediaStyle1VodDetailVideoFragment.class, shown(detail).getClass());
        assertNotNull(text(shown(detail).getView(), "纪录片：江城四季"));
        // A new intent for m2 on the same activity must replace the video fragment with the audio
        // fragment.
        detail.onNewIntent(new Intent().putExtra("sign", "mixmedia1").putExtra("id", "m2"));
        waitFor(() -> shown(detail) instanceof ModMixMediaStyle1VodDetailAudioFragment);
    }

    @Test
    public void mediaDetailFailureRetriesAndBackInLandscapeTurnsToPortrait() throws Exception {
        backend.up(false);
        ModMixMediaStyle1Detail2Activity detail = media("m1").get();
        // The retry view is found by its text right after setup; the wait below covers the failed
        // request finishing.
        View failure = text(detail.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.load_failure_retry));
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        backend.up(true);
        // The backend is back up before the retry click, so the retry loads the video fragment and
        // hides the retry view.
        failure.performClick();
        waitFor(() -> shown(detail) instanceof ModMixMediaStyle1VodDetailVideoFragment);
        assertEquals(View.GONE, failure.getVisibility());

        // An unknown id leaves root_view with no fragment.
        assertNull(shown(media("nope").get()));
        RuntimeEnvironment.setQualifiers("+land");
        ModMixMediaStyle1Detail2Activity landscape = media("m1").get();
        // In landscape, back only asks for portrait and the activity stays open; the portrait
        // detail below finishes on back.
        landscape.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, landscape.getRequestedOrientation());
        assertFalse(landscape.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }
}
