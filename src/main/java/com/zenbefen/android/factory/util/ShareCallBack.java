package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * What follows a share or a post.
 */
public class ShareCallBack {

    /**
     * Shows the credit earned in the middle of the screen, e.g. "+5 积分", with text after it.
     */
    public static void showScoreAnimofCenterText(Context context, String credit, String text, int duration, boolean showCredit) {
        Toast toast = Toast.makeText(context, (showCredit ? "+" + credit + " 积分 " : "") + text,
                duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
