package com.zenbefen.android.factory.tencentlive6;

/**
 * Told by the play status helper when the live's picture is lost (a disconnect).
 */
public interface LiveVisitorListener {
    void onViewError();
}
