/*
 * Asks a CommentCountProcessor for a video's comment count and passes the number to
 * ICommentCountListener from a Handler. The request carries the comment module id and the video's
 * bundle, module, content and column ids, unless the comment sign selects the plus endpoint.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.VodBean;

import java.util.HashMap;
import java.util.Map;

public class VodDataUtil {

    /**
     * 获取评论数
     */
    public static void getCommentCount(final Context mContext, String commentSign, VodBean vodBean,
                                       String cmid, final ICommentCountListener listener) {
        // A null bean ends the call, and the listener is never called.
        if (vodBean == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("cmid", cmid);
        params.put("app_uniqueid", vodBean.getBundle_id());
        params.put("mod_uniqueid", vodBean.getModule_id());
        params.put("content_id", vodBean.getContent_fromid());
        params.put("column_id", vodBean.getColumn_id());
        params.put("a", "count");
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        // A sign containing "_plus", such as "news_plus", switches to the plus endpoint, whose URL
        // is built without the parameters above.
        if (!TextUtils.isEmpty(commentSign) && commentSign.contains("_plus")) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_url");
        }
        CommentCountProcessor processor = new CommentCountProcessor();
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread, and the listener runs there.
        processor.getCommentCount(mContext, url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what COUNT with a count of zero or more reaches the listener. Other messages
                // are ignored.
                if (msg.what == CommentCountProcessor.COUNT && msg.arg1 > -1) {
                    int commentCount = msg.arg1;
                    if (listener != null) {
                        listener.onNext(commentCount);
                    }
                }
            }
        });
    }

    /**
     * Receives the count, which is zero or more.
     */
    public interface ICommentCountListener {
        void onNext(int commentCount);
    }


}
