package com.zenbefen.android.factory.parse;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.VodBean;

import java.util.ArrayList;

/**
 * Answers of the mixed media module.
 */
public class MixMediaJsonParse {

    /** The media items of an array answer. */
    public static ArrayList<VodBean> getVodList(String json) {
        return new ArrayList<>(JSON.parseArray(json, VodBean.class));
    }
}
