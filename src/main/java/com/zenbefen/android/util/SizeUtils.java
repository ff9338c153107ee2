/*
 * Converts dp and sp to whole pixels with the system display density, adding 0.5 so positive
 * values round half up.
 */
package com.zenbefen.android.util;

import android.content.res.Resources;

public class SizeUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
