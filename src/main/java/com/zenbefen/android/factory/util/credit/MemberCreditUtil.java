package com.zenbefen.android.factory.util.credit;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;

/**
 * Member credits: an action (e.g. "vod") is reported to the credit API when the app has one
 * ("member/credit_url" in app.json's api).
 */
public class MemberCreditUtil {

    public static void creditOpration(String action) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/credit_url");
        if (!TextUtils.isEmpty(url)) {
            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url + "&action=" + action, null, null);
        }
    }
}
