/*
 * Builds a bottom popup whose layout is made once in the constructor and whose gift list is
 * rebuilt on each show. Picking a gift stores it in selected and highlights it. The quantity comes
 * from the checked radio button's tag, and send passes gift and quantity to the listener set with
 * setOnSendGiftListener. show fills the gifts and preselects the first; updateBalance reads the
 * live currency type and the amount held in it.
 */
package com.zenbefen.android.factory.popupwindos;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * The gift panel at the bottom of a live: the gifts on offer (one picked), how many, the balance,
 * a recharge button when the module offers it, and send.
 */
public class SpotLiveGiftWindow extends PopupWindow {
    /**
     * Each choice becomes a radio button tagged with its Integer, which send reads back as the
     * quantity.
     */
    private static final int[] QUANTITIES = {1, 10, 66};
    /**
     * Request code passed when starting the recharge screen.
     */
    private static final int REQCODE_BALANCE_RECHARGE = 0x1025;
    private final Activity mActivity;
    private final LinearLayout giftRow;
    private final RadioGroup quantityGroup;
    private final TextView balanceView;
    private SpotLiveSendGiftListener listener;
    /**
     * The picked gift; show resets it and then sets it to the first gift when there is one.
     */
    private SpotLiveGiftBean selected;

    public SpotLiveGiftWindow(Activity activity, boolean isShowRecharge) {
        super(activity);
        mActivity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#EE222222"));
        layout.setPadding(Util.toDip(12), Util.toDip(12), Util.toDip(12), Util.toDip(12));
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        giftRow = new LinearLayout(activity);
        scroll.addView(giftRow);
        layout.addView(scroll);
        quantityGroup = new RadioGroup(activity);
        quantityGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int quantity : QUANTITIES) {
            RadioButton button = new RadioButton(activity);
            button.setText("×" + quantity);
            button.setTextColor(Color.WHITE);
            button.setTag(quantity);
            quantityGroup.addView(button);
        }
        ((RadioButton) quantityGroup.getChildAt(0)).setChecked(true);
        layout.addView(quantityGroup);
        LinearLayout bottom = new LinearLayout(activity);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        balanceView = new TextView(activity);
        balanceView.setTextColor(Color.WHITE);
        bottom.addView(balanceView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (isShowRecharge) {
            Button recharge = new Button(activity);
            recharge.setText(R.string.spot_gift_recharge);
            recharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the recharge screen with an empty Bundle.
                    Go2Util.startDetailActivityForResult(mActivity, "", "SpotRecharge", null, new Bundle(), REQCODE_BALANCE_RECHARGE);
                }
            });
            bottom.addView(recharge);
        }
        Button send = new Button(activity);
        send.setText(R.string.spot_gift_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until a gift is picked and a listener is set.
                if (selected != null && listener != null) {
                    View checked = quantityGroup.findViewById(quantityGroup.getCheckedRadioButtonId());
                    // With no button checked the id is -1, no view is found and the quantity falls
                    // back to 1.
                    listener.onLiveSendGift(selected, checked == null ? 1 : (Integer) checked.getTag());
                }
            }
        });
        bottom.addView(send);
        layout.addView(bottom);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with outside touch and focus, lets a tap outside or the
        // back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnSendGiftListener(SpotLiveSendGiftListener listener) {
        this.listener = listener;
    }

    public void show(View parent, List<SpotLiveGiftBean> gifts) {
        // Clearing the row and the selection each time keeps a gift from an earlier list from
        // being sent.
        giftRow.removeAllViews();
        selected = null;
        for (final SpotLiveGiftBean gift : gifts) {
            final TextView item = new TextView(mActivity);
            item.setText(gift.getGoods_title() + "\n" + gift.getGoods_value());
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.WHITE);
            item.setPadding(Util.toDip(12), Util.toDip(8), Util.toDip(12), Util.toDip(8));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = gift;
                    for (int i = 0; i < giftRow.getChildCount(); i++) {
                        // Only the tapped gift gets the highlight; the others are set back to
                        // transparent.
                        giftRow.getChildAt(i).setBackgroundColor(giftRow.getChildAt(i) == v ? Color.parseColor("#E91E63") : Color.TRANSPARENT);
                    }
                }
            });
            giftRow.addView(item);
        }
        if (giftRow.getChildCount() > 0) {
            // performClick runs the same handler, so the first gift is selected and highlighted;
            // with an empty list selected stays null and send does nothing.
            giftRow.getChildAt(0).performClick();
        }
        // The balance is refreshed on every show.
        updateBalance();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the balance in the user's live currency.
     */
    public void updateBalance() {
        String type = SpotApiUtils.getCurrenyType(mActivity);
        // The amount for that type and the type itself fill the two arguments of the balance
        // string.
        balanceView.setText(mActivity.getString(R.string.spot_gift_balance, SpotApiUtils.getCurrenyByType(type), type));
    }
}
