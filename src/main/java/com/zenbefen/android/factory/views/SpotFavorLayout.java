/*
 * Floats hearts up over the layout: each addHeart call adds a heart at the bottom centre and
 * animates it upward by the layout's height over 2.5 s, drifting sideways and fading out, then
 * removes it when the animation ends.
 */
package com.zenbefen.android.factory.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modspotstyle6.R;

import java.util.Random;

/**
 * Hearts (likes) that rise from the bottom, drift to a side and fade out.
 */
public class SpotFavorLayout extends RelativeLayout {
    private final Random random = new Random();

    public SpotFavorLayout(Context context) {
        super(context);
    }

    public SpotFavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.spot6_heart);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        // The drift is (r - 0.5) times the width, with r in [0, 1), so it falls between half the
        // width to the left and just under half to the right. For a 400 px layout, r = 0.8 gives
        // 120 px to the right.
        heart.animate().translationY(-getHeight()).translationX((random.nextFloat() - 0.5f) * getWidth())
                .alpha(0).setDuration(2500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Without this removal, every finished, fully faded heart would stay a
                        // child of the layout.
                        removeView(heart);
                    }
                });
    }
}
