/*
 * Queues gift messages and shows them in two text slots. addGift appends to a first-in-first-out
 * queue and calls showNext. showNext fills each slot that is not VISIBLE, slides it in over 300
 * ms, and schedules a main-looper task that hides the slot after SHOW_TIME and calls showNext
 * again. A slot's visibility is the only record of whether it is busy, so a slot is filled only
 * while it is not VISIBLE.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.modspotstyle6.R;

import java.util.LinkedList;

/**
 * Sent gifts shown one after another in the two gift slots (view_gift_anim_a and _b) of the given
 * layout: each slides in, stays 3 s and makes room for the next in the queue.
 */
public class SpotLiveSendGiftAnim {
    private static final long SHOW_TIME = 3000;
    private final Context mContext;
    private final TextView[] slots;
    private final boolean fromRight;
    private final LinkedList<SpotGiftContentBean> queue = new LinkedList<>();
    /**
     * Bound to the main looper because the delayed task changes views and starts animations.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param fromRight gifts slide in from the right instead of the left
     */
    public SpotLiveSendGiftAnim(Context context, View layout, boolean fromRight) {
        this.mContext = context;
        this.fromRight = fromRight;
        this.slots = new TextView[]{layout.findViewById(R.id.view_gift_anim_a), layout.findViewById(R.id.view_gift_anim_b)};
    }

    public void addGift(SpotGiftContentBean gift) {
        queue.add(gift);
        showNext();
    }

    private void showNext() {
        for (final TextView slot : slots) {
            // Stops once the queue is drained, so any remaining free slot stays hidden.
            if (queue.isEmpty()) {
                return;
            }
            if (slot.getVisibility() != View.VISIBLE) {
                SpotGiftContentBean gift = queue.poll();
                // Fills the spot_gift_anim string with the sender's name, the gift title and the
                // count, in that order.
                slot.setText(mContext.getString(R.string.spot_gift_anim, gift.getUser_name(), gift.getGoods_title(), gift.getGoods_num()));
                slot.setVisibility(View.VISIBLE);
                // Starts the text one full width of itself to the right (1) or to the left (-1)
                // and ends at its laid-out place.
                TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromRight ? 1 : -1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
                in.setDuration(300);
                slot.startAnimation(in);
                // Each shown gift schedules its own release; showNext then checks again, so a
                // waiting gift takes the freed slot.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slot.setVisibility(View.INVISIBLE);
                        showNext();
                    }
                }, SHOW_TIME);
            }
        }
    }
}
