/*
 * Launches MainActivity under Robolectric with native graphics and checks the vote tab against a
 * local BackendServer that BackendRule starts once for the whole class. The tests cover the tab's
 * list, its failure view, cached rows, pull-to-refresh and slide clicks. Network answers come back
 * on HGLNet's executor and are then posted to the paused main looper, so each test polls with
 * waitFor, which keeps advancing that looper. After each test, settle drains the executor so no
 * late answer lands in the next test. ContributeTest reuses find, waitFor and settle.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.HGLNet;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * The app from its start: the launcher with the configured module tabs, here the vote module
 * served by the backend stand-in. Also the README's start command, which writes the screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * One server serves the whole class. Tests that repoint the app with up(false) or serving(...)
     * restore it with up(true) in a finally block; otherwise later tests would keep hitting a
     * closed port or the second server.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Polls up to 500 rounds. Each round sleeps 10 ms of real time so request threads can run,
     * then advances the main looper's clock by 100 ms so posted callbacks and delayed messages
     * run. That is at most about 5 s of real time and 50 s of looper time. The final check repeats
     * the condition, so one met in the last round still passes.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Runs after every test so requests started by that test finish and deliver their callbacks
     * before the next test configures the app.
     */
    @After
    public void settled() throws Exception {
        settle();
    }

    /** Waits until no request is on its way and the answers are handed on, so none reaches a later test. */
    static void settle() throws Exception {
        // The request pool is a private static field of HGLNet, read by reflection. Renaming that
        // field breaks this at run time, not at compile time.
        java.lang.reflect.Field executor = HGLNet.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(null);
        // getTaskCount counts queued and running tasks as well as finished ones, so equality with
        // the completed count means nothing is pending.
        waitFor(() -> requests.getCompletedTaskCount() == requests.getTaskCount());
        // Runs what the finished requests posted to the main thread, so their callbacks act inside
        // this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first and pre-order: the root comes first, then each child's subtree in child order,
     * so index 0 is the outermost match. Visibility is not checked, so hidden views are included
     * too. A root that is not a ViewGroup yields at most itself.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so the launcher's
     * tabs exist and are laid out before a test looks for them.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ListViewLayout voteList(MainActivity activity) {
        // Takes the first ListViewLayout in the window, which these tests use as the vote tab's
        // list. get(0) throws if none is laid out.
        return find(activity.getWindow().getDecorView(), ListViewLayout.class).get(0);
    }

    @Test
    public void launcherShowsTheVoteTabServedByTheBackend() throws Exception {
        MainActivity activity = launch();
        View decor = activity.getWindow().getDecorView();
        // The launcher shows a tab whose text is exactly 投票, and its fragment is registered under
        // the tag vote1.
        assertTrue(find(decor, TextView.class).stream().anyMatch(t -> "投票".contentEquals(t.getText())));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("vote1") instanceof ModVoteStyle1Fragment);
        ListViewLayout list = voteList(activity);
        // Waits for both rows and at least one slide, because the list rows and the header slider
        // come from separate requests that finish in either order.
        waitFor(() -> list.getAdapter().getCount() > 0 && !find(decor, SliderImageViewItem.class).isEmpty());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getmFailureLayout().getVisibility());

        // The output path can be set with the start.png system property. The default is relative
        // to the working directory, so FileOutputStream throws if target/ does not exist there.
        String png = System.getProperty("start.png", "target/start.png");
        // Draws the laid-out decor view into a bitmap of the same size. The NATIVE graphics mode
        // set on the class is what makes this produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of the started app: " + new File(png).getAbsolutePath());
    }

    @Test
    public void cachedRowsShowWhenTheBackendIsDownAndTheFailureViewWithNeither() throws Exception {
        // Port 1 makes every request of the freshly configured app fail.
        backend.up(false);
        try {
            MainActivity activity = launch();
            ListViewLayout list = voteList(activity);
            // With neither a network answer nor a cached copy, the list ends empty and shows its
            // failure layout.
            waitFor(() -> list.getmFailureLayout().getVisibility() == View.VISIBLE);
            assertEquals(0, list.getAdapter().getCount());

            // The cache is keyed by request URL, so the rows are saved under the exact URLs the
            // vote1 module builds: vote_list for the header slides and vote_node for the rows.
            String slides = "[{\"id\":\"1\",\"title\":\"cached\",\"indexpic\":\"\",\"outlink\":\"\",\"status_flag\":\"1\"}]";
            String rows = "[{\"id\":\"7\",\"title\":\"cached row\"}]";
            Util.save(Util.getFinalDb(), DBListBean.class, slides, ConfigureUtils.getUrl(ConfigureUtils.getApiData("vote1"), "vote_list"));
            Util.save(Util.getFinalDb(), DBListBean.class, rows, ConfigureUtils.getUrl(ConfigureUtils.getApiData("vote1"), "vote_node"));
            // A new activity, with the server still down, reads the cache and shows one row with
            // the failure layout hidden.
            MainActivity again = launch();
            ListViewLayout cached = voteList(again);
            waitFor(() -> cached.getAdapter().getCount() == 1 && cached.getmFailureLayout().getVisibility() == View.GONE);
        } finally {
            backend.up(true);
        }
    }

    /** A header answer that the app can't read as votes (titles only): the rows load all the same. */
    @Test
    public void rowsLoadWhenTheHeaderAnswerFailsToParse() throws Exception {
        // Serves an array of plain strings as vote_list.json from a copy of the data on another
        // port. That server is stopped in finally, and up(true) points the app back at the class
        // server.
        BackendServer titles = BackendRule.serving("vote_list.json", "[\"最美乡村评选\"]");
        try {
            ListViewLayout list = voteList(launch());
            // All three rows load and the request layout goes away, so a header that fails to
            // parse does not block the rows.
            waitFor(() -> list.getAdapter().getCount() == 3 && list.getmRequestLayout().getVisibility() == View.GONE);
        } finally {
            titles.stop();
            backend.up(true);
        }
    }

    @Test
    public void pullingTheListDownReloadsIt() throws Exception {
        ListViewLayout list = voteList(launch());
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Emptying the adapter first means a count of 3 afterwards can only come from a reload.
        list.getAdapter().clearData();
        // All events share one down and event time. The drag starts at y=10, moves through 60, 110
        // … 560 in 50-pixel steps, and lifts at 600; the list treats this as a pull to refresh.
        long t = SystemClock.uptimeMillis();
        View listView = list.getListView();
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 50) {
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void slidesOpenTheirLinkOrTheVoteDetailRoute() throws Exception {
        MainActivity activity = launch();
        View decor = activity.getWindow().getDecorView();
        // Needs at least two slides, because both the second and the first are clicked.
        waitFor(() -> find(decor, SliderImageViewItem.class).size() > 1);
        List<SliderImageViewItem> slides = find(decor, SliderImageViewItem.class);
        // The second slide carries an outside link and opens it with an ACTION_VIEW intent on an
        // http URL.
        slides.get(1).getImageView().performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith("http"));
        // The vote detail screen is not part of this app: its route is skipped without a crash.
        slides.get(0).getImageView().performClick();
        // getNextStartedActivity removes the intent it returns, so null here means the click on
        // the first slide started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
