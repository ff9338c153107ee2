/*
 * Builds one slider page as a frame holding a full-size image with a small vertical text box
 * pinned over its top-start corner, a date line above a title line. The constructor creates every
 * view once; callers fill them through the getters and may hide the box through
 * getSlider_suspend_view.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.FrameLayout;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One page of the slider: its image.
 */
public class SliderImageViewItem extends FrameLayout {
    private final ImageView imageView;
    private final LinearLayout suspendView;
    private final TextView suspendDate, suspendTitle;

    public SliderImageViewItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and trims whatever overflows, so images of other shapes
        // leave no bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        suspendView = new LinearLayout(context);
        suspendView.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so these are 16 and 12 raw pixels on every screen density.
        suspendView.setPadding(16, 12, 16, 12);
        suspendDate = new TextView(context);
        suspendDate.setTextColor(Color.WHITE);
        suspendTitle = new TextView(context);
        suspendTitle.setTextColor(Color.WHITE);
        suspendView.addView(suspendDate);
        suspendView.addView(suspendTitle);
        // Added after the image, so the frame draws the text box on top of it.
        addView(suspendView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    /** The date and title floating over the image's top. */
    public View getSlider_suspend_view() {
        return suspendView;
    }

    public TextView getSuspend_date() {
        return suspendDate;
    }

    public TextView getSuspend_title() {
        return suspendTitle;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
