/*
 * Subclasses put their action in onClickEffective, which runs at most once per 500 ms.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a second click within 500 ms.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private long lastClick = -1000;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // A dropped click leaves lastClick alone: with 1000 accepted, 1300 is dropped and 1600
        // passes.
        if (now - lastClick >= 500) {
            lastClick = now;
            onClickEffective(v);
        }
    }
}
