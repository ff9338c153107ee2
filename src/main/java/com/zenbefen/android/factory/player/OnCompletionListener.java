package com.zenbefen.android.factory.player;

/**
 * Told when the player reaches the end of what it plays.
 */
public interface OnCompletionListener {
    void onComplement();
}
