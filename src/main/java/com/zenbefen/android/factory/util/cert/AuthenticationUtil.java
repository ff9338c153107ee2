package com.zenbefen.android.factory.util.cert;

import android.content.Context;

import com.zenbefen.android.factory.login.LoginUtil;

import org.json.JSONObject;

/**
 * Answers an API's refusal for want of a signed-in user with the sign-in.
 */
public class AuthenticationUtil {
    public static final String NO_LOGIN = "NO_LOGIN";

    public static void goAuthentication(Context context, String response) {
        try {
            if (NO_LOGIN.equals(new JSONObject(response).optString("ErrorCode"))) {
                LoginUtil.getInstance(context).goLogin(null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
