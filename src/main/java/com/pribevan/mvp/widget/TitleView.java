/*
 * A title bar inflated from its own layout, with a back icon and one right-hand icon-and-text
 * button, on the normal background colour. Back finishes the host only when the context is an
 * Activity; otherwise it does nothing. NewsDetailActivity's scroll listener recolours it through
 * setImgTintList and setRightOneTextDrawable.
 */
package com.pribevan.mvp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pribevan.mvp.R;

/**
 * 标题栏：左侧返回，右侧第一个按钮（图标加文字）
 */
public class TitleView extends FrameLayout {

    private final ImageView backView;
    private final TextView rightOneText;

    public TitleView(Context context) {
        super(context);
        // Attaching to this frame puts the layout's children inside it, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.mvp_title_view, this, true);
        backView = findViewById(R.id.mvp_title_back_iv);
        rightOneText = findViewById(R.id.mvp_title_right_one_tv);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_normal_bg));
        if (context instanceof Activity) {
            backView.setOnClickListener(v -> ((Activity) context).finish());
        }
    }

    /**
     * 图标（及右侧按钮文字）着色
     */
    public void setImgTintList(int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        backView.setImageTintList(tint);
        rightOneText.setCompoundDrawableTintList(tint);
        rightOneText.setTextColor(color);
    }

    /**
     * Places the icon left of the text; passing 0 removes the icon.
     */
    public void setRightOneTextDrawable(int drawableRes) {
        rightOneText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }
}
