/*
 * SliderImageViewBase.setImages calls this once per page to fill that page's image item.
 */
package com.zenbefen.android.factory.views.comp.slider;

public interface LoadImageCallback {
    void loadImage(int pos, SliderImageViewItem item);
}
