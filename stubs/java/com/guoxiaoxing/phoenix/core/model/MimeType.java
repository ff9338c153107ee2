package com.guoxiaoxing.phoenix.core.model;

/**
 * Stand-in for the Phoenix picker's media kinds (the library is not served).
 */
public final class MimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
