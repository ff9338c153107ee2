package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

/**
 * Asks a comment API for a count ({"count": n}) and sends it to the handler as what COUNT,
 * arg1 the count, or -1 when it cannot be had.
 */
public class CommentCountProcessor {
    public static final int COUNT = 2000;

    public void getCommentCount(Context context, String url, final Handler handler) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                int count;
                try {
                    count = new JSONObject(response).getInt("count");
                } catch (Exception e) {
                    count = -1;
                }
                handler.sendMessage(Message.obtain(handler, COUNT, count, 0));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                handler.sendMessage(Message.obtain(handler, COUNT, -1, 0));
            }
        });
    }
}
