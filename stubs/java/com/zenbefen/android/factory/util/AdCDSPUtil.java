/*
 * Stand-in for the CDSP ad service (an ad SDK and server that can't be had): no ad place is filled,
 * so a request gets no ad and the listener is not called.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.View;

public class AdCDSPUtil {

    public interface AdCDSPResponseListener {
        void successAD(View adView);

        void click(String clickUrl);
    }

    public static void requestCDSPData(Context context, int width, int height, String postId, AdCDSPResponseListener listener) {
    }
}
