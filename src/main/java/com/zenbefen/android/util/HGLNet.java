/*
 * Runs HTTP GET and multipart POST requests on a shared pool of four threads. Each task builds its
 * connection, reads the whole body and hands the text to post, which calls the matching listener
 * through the main-looper Handler. Status codes below 400 go to the success listener; others go to
 * the error listener as "HTTP code body", and exceptions send their message.
 */
package com.zenbefen.android.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests off the main thread; the answer or the error reaches its listener on the main thread.
 */
public class HGLNet {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * Every listener call, including progress, is posted here, so listeners always run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    public interface ProgressResponseListener {
        /** Percent of the request body sent. */
        void progressResponse(int progress);
    }

    public static void get(final String url, final SuccessResponseListener success, final ErrorResponseListener error) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    int code = conn.getResponseCode();
                    // The error stream can be null, and read turns that into "".
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    final String body = read(in);
                    conn.disconnect();
                    if (code < 400) {
                        post(success, body);
                    } else {
                        post(error, "HTTP " + code + " " + body);
                    }
                } catch (final Exception e) {
                    // An exception with no message arrives as the text "null".
                    post(error, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * A multipart POST: File values go as files, the others as text fields.
     */
    public static void postMultipart(final String url, final Map<String, Object> params, final SuccessResponseListener success,
                                     final ErrorResponseListener error, final ProgressResponseListener progress) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String boundary = "----hgl" + System.currentTimeMillis();
                    List<Object> parts = new ArrayList<>();
                    long length = 0;
                    // Each field becomes a header, a body and a closing CRLF, all collected before
                    // connecting so the exact total length is known in advance.
                    for (Map.Entry<String, Object> e : params.entrySet()) {
                        boolean isFile = e.getValue() instanceof File;
                        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\""
                                + (isFile ? "; filename=\"" + ((File) e.getValue()).getName() + "\"\r\nContent-Type: application/octet-stream" : "")
                                + "\r\n\r\n").getBytes("UTF-8");
                        // A File body stays as a File and is streamed later; any other value is
                        // sent as its String.valueOf text in UTF-8.
                        Object body = isFile ? e.getValue() : String.valueOf(e.getValue()).getBytes("UTF-8");
                        parts.add(head);
                        parts.add(body);
                        parts.add("\r\n".getBytes("UTF-8"));
                        // The 2 counts the closing CRLF. For example, a text field with a 60-byte
                        // header and value "abc" adds 60 + 2 + 3 = 65.
                        length += head.length + 2 + (isFile ? ((File) body).length() : ((byte[]) body).length);
                    }
                    byte[] end = ("--" + boundary + "--\r\n").getBytes("UTF-8");
                    parts.add(end);
                    length += end.length;
                    conn = (HttpURLConnection) new URL(encode(url)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    // Fixed-length streaming requires the bytes written to match length exactly;
                    // that is why length must count every part added above.
                    conn.setFixedLengthStreamingMode(length);
                    OutputStream out = conn.getOutputStream();
                    long sent = 0;
                    for (Object part : parts) {
                        InputStream in = part instanceof File ? new FileInputStream((File) part) : new ByteArrayInputStream((byte[]) part);
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            sent += n;
                            // The length always includes at least the end boundary, so the
                            // division never has a zero divisor. Percent reaches 100 with the
                            // final chunk. A progress update is posted once for each chunk of up
                            // to 8192 bytes.
                            final int percent = (int) (sent * 100 / length);
                            if (progress != null) {
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.progressResponse(percent);
                                    }
                                });
                            }
                        }
                        in.close();
                    }
                    out.close();
                    int code = conn.getResponseCode();
                    String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                    // The same split as in get: below 400 goes to success with the body, anything
                    // else goes to error with "HTTP code body".
                    post(code < 400 ? success : error, code < 400 ? body : "HTTP " + code + " " + body);
                } catch (Exception e) {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    post(error, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * A null listener makes this a no-op. Any listener that is not a SuccessResponseListener is
     * treated as an ErrorResponseListener.
     */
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

    /** The address with its spaces, control and non-ASCII characters percent-encoded (UTF-8), as Android's HTTP stack sends it. */
    private static String encode(String url) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            // Java bytes are signed, so every UTF-8 byte above 0x7f is negative and passes the b
            // <= ' ' test as well; b & 0xff prints it as two hex digits, so the byte -28 becomes
            // %E4.
            if (b <= ' ' || b == 0x7f) {
                out.append(String.format("%%%02X", b & 0xff));
            } else {
                out.append((char) b);
            }
        }
        return out.toString();
    }

    /**
     * Reads until end of stream, closes it, and decodes the whole body as UTF-8; a null stream
     * gives "".
     */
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
