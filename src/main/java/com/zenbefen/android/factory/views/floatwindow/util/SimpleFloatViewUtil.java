package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;

/**
 * Opens and closes the float window (FloatWindowService).
 */
public class SimpleFloatViewUtil {

    /**
     * @param bundle Constants.Type (the float's kind), outlink (opened on a tap) and indexPic
     */
    public static void openMediaFloat(Context context, Bundle bundle) {
        context.startService(new Intent(context, FloatWindowService.class).putExtras(bundle));
    }

    public static void closeFloatView(Context context) {
        context.stopService(new Intent(context, FloatWindowService.class));
    }
}
