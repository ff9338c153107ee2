package com.andview.refreshview.listener;

/**
 * Stand-in for the refresh view library's listener (not served): told how far the pull-down
 * header has moved the list, in pixels.
 */
public interface RecyclerHeaderMoveListener {
    void onHeaderMove(int offsetY);
}
