package com.zenbefen.android.factory.interfaces;

/**
 * A module fragment that handles the back key itself.
 */
public interface ModuleBackEvent {
    void goBack();
}
