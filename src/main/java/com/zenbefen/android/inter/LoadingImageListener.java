package com.zenbefen.android.inter;

/**
 * Told when an image has loaded (the image, e.g. a Bitmap) or failed.
 */
public interface LoadingImageListener {
    <T> void onResourceReady(T resource);

    void onLoadFailed();
}
