/*
 * Converts dp to pixels using the system density, rounded half up: at density 1.5, 3 dp gives 5.
 */
package com.pribevan.xsb_news_common.utils;

import android.content.res.Resources;

public class NewsCommonUtils {

    /**
     * dp转px
     */
    public static int dp2px(int dp) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }
}
