/*
 * Callback contract for reporting whether a column should be shown or hidden.
 */
package com.zenbefen.android.factory.interfaces;

public interface OnScrollYListener {

    void setOnShowColumnListener(boolean isShow);

}
