package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppStartTest.find;
import static com.zenbefen.android.factory.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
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
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The vod style 9 module from the launcher's vod tabs ("点播", and "回看" with
 * attrs/detailClassName), served by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VodStyle9Test {
    private static BackendServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("backend.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Screens leave the (static) event bus. */
    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    static void setBackend(boolean up) {
        System.setProperty("backend.port", up ? String.valueOf(server.getPort()) : "1");
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    private View vodTab(String name, String sign) {
        MainActivity activity = open(MainActivity.class, null);
        find(activity.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> name.contentEquals(t.getText())).findFirst().get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(sign).getView();
    }

    static BaseAdapter rows(XListView list) {
        return list.getAdapter() == null ? null : (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static int count(XListView list) {
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    private XListView list(View tab, int page) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(tab, XListView.class).get(page);
    }

    private static Intent started(View view) {
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void programmesShowTheCacheThenThePulledServerListAndChannelRowsExpandTheirSubColumns() throws Exception {
        setBackend(false);
        String url = ConfigureUtils.getUrl(ConfigureUtils.getApiData("vod9"), "column");
        Util.save(Util.getFinalDb(), DBListBean.class, "[{\"id\":\"11\",\"name\":\"缓存节目\"}]", url);
        View tab = vodTab("点播", "vod9");
        XListView programmes = list(tab, 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, count(programmes));
        assertEquals(View.GONE, tab.findViewById(R.id.loading_failure_layout).getVisibility());
        setBackend(true);
        pull(programmes);
        waitFor(() -> count(programmes) == 4);
        assertEquals("新闻联播", ((TextView) rows(programmes).getView(0, null, programmes).findViewById(R.id.item_name)).getText().toString());

        find(tab, ViewPager.class).get(0).setCurrentItem(1);
        XListView channels = list(tab, 1);
        waitFor(() -> count(channels) == 3);
        programmes.layout(0, 0, 480, 2000);
        channels.layout(0, 0, 480, 2000);
        View row = channels.getChildAt(2);
        GridView grid = row.findViewById(R.id.item_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        row.findViewById(R.id.item_layout_1).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_layout_3).getVisibility());
        grid.performItemClick(null, 1, 1);
        Intent detail = started(tab);
        assertEquals(ModVodStyle9Detail1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("212", detail.getStringExtra("id"));
        // a channel without sub-columns opens its own list
        View empty = channels.getChildAt(4);
        waitFor(() -> ((GridView) empty.findViewById(R.id.item_grid)).getTag() != null);
        empty.findViewById(R.id.item_layout_1).performClick();
        assertEquals("23", started(tab).getStringExtra("id"));
    }

    @Test
    public void failureViewsRetryAndSwipingBackToProgrammesLoadsThem() throws Exception {
        setBackend(false);
        View tab = vodTab("点播", "vod9");
        XListView programmes = list(tab, 0);
        waitFor(() -> ((View) programmes.getParent()).findViewById(R.id.loading_failure_layout).getVisibility() == View.VISIBLE);
        ViewPager pager = find(tab, ViewPager.class).get(0);
        pager.setCurrentItem(1);
        XListView channels = list(tab, 1);
        View failure = ((View) channels.getParent()).findViewById(R.id.loading_failure_layout);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        setBackend(true);
        failure.performClick();
        waitFor(() -> count(channels) == 3);
        // the programme tab's tag (not its title) is posted, so its programmes load now
        pager.setCurrentItem(0);
        waitFor(() -> count(programmes) == 4);
    }
}
