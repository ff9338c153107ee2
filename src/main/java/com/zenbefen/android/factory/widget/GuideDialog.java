/*
 * Shows a one-time hint dialog for a screen. The module must opt in with attrs/showGuide set to
 * "1", and a stored flag keyed by guideName plus sign stops it from showing again. The flag is
 * saved before the dialog is built, and the dialog itself is posted to the handler from Util.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

/**
 * A guide over a module's first screen, shown once per module when it has attrs/showGuide "1".
 */
public class GuideDialog {

    /** May be called off the main thread; the guide is shown on it. */
    public static void checkNeedGuide(final String sign, Map<String, String> module_data, final Context context, final String guideName) {
        if (!"1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/showGuide", "0"))) {
            return;
        }
        final SharedPreferenceService settings = SharedPreferenceService.getInstance(context);
        // The key joins guideName and sign, so one guide name shows once for each module sign.
        if (settings.get(guideName + sign, false)) {
            return;
        }
        // The flag is written before anything is posted, so the guide counts as seen even if it is
        // never displayed.
        settings.put(guideName + sign, true);
        // The views are built inside the posted Runnable, so checkNeedGuide itself never touches a
        // view.
        Util.getHandler(context).post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context);
                TextView guide = new TextView(context);
                guide.setText("左右滑动切换栏目，点击关闭");
                guide.setTextColor(Color.WHITE);
                guide.setBackgroundColor(0xCC000000);
                guide.setGravity(Gravity.CENTER);
                guide.setPadding(40, 40, 40, 40);
                guide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(guide);
                dialog.show();
            }
        });
    }
}
