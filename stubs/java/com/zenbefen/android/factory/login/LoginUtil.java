/*
 * Stand-in for the app's login module (a sign-in service that can't be had): goLogin signs in a
 * local user at once, sets the user settings, tells the asking screen (ILoginListener) and posts
 * the event AUTHORITY_LOGIN_SUCCESS. Screens register while they wait for a sign-in.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginUtil {
    private static LoginUtil instance;
    private final Context context;
    private final List<Object> registered = new ArrayList<>();

    private LoginUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil(context);
        }
        return instance;
    }

    public void register(Object screen) {
        if (!registered.contains(screen)) {
            registered.add(screen);
        }
    }

    public void unregister(Object screen) {
        registered.remove(screen);
    }

    public void goLogin(String sign, ILoginListener listener) {
        goLogin(sign, null, listener);
    }

    /**
     * @param className the screen to come back to after the sign-in
     */
    public void goLogin(String sign, String className, ILoginListener listener) {
        Variable.SETTING_USER_ID = "1";
        Variable.SETTING_USER_NAME = "本机用户";
        Variable.SETTING_USER_TOKEN = "local-user-token";
        if (listener != null) {
            listener.onLoginSuccess(context);
        }
        EventUtil.getInstance().post(sign, "AUTHORITY_LOGIN_SUCCESS", null);
    }
}
