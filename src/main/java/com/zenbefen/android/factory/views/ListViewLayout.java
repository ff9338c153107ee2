package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

/**
 * A list that loads through its DataLoadListener, with a loading view, a failure view and an empty
 * text; pulling it down reloads it and its end loads more.
 */
public class ListViewLayout extends FrameLayout implements DataListView, XListView.IXListViewListener {
    private final XListView listView;
    private final View mRequestLayout;
    private final TextView mFailureLayout;
    private final TextView emptyView;
    private DataLoadListener loadListener;
    private DataListAdapter adapter;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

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
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRequestLayout = new ProgressBar(context);
        mRequestLayout.setVisibility(GONE);
        addView(mRequestLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFailureLayout = new TextView(context);
        mFailureLayout.setGravity(Gravity.CENTER);
        mFailureLayout.setText(R.string.load_failure_retry);
        mFailureLayout.setVisibility(GONE);
        addView(mFailureLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public XListView getListView() {
        return listView;
    }

    public void setListLoadCall(DataLoadListener listener) {
        loadListener = listener;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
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
            loadListener.onLoadMore(this, true);
        }
    }

    @Override
    public void showData(boolean isRefresh) {
        listView.stopRefresh();
        listView.stopLoadMore();
        mRequestLayout.setVisibility(GONE);
        mFailureLayout.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
        boolean empty = adapter == null || adapter.getCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    /** The failure view when nothing is shown; otherwise the rows stay. */
    @Override
    public void showFailure() {
        listView.stopRefresh();
        listView.stopLoadMore();
        mRequestLayout.setVisibility(GONE);
        if (adapter == null || adapter.getCount() == 0) {
            emptyView.setVisibility(GONE);
            mFailureLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        if (loadListener != null) {
            loadListener.onLoadMore(this, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (loadListener != null) {
            loadListener.onLoadMore(this, false);
        }
    }
}
