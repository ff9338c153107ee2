package com.pribevan.umeng_tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pribevan.umeng_tools.common.PlatformType;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the share SDK (UMeng, not served): lists the platforms and "复制链接"; the chosen
 * one is reported to the share's callback as (platform, title), a link copy as (null, null) after
 * the link is put on the clipboard. Nothing is sent anywhere.
 */
public class ShareService {
    private static Function2<? super PlatformType, ? super String, Unit> pending;

    public static void share(Activity activity, String link, Function2<? super PlatformType, ? super String, Unit> callback) {
        pending = callback;
        PlatformType[] types = PlatformType.values();
        String[] items = new String[types.length + 1];
        for (int i = 0; i < types.length; i++) {
            items[i] = types[i].name();
        }
        items[types.length] = "复制链接";
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            if (which < types.length) {
                choose(types[which], null);
            } else {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
                choose(null, null);
            }
        }).show();
    }

    /** Reports the target chosen for the last share: a platform, optionally under a title. */
    public static void choose(PlatformType type, String title) {
        if (pending != null) {
            pending.invoke(type, title);
        }
    }
}
