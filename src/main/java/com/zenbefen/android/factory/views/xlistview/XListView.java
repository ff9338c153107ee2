/*
 * Adds a pull header and a load-more footer to a ListView and drives them from touch and scroll
 * events. onTouchEvent grows the header's content with the finger while the list is at its top. On
 * release it either holds the header at a fixed height and starts a refresh, when pulled past that
 * height, or shrinks it back to 0. onScroll starts load-more when the last item shows, as does a
 * tap on the footer. refreshing and loading each stay set until stopRefresh or stopLoadMore is
 * called.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * A ListView with pull-to-refresh (drag the top down past the header's height and let go) and
 * load-more (its footer, also started on reaching the end).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final LinearLayout headerView;
    /**
     * Its layout height is the pull distance, read by headerHeight and written by setHeaderHeight,
     * starting at 0.
     */
    private final LinearLayout headerContent;
    private final TextView headerText;
    private final TextView footerView;
    private com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener listener;
    /**
     * Raw Y of the last touch, reset to -1 when a gesture ends.
     */
    private float lastY = -1;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    /**
     * While set, a new refresh cannot start; only stopRefresh clears it.
     */
    private boolean refreshing;
    /**
     * While set, startLoadMore does nothing; only stopLoadMore clears it.
     */
    private boolean loading;
    private String refreshTime = "";
    private OnResetHeaderListener resetHeaderListener;
    /** The scroll listener set from outside, told each event after the list's own handling. */
    private OnScrollListener scrollListener;

    public interface IXListViewListener extends com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener {
    }

    /** Scrolls an extra header (e.g. a search bar) out of view. */
    public interface OnExtraHeaderSmoothScrollListener {
        void SmoothScroll();
    }

    /** Told the pull header's new height, so views floating over rows can follow them. */
    public interface OnResetHeaderListener {
        void onResetHeader(int headerHeight);
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new LinearLayout(context);
        headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerContent.addView(headerText);
        // Height 0 keeps the pull header hidden until it is dragged open.
        headerView.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so taps on it are not item clicks.
        addHeaderView(headerView, null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setHeight(Util.toDip(44));
        footerView.setText(R.string.xlistview_footer_hint_normal);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        // super is called because this class's own setOnScrollListener only stores an outside
        // listener.
        super.setOnScrollListener(this);
    }

    /**
     * Adds a second header of topHeight and a footer of bottomHeight (px), the room that a tab bar
     * above and a menu below take.
     */
    public void init(int topHeight, int bottomHeight) {
        // Each call adds another header and footer pair.
        View top = new View(getContext());
        top.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, topHeight));
        addHeaderView(top, null, false);
        View bottom = new View(getContext());
        bottom.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight));
        addFooterView(bottom, null, false);
    }

    public void setXListViewListener(com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener listener) {
        this.listener = listener;
    }

    /** Adds view (height px) as a header above the others. */
    public void setExtraHeaderView(View view, int height) {
        view.setMinimumHeight(height);
        // headerView is removed and added again so that the new view comes before it and the pull
        // header sits below it.
        removeHeaderView(headerView);
        addHeaderView(view);
        addHeaderView(headerView, null, false);
    }

    /** Has listener scroll the extra header away once the list is laid out. */
    public void setSmoothScroll(final OnExtraHeaderSmoothScrollListener listener) {
        // Posted so the list is laid out before the listener scrolls.
        post(new Runnable() {
            @Override
            public void run() {
                listener.SmoothScroll();
            }
        });
    }

    public void setOnResetHeaderListener(OnResetHeaderListener listener) {
        resetHeaderListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // GONE also hides the footer from taps; startLoadMore checks the flag for loads started by
        // scrolling.
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        // Null becomes empty, which leaves the time line out of the header text.
        refreshTime = time == null ? "" : time;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText(R.string.xlistview_footer_hint_normal);
    }

    private int headerHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // Never below 0, so pushing up cannot give a negative height.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
        if (resetHeaderListener != null) {
            resetHeaderListener.onResetHeader(lp.height);
        }
        // Loading text while refreshing, ready text once height exceeds Util.toDip(60), the same
        // threshold used on release, otherwise normal text.
        int text = refreshing ? R.string.xlistview_header_hint_loading
                : height > Util.toDip(60) ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal;
        headerText.setText(getContext().getString(text) + (refreshTime.isEmpty() ? "" : "\n" + refreshTime));
    }

    private void startLoadMore() {
        // Also needs a listener; without one the footer tap and reaching the end do nothing.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footerView.setText(R.string.xlistview_footer_hint_loading);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulls only at the top of the list and only downward or while the header is open,
                // so pushing up closes the header before the list scrolls.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
                    // Dividing by 1.8 adds resistance, e.g. a 90 px drag adds 50 px; returning
                    // true keeps the list itself from scrolling.
                    setHeaderHeight((int) (headerHeight() + dy / 1.8f));
                    return true;
                }
                break;
            // Any other action, including up and cancel, ends the gesture.
            default:
                lastY = -1;
                // Past the threshold with a listener, the header settles at Util.toDip(60) and the
                // refresh starts.
                if (!refreshing && headerHeight() > Util.toDip(60) && listener != null) {
                    refreshing = true;
                    setHeaderHeight(Util.toDip(60));
                    listener.onRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // The event still reaches ListView unless the pull branch returned first.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Needs rows beyond headers and footers, so an empty list never loads; with 1 header, 1
        // footer and 10 rows, total is 12 and loading starts once first plus visible reaches 12.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
