package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Told when a sign-in asked for by a screen has succeeded, or was given up.
 */
public interface ILoginListener {
    void onLoginSuccess(Context context);

    default void onLoginCancel(Context context) {
    }
}
