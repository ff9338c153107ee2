package com.zenbefen.android.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests off the main thread; the answer or the error reaches its listener on the main thread.
 */
public class HGLNet {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    public static void get(final String url, final SuccessResponseListener success, final ErrorResponseListener error) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    final String body = read(in);
                    conn.disconnect();
                    if (code < 400) {
                        post(success, body);
                    } else {
                        post(error, "HTTP " + code + " " + body);
                    }
                } catch (final Exception e) {
                    post(error, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static void post(final Object listener, final String text) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof SuccessResponseListener) {
                    ((SuccessResponseListener) listener).successResponse(text);
                } else {
                    ((ErrorResponseListener) listener).errorResponse(text);
                }
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
