package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

/**
 * Stand-in for the refresh view library's pull-to-refresh container (not served), on
 * SwipeRefreshLayout. Its header is the spinner: the move listener is told where it stands when
 * refreshing starts (its end offset) and stops (0).
 */
public class XRefreshView extends SwipeRefreshLayout {
    private RecyclerHeaderMoveListener headerMoveListener;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (headerMoveListener != null) {
            headerMoveListener.onHeaderMove(refreshing ? getProgressViewEndOffset() : 0);
        }
    }
}
