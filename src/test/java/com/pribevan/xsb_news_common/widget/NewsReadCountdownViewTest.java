/*
 * Drives the read countdown view on the main looper's fake clock. It stays hidden until started,
 * shows the remaining seconds as "Ns" once a second, and clears its text and hides at zero.
 * Pausing freezes the count, restarting begins again from the full time, and removal from the
 * window hides the view and writes attach and detach lines carrying the current URL to the READ
 * log. setUp attaches a new view with URL news/1 before each test.
 */
package com.pribevan.xsb_news_common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvivan.base.log.LogFileSaveUtils;
import com.lorvivan.base.log.LogType;
import com.pribevan.xsb_news_common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NewsReadCountdownViewTest {

    private FrameLayout content;
    private NewsReadCountdownView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        view = new NewsReadCountdownView(activity);
        view.setCurrentUrl("news/1");
        content.addView(view);
    }

    private String shown() {
        return ((TextView) view.findViewById(R.id.rtv_read_countdown)).getText().toString();
    }

    /**
     * Advancing the main looper's clock runs the view's one-second callbacks without real waiting.
     */
    private static void tick(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void countsDownBySecondToZeroAndHides() {
        view.setCountdownTime(2);
        assertEquals(View.GONE, view.getVisibility());
        view.startCountdown();
        assertEquals("2s", shown());
        assertEquals(View.VISIBLE, view.getVisibility());
        tick(1);
        assertEquals("1s", shown());
        tick(1);
        // At zero the text is emptied rather than showing 0s.
        assertEquals("", shown());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void pauseHoldsTheCountAndRestartBeginsFromTheFullTime() {
        view.setCountdownTime(0);
        // Restarting with a time of 0 leaves the view hidden.
        view.onReStart();
        assertEquals(View.GONE, view.getVisibility());

        view.setCountdownTime(3);
        view.startCountdown();
        tick(1);
        view.onPaused();
        tick(5);
        // Five paused seconds still show 2s, the value after one tick from three.
        assertEquals("2s", shown());
        view.onReStart();
        // Restart goes back to the full 3 s, not the paused 2 s.
        assertEquals("3s", shown());
        tick(1);
        assertEquals("2s", shown());
    }

    @Test
    public void logsAttachAndDetachAndStopsOnDetach() throws InterruptedException {
        view.setCountdownTime(5);
        view.startCountdown();
        content.removeView(view);
        // Detaching stops the countdown and hides the view.
        assertEquals(View.GONE, view.getVisibility());

        AtomicReference<String> log = new AtomicReference<>();
        LogFileSaveUtils.INSTANCE.readLog(LogType.READ, s -> {
            log.set(s);
            return kotlin.Unit.INSTANCE;
        });
        // The log reaches its callback asynchronously, so this polls up to 200 times at 10 ms.
        for (int i = 0; i < 200 && log.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.shadowMainLooper().idle();
        }
        assertTrue(log.get(), log.get().contains("onAttachToWindow currentUrl is : news/1\n"));
        assertTrue(log.get(), log.get().contains("onDetachedFromWindow currentUrl is : news/1\n"));
    }
}
