package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

public class ValidateHelper {

    /**
     * An answer is valid unless it is empty or an error object ({"ErrorCode": ...}).
     */
    public static boolean isValidData(Context context, String json) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(json.trim())) {
            return false;
        }
        String text = json.trim();
        if (text.startsWith("{")) {
            try {
                return !new JSONObject(text).has("ErrorCode");
            } catch (Exception e) {
                return false;
            }
        }
        return text.startsWith("[");
    }

    public static void showFailureError(Context context, String error) {
        if (context != null) {
            CustomToast.showToast(context, context.getString(R.string.error_connection), 0);
        }
    }
}
