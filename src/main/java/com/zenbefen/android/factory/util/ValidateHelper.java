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

    /** isValidData, with the error toast when invalid and showToast. */
    public static boolean isValidData(Context context, String json, boolean showToast) {
        boolean valid = isValidData(context, json);
        if (!valid && showToast) {
            showFailureError(context, json);
        }
        return valid;
    }

    /** Valid and not empty ("[]" or "{}"). */
    public static boolean isHogeValidData(Context context, String json) {
        return isValidData(context, json) && !json.trim().replaceAll("\\s", "").matches("\\[\\]|\\{\\}");
    }

    /** isHogeValidData, with an error object's ErrorText as a toast when invalid and showError. */
    public static boolean isHogeValidData(Context context, String json, boolean showError) {
        if (isHogeValidData(context, json)) {
            return true;
        }
        if (showError && context != null && json != null && json.trim().startsWith("{")) {
            try {
                CustomToast.showToast(context, new JSONObject(json.trim()).optString("ErrorText"), 0);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public static void showFailureError(Context context, String error) {
        if (context != null) {
            CustomToast.showToast(context, context.getString(R.string.error_connection), 0);
        }
    }
}
