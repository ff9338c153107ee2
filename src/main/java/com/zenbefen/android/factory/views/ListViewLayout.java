/*
 * A FrameLayout that stacks a pull-to-refresh XListView, an empty text, a progress bar and a
 * failure view; the DataListView callbacks showData and showFailure switch between them. Every
 * load goes through loadListener.onLoadMore(this, isRefresh). firstLoad, pull-to-refresh and a
 * sub-tag choice pass true, and reaching the end of the list passes false. All header views live
 * in a single LinearLayout list header, where setSlot keeps them in a fixed slot order however
 * they are added.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A list that loads through its DataLoadListener, with a loading view, a failure view and an empty
 * text; pulling it down reloads it and its end loads more. Its headers sit in slots, top down:
 * the slider, the cards, the marquee, the sub-tags and a tip.
 */
public class ListViewLayout extends FrameLayout implements DataListView, XListView.IXListViewListener {
    private final XListView listView;
    private final View mRequestLayout;
    private final TextView mFailureLayout;
    private final TextView emptyView;
    private DataLoadListener loadListener;
    private DataListAdapter adapter;
    /**
     * This is the one list header that holds every slot view, so the headers can change without
     * adding or removing list headers.
     */
    private final LinearLayout headerSlots;
    /**
     * Each field holds the view now in its slot, or null, and setSlot reads them to work out where
     * a new view goes.
     */
    private View headerView, cardView, marqueeView, subTagView, secondHeaderView;
    private TagBean subTag;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * bottomPadding together with setClipToPadding(false) lets the rows scroll through the padded
     * area, so the last row can move clear of the padding.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int defStyle, int bottomPadding) {
        super(context, attrs, defStyle);
        listView = new XListView(context);
        listView.setPadding(0, 0, 0, bottomPadding);
        listView.setClipToPadding(false);
        listView.setXListViewListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        // Children added later draw on top, so the full-frame failure view, added after the list,
        // covers it when shown.
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRequestLayout = new ProgressBar(context);
        mRequestLayout.setVisibility(GONE);
        addView(mRequestLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFailureLayout = new TextView(context);
        mFailureLayout.setGravity(Gravity.CENTER);
        mFailureLayout.setText(R.string.load_failure_retry);
        mFailureLayout.setVisibility(GONE);
        mFailureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the failure view retries through firstLoad, which shows the progress
                // bar again.
                firstLoad();
            }
        });
        addView(mFailureLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerSlots = new LinearLayout(context);
        headerSlots.setOrientation(LinearLayout.VERTICAL);
        // The header is added as not selectable, so list taps on the header area are not treated
        // as item clicks.
        listView.addHeaderView(headerSlots, null, false);
    }

    public XListView getListView() {
        return listView;
    }

    public void setListLoadCall(DataLoadListener listener) {
        loadListener = listener;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        // The adapter gets a reference back to this layout before it is attached to the list.
        adapter.setListView(this);
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    /** The refresh time is now. */
    public void updateRefreshTime() {
        // The time is formatted as yyyy-MM-dd HH:mm:ss in the device's default locale.
        setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
    }

    public void setEmptyImage(int resId) {
        // The image is placed above the empty text as its top compound drawable.
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setPullRefreshEnable(boolean enable) {
        listView.setPullRefreshEnable(enable);
    }

    /** As setPullLoadEnable(enable); this list's end has no "no more" footer for showEnd to show. */
    public void setPullLoadEnable(boolean enable, boolean showEnd) {
        listView.setPullLoadEnable(enable);
    }

    public void setResetListHeaderListener(XListView.OnResetHeaderListener listener) {
        listView.setOnResetHeaderListener(listener);
    }

    /** Puts view in its header slot (replacing the slot's view; null empties it). */
    private View setSlot(View old, View view, int slot, boolean hide) {
        // The old view is removed first, so a slot never holds two views.
        if (old != null) {
            headerSlots.removeView(old);
        }
        if (view != null) {
            // A view can have only one parent, so it is detached first; addView would throw
            // IllegalStateException otherwise.
            if (view.getParent() != null) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            // The index counts the earlier slots whose views are attached. Example: setting the
            // marquee (slot 2) with a header present and no card gives at = 1, so it goes right
            // after the header.
            int at = 0;
            View[] slots = {headerView, cardView, marqueeView, subTagView, secondHeaderView};
            for (int i = 0; i < slot; i++) {
                if (slots[i] != null && slots[i].getParent() == headerSlots) {
                    at++;
                }
            }
            headerSlots.addView(view, at);
            // The hide flag applies only to the new view.
            view.setVisibility(hide ? GONE : VISIBLE);
        }
        return view;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View view) {
        // Slot 0 has no earlier slots, so the header always goes to index 0.
        headerView = setSlot(headerView, view, 0, false);
    }

    public View getCardView() {
        return cardView;
    }

    /** The card header; hidden until shown when hide. */
    public void setCardHeaderView(View view, boolean hide) {
        cardView = setSlot(cardView, view, 1, hide);
    }

    public void removeCardHeaderView() {
        // Passing null empties the slot, and the null return clears the field.
        cardView = setSlot(cardView, null, 1, false);
    }

    public View getMarqueeView() {
        return marqueeView;
    }

    public void setMarQHeaderView(View view, boolean hide) {
        marqueeView = setSlot(marqueeView, view, 2, hide);
    }

    @Override
    public View getSecondHeaderView() {
        return secondHeaderView;
    }

    @Override
    public boolean getNewMsg() {
        return false;
    }

    @Override
    public void removeSecondHeaderView() {
        secondHeaderView = setSlot(secondHeaderView, null, 4, false);
    }

    /** The sub-tag chosen in the sub-tag header, or null. */
    public TagBean getSubTag() {
        return subTag;
    }

    /** Shows tabs as the sub-tag header with the one at index chosen; choosing one reloads. */
    public void setSubTagDates(final List<TabData> tabs, int index, int style) {
        LinearLayout bar = new LinearLayout(getContext());
        // Each tab gets one TextView, in list order.
        for (int i = 0; i < tabs.size(); i++) {
            final TabData tab = tabs.get(i);
            TextView item = new TextView(getContext());
            item.setText(tab.getTitle());
            // This padding is in raw pixels, not dp.
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab's tag must be a TagBean; once it is chosen, getSubTag returns it and
                    // onRefresh reloads from the first page.
                    subTag = (TagBean) tab.getTag();
                    onRefresh();
                }
            });
            bar.addView(item);
        }
        // The index is capped at the last tab: with 5 tabs, index 9 picks tab 4. An empty list
        // gives null, and a negative index throws IndexOutOfBoundsException.
        subTag = tabs.isEmpty() ? null : (TagBean) tabs.get(Math.min(index, tabs.size() - 1)).getTag();
        // A new bar is built on every call and replaces the previous one in slot 3.
        subTagView = setSlot(subTagView, bar, 3, false);
        // The list reloads right away with the initially chosen sub-tag.
        onRefresh();
    }

    public View getmFailureLayout() {
        return mFailureLayout;
    }

    public View getmRequestLayout() {
        return mRequestLayout;
    }

    /** Shows the loading view and loads the first page. */
    public void firstLoad() {
        mRequestLayout.setVisibility(VISIBLE);
        mFailureLayout.setVisibility(GONE);
        if (loadListener != null) {
            // The first page is requested with isRefresh true, the same as a pull-to-refresh.
            loadListener.onLoadMore(this, true);
        }
    }

    @Override
    public void showData(boolean isRefresh) {
        // Both pull states are stopped, whichever one started this load.
        listView.stopRefresh();
        listView.stopLoadMore();
        mRequestLayout.setVisibility(GONE);
        mFailureLayout.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
        // The empty text shows when there is no adapter or it has no rows; the header slots stay
        // visible underneath it.
        boolean empty = adapter == null || adapter.getCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    /** The failure view when nothing is shown; otherwise the rows stay. */
    @Override
    public void showFailure() {
        listView.stopRefresh();
        listView.stopLoadMore();
        mRequestLayout.setVisibility(GONE);
        // When rows are already shown they stay in place, and only the loading indicators stop.
        if (adapter == null || adapter.getCount() == 0) {
            emptyView.setVisibility(GONE);
            mFailureLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        if (loadListener != null) {
            // true asks for the first page again, as firstLoad does.
            loadListener.onLoadMore(this, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (loadListener != null) {
            // false asks for the next page, after the rows already loaded.
            loadListener.onLoadMore(this, false);
        }
    }
}
