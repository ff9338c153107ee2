package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * What a screen that hosts module fragments answers to.
 */
public interface HomeEvent {
    void toHome();

    void gotoChild(Bundle bundle);

    void left2Right();

    void right2Left();

    void rightClick();

    void goBack();

    boolean isMenuOpen();
}
