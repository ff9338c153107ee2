/*
 * Static factories for the comp views of a module: the card header and the subscription row
 * receive the module data, while the slider is built from the context alone.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

public class CompUtil {

    public static CompModuleBase getCompModule(Context context, Map<String, String> moduleData) {
        return new CompModuleBase(context, moduleData);
    }

    public static CompSubscirbeBase getCompSubscribe(Context context, Map<String, String> moduleData) {
        return new CompSubscirbeBase(context, moduleData);
    }

    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> moduleData) {
        return new SliderImageViewBase(context);
    }
}
