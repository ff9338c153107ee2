package com.pribevan.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * The font the user chose for article text: a font file under assets, named in the preference
 * "font_path"; none means the system font.
 */
public class FontSwitcher {

    private static FontSwitcher instance;
    private final Context context;
    private String path;
    private Typeface typeface;

    private FontSwitcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FontSwitcher getInstance(Context context) {
        if (instance == null) {
            instance = new FontSwitcher(context);
        }
        return instance;
    }

    /**
     * 当前字体，未设置时为null
     */
    public Typeface getTypeface() {
        String chosen = context.getSharedPreferences("font_switcher", Context.MODE_PRIVATE).getString("font_path", null);
        if (TextUtils.isEmpty(chosen)) {
            return null;
        }
        if (!chosen.equals(path)) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), chosen);
            } catch (RuntimeException e) {
                typeface = null;
            }
            path = chosen;
        }
        return typeface;
    }
}
