package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The gifts on offer in a live.
 */
public class SpotLiveListGiftBean {
    private List<SpotLiveGiftBean> result;

    public List<SpotLiveGiftBean> getResult() {
        return result;
    }

    public void setResult(List<SpotLiveGiftBean> result) {
        this.result = result;
    }
}
