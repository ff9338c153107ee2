package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;

public class ShareCommonUtil {

    /**
     * What a shared text ends with: where it was shared from.
     */
    public static String getShareClientName() {
        return "（来自" + BaseApplication.getInstance().getString(R.string.app_name) + "客户端）";
    }
}
