package com.zenbefen.android.factory.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds of segmented tabs on a bar: unchecked the bar colour with a border in the title
 * colour, checked filled with the title colour.
 */
public class ShapeUtil {

    public static Drawable getDrawable(int bgColor, int titleColor) {
        return getDrawable(bgColor, titleColor, 0, 0, 0, 0);
    }

    /**
     * Corner radii (dp) in the order left-top, left-bottom, right-top, right-bottom.
     */
    public static Drawable getDrawable(int bgColor, int titleColor, int leftTop, int leftBottom, int rightTop, int rightBottom) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, shape(titleColor, titleColor, leftTop, leftBottom, rightTop, rightBottom));
        drawable.addState(new int[]{}, shape(bgColor, titleColor, leftTop, leftBottom, rightTop, rightBottom));
        return drawable;
    }

    private static GradientDrawable shape(int color, int strokeColor, int leftTop, int leftBottom, int rightTop, int rightBottom) {
        float lt = Util.toDip(leftTop), lb = Util.toDip(leftBottom), rt = Util.toDip(rightTop), rb = Util.toDip(rightBottom);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[]{lt, lt, rt, rt, rb, rb, lb, lb});
        shape.setColor(color);
        shape.setStroke(Util.toDip(1), strokeColor);
        return shape;
    }
}
