/*
 * Robolectric tests of three custom views: a scroll view whose height is capped by the screen
 * height, an avatar picker that reports each choice to a listener, and a chat box that sends only
 * non-blank text.
 */
package com.zenbefen.android.factory.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.modspotstyle6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Spot6ViewsTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void scrollViewHeightIsCappedAtAThirdOfTheScreen() {
        Sport6MaxHeightScrollView scroll = new Sport6MaxHeightScrollView(activity);
        View tall = new View(activity);
        // A child far taller than any screen, so the cap has to apply.
        tall.setMinimumHeight(10000);
        scroll.addView(tall);
        // An exact height of 5000 is offered, but the measured height is still a third of the
        // display height, using integer division: a 1200-pixel display gives 400.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        assertEquals(d.heightPixels / 3, scroll.getMeasuredHeight());
    }

    @Test
    public void avatarPickerReportsEachChoice() {
        List<String> calls = new ArrayList<>();
        Spot6SelectAvatarView view = new Spot6SelectAvatarView(activity, "Avatar");
        view.setOnAvatarSelectListener(new Spot6SelectAvatarView.OnAvatarSelectListener() {
            @Override
            public void onAvatarSelect(int from) {
                calls.add("select" + from);
            }

            @Override
            public void goFinish() {
                calls.add("finish");
            }
        });
        // Gallery reports select0 and then finish, camera reports select1 and then finish, and
        // cancel reports only finish.
        view.findViewById(R.id.select_gallery_layout).performClick();
        view.findViewById(R.id.select_camera_layout).performClick();
        view.findViewById(R.id.dialog_cancel_btn).performClick();
        assertEquals(List.of("select0", "finish", "select1", "finish", "finish"), calls);
    }

    @Test
    public void chatBoxSendsOnlyText() {
        FrameLayout root = new FrameLayout(activity);
        Spot6ShowHostChatEditBox box = new Spot6ShowHostChatEditBox(activity);
        root.addView(box);
        List<String> sent = new ArrayList<>();
        box.setListener(sent::add);
        Button send = box.findViewById(R.id.btn_send);
        EditText text = box.findViewById(R.id.et_content);
        // The send button starts disabled while the text is empty.
        assertFalse(send.isEnabled());
        // Text padded with spaces still enables the button; only the trimmed "hello" is sent.
        text.setText("  hello ");
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals(List.of("hello"), sent);
        // After a send, the button is disabled again.
        assertFalse(send.isEnabled());

        // performClick runs the click listener even on a disabled button, so whitespace-only text
        // reaches the send handler, which sends nothing and shows a toast instead.
        text.setText("   ");
        send.performClick();
        assertEquals(1, sent.size());
        assertEquals(activity.getString(R.string.content_cannot_null), ShadowToast.getTextOfLatestToast());
    }
}
