package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;

/**
 * A refresh header whose visible height is set by its owner (0 hides it: a list measures a
 * header of height 0 as wrap, so its text is gone then).
 */
public class XListViewHeader extends LinearLayout {
    private final TextView hint;

    public XListViewHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        hint = new TextView(context);
        hint.setText(R.string.xlistview_header_hint_loading);
        hint.setVisibility(GONE);
        addView(hint);
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setVisiableHeight(int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(0, height);
        hint.setVisibility(lp.height > 0 ? VISIBLE : GONE);
        setLayoutParams(lp);
    }
}
