package com.zenbefen.android.factory.variable;

public class Variable {
    public static final String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    /** Screen width in px and density, set when the app starts. */
    public static int WIDTH = 0;
    public static float DESITY = 1;
}
