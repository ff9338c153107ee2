/*
 * Stacks a refresh container holding a RecyclerView under two full-size centered tip views, an
 * empty tip and a failure view. A refresh, a tap on the failure view and a scroll to the last row
 * all go through load, which hands this view to the load listener. The listener reports back
 * through showData, showEmpty, showFailure or stopRefresh. Each of these clears the loading flag
 * and hides the refresh indicator. The header and the adapter may be set in either order.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.andview.refreshview.XRefreshView;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A pull-to-refresh list that asks its load call for the first page on refresh and for the next
 * page when scrolled to its last row, with an empty tip and a failure view that retries on tap.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private XRefreshView refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView failureView;
    private BaseSimpleRecycleAdapter adapter;
    private RecyclerDataLoadListener listLoadCall;
    private View headerView;
    private boolean pullLoadEnable = true;
    /**
     * Set by load and cleared only by stopRefresh, so no further next-page request is made until
     * the loader answers; a refresh does not check this flag.
     */
    private boolean loading;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new XRefreshView(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The tip views are added after the refresh container, so they draw over the list when
        // visible.
        emptyView = tipView(context);
        failureView = tipView(context);
        failureView.setText(R.string.recycler_load_failure);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden first so the retry is not covered by the failure text.
                failureView.setVisibility(GONE);
                startRefresh();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This cast needs a LinearLayoutManager or a subclass such as GridLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // getItemCount counts the header, so with a header and 20 items the last position
                // is 20; an adapter holding only a header never asks for more.
                if (pullLoadEnable && !loading && adapter != null && !adapter.isEmpty()
                        && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    load(false);
                }
            }
        });
    }

    private TextView tipView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void load(boolean isRefresh) {
        if (listLoadCall == null) {
            // With no loader the indicator is stopped at once, so a pull does not spin forever.
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        // Passing this lets the loader reach the adapter and report the outcome.
        listLoadCall.onLoadMore(this, isRefresh);
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Also kept for setAdapter, so a header given before the adapter is still applied.
        if (adapter != null) {
            adapter.setHeaderView(headerView);
        }
    }

    /**
     * A grid gives the header a whole row.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter is read at layout time, so it may be set after this call; with a
                    // span count of 3, the header at position 0 gets 3 spans and each item gets 1.
                    return adapter != null && adapter.isHeader(position) ? grid.getSpanCount() : 1;
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        if (headerView != null) {
            // Applied before the adapter is attached, so the first layout already has the header
            // row.
            adapter.setHeaderView(headerView);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public XRefreshView getxRefreshRecycleView() {
        return refreshLayout;
    }

    public void setEmpty_tip(String tip) {
        emptyView.setText(tip);
    }

    public void setEmptyTipColor(int color) {
        emptyView.setTextColor(color);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Shows the refresh indicator and asks for the first page.
     */
    public void startRefresh() {
        refreshLayout.setRefreshing(true);
        load(true);
    }

    @Override
    public void stopRefresh() {
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showData(boolean isFinished) {
        stopRefresh();
        failureView.setVisibility(GONE);
        // The empty tip needs both no items and a finished load, so isFinished false with no items
        // keeps it hidden.
        emptyView.setVisibility(adapter != null && adapter.isEmpty() && isFinished ? VISIBLE : GONE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        stopRefresh();
        failureView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * Rows already shown stay; an empty list shows the failure view.
     */
    @Override
    public void showFailure() {
        stopRefresh();
        if (adapter == null || adapter.isEmpty()) {
            // Both tips fill the same area, so the empty tip is hidden before the failure view is
            // shown.
            emptyView.setVisibility(GONE);
            failureView.setVisibility(VISIBLE);
        }
    }
}
