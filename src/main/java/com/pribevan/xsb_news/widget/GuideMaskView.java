package com.pribevan.xsb_news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dimmed layer laid over the news detail while the reading guide shows.
 */
public class GuideMaskView extends View {

    public GuideMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
    }
}
