package com.zenbefen.android.factory.listeners;

/**
 * Told how far a column's list has scrolled: by a step (setDy) or to a position (setScrollY), in px.
 */
public interface IColumnScrollChangedListener {
    void setDy(int dy);

    void setScrollY(int scrollY);
}
