/*
 * Builds the bottom bar in code as a right-aligned horizontal row: a favourite icon, a like icon,
 * a like-count text and a share icon, in that order. The getters hand these views to the owning
 * screen, which sets their images, texts and click listeners.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The style-6 bottom bar of a detail screen: favourite, like with its count, and share.
 */
public class NewsDetailBottomNewStyle6 extends LinearLayout {
    private final ImageView favor;
    private final ImageView supportIv;
    private final TextView supportTv;
    private final ImageView share;

    public NewsDetailBottomNewStyle6(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // RIGHT gravity packs the children at the right end, and CENTER_VERTICAL lines up the
        // icons and the count text.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        setBackgroundColor(Color.WHITE);
        setPadding(0, 0, Util.toDip(12), 0);
        favor = addIcon(R.drawable.newsdetail6_uncollect);
        supportIv = addIcon(R.drawable.newsdetail6_unsupport);
        supportTv = new TextView(context);
        supportTv.setTextColor(Color.DKGRAY);
        // The like count stays GONE until the owner sets a count and makes it visible.
        supportTv.setVisibility(GONE);
        addView(supportTv);
        // The order of the addView calls sets the left-to-right order, so share always sits last.
        share = addIcon(R.drawable.newsdetail6_share);
    }

    private ImageView addIcon(int resId) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(resId);
        // Each icon is a 24dp square with a 16dp left margin and a 4dp right margin, which leaves
        // 20dp between two neighbouring icons.
        LayoutParams lp = new LayoutParams(Util.toDip(24), Util.toDip(24));
        lp.setMargins(Util.toDip(16), 0, Util.toDip(4), 0);
        addView(icon, lp);
        return icon;
    }

    public ImageView getFavor() {
        return favor;
    }

    public ImageView getSupportIv() {
        return supportIv;
    }

    public TextView getSupportTv() {
        return supportTv;
    }

    public ImageView getShare() {
        return share;
    }
}
