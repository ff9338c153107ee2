package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * The title bar over a module's screen: a centred title, or a view in its place.
 */
public class HogeActionBar extends RelativeLayout {
    private final TextView titleView;
    private View customTitle;

    public HogeActionBar(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#D8312A")));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(48)));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
