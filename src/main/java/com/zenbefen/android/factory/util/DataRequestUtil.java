package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * The app's requests to its APIs.
 */
public class DataRequestUtil {
    private static DataRequestUtil instance;

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        HGLNet.get(url, success, error);
    }

    /**
     * A multipart POST (File values as files) reporting its progress; it carries the signed-in
     * user (access_token, user_id).
     */
    public void postWithProgress(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error,
                                 HGLNet.ProgressResponseListener progress, HashMap<String, Object> params) {
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            url += "&access_token=" + Uri.encode(Variable.SETTING_USER_TOKEN) + "&user_id=" + Uri.encode(Variable.SETTING_USER_ID);
        }
        HGLNet.postMultipart(url, params, success, error, progress);
    }

    /**
     * A POST of the parameters, carrying the signed-in user.
     */
    public void post(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error, HashMap<String, Object> params) {
        postWithProgress(url, success, error, null, params);
    }
}
