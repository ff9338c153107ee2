/*
 * Told when the user sends a live gift, and how many.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;

public interface SpotLiveSendGiftListener {
    void onLiveSendGift(SpotLiveGiftBean giftBean, int quantity);
}
