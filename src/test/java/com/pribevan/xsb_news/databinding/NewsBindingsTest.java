/*
 * Inflates three generated view bindings with a plain activity's inflater. It checks that each
 * binding's fields point at views inside its own root and that the attaching overload adds the
 * root to the given parent.
 */
package com.pribevan.xsb_news.databinding;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsBindingsTest {

    @Test
    public void eachBindingInflatesItsLayoutAndBindsItsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        FrameLayout parent = new FrameLayout(activity);

        NewsDialogAiSummaryBinding summary = NewsDialogAiSummaryBinding.inflate(inflater, parent, true);
        assertSame(parent, summary.getRoot().getParent());
        assertSame(summary.getRoot(), summary.flAiSummaryContainer.getParent());

        // The one-argument inflate has no parent, so only links within the layout are checked.
        VMaskingGuideBinding guide = VMaskingGuideBinding.inflate(inflater);
        assertSame(guide.getRoot(), guide.vmgArrowIv.getParent());
        assertSame(guide.getRoot(), guide.vmgCardIv.getParent());

        VNewsdetailMaskingBinding masking = VNewsdetailMaskingBinding.inflate(inflater);
        // Here the field is the root itself, so the layout's root view carries that id.
        assertSame(masking.getRoot(), masking.vnmMaskingClayout);
        assertSame(masking.getRoot(), masking.vnmGuideMaskView.getParent());
    }
}
