/*
 * Checks that ScreenCaptureForbidden sets FLAG_SECURE on the window of the activity just built and
 * that ScreenCaptureAllowed clears it again. Neither call receives the activity, so both must find
 * the current activity themselves.
 */
package com.pribevan.web.weblistener;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

    @Test
    public void forbiddenSetsAndAllowedClearsSecureOnTheCurrentActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenCaptureForbidden.INSTANCE.invoke();
        int flags = activity.getWindow().getAttributes().flags;
        // Masking keeps only the secure bit, so other window flags don't affect the check.
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, flags & WindowManager.LayoutParams.FLAG_SECURE);
        ScreenCaptureAllowed.INSTANCE.invoke();
        flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
