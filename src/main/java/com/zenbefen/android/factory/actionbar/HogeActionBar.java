package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * The title bar over a module's screen: a centred title, or a view in its place, a back view on the
 * left, menu views on the right (a tap reports the menu's id) and a divider at the bottom.
 */
public class HogeActionBar extends RelativeLayout {
    public interface OnMenuClickListener {
        void onMenuClick(int id, View v);
    }

    private final TextView titleView;
    private View customTitle;
    private final LinearLayout rightLayout;
    private final LinearLayout leftLayout;
    private ProgressBar progressBar;
    private final View divider;
    private ImageView backView;
    private OnMenuClickListener menuClickListener;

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
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rlp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rlp);
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        divider = new View(context);
        LayoutParams dlp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dlp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dlp);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(48)));
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public void addMenu(int id, View view) {
        addMenu(id, view, false);
    }

    /**
     * @param addFirst puts the menu before the ones added earlier
     */
    public void addMenu(final int id, View view, boolean addFirst) {
        rightLayout.addView(view, addFirst ? 0 : rightLayout.getChildCount());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(id, v);
                }
            }
        });
    }

    /**
     * A view on the left, width wide; a tap reports the menu id -2.
     */
    public void addLeftView(int width, View view, boolean addFirst) {
        leftLayout.addView(view, addFirst ? 0 : leftLayout.getChildCount(), new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(-2, v);
                }
            }
        });
    }

    /** Removes the left views, the back view too. */
    public void removeAllLeftView() {
        leftLayout.removeAllViews();
        if (backView != null) {
            removeView(backView);
            backView = null;
        }
    }

    public View getTitleView() {
        return titleView;
    }

    /** A thin progress bar along the bar's bottom, shown by setProgress. */
    public void initProgressBar() {
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setVisibility(GONE);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(3));
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(progressBar, lp);
        }
    }

    public void setProgress(int progress) {
        initProgressBar();
        progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(progress);
    }

    public void hideProgress() {
        hideProgress(true);
    }

    /**
     * @param finished the work done (the bar fills before it hides), else it hides at once
     */
    public void hideProgress(boolean finished) {
        if (progressBar != null) {
            progressBar.setProgress(finished ? 100 : 0);
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * A back view on the left that leaves the screen.
     */
    public void setBackView(int drawableRes) {
        if (backView == null) {
            backView = new ImageView(getContext());
            backView.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).goBack();
                    }
                }
            });
            addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        backView.setImageResource(drawableRes);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    /**
     * A hidden bar stays gone; otherwise it shows.
     */
    public void setHide_actionBar(boolean hide) {
        setVisibility(hide ? GONE : VISIBLE);
    }

    /** The layout of the menu views at the right. */
    public View getRightLayout() {
        return rightLayout;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Puts view (with its RelativeLayout params) in the title's place. */
    public void setTitleView(View view) {
        removeView(customTitle);
        customTitle = view;
        titleView.setVisibility(GONE);
        addView(view);
    }

    public int getActionBarHeight() {
        return getLayoutParams().height;
    }
}
