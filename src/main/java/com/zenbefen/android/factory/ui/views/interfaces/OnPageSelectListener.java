/*
 * Callback given the index of the page that was selected.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

public interface OnPageSelectListener {
    void onPageSelect(int index);
}
