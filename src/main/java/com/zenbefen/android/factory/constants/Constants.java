package com.zenbefen.android.factory.constants;

public class Constants {
    /** Argument key: the height of the bottom menu (dp) under a module fragment. */
    public static final String MENU_HEIGHT = "menuHeight";
    /** Bundle key: the kind of a float window. */
    public static final String Type = "type";
    /** Event action: the user asks to reload or go to the top of what is shown. */
    public static final String RefreshData = "RefreshData";
}
