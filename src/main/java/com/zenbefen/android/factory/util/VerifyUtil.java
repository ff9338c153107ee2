/*
 * Fetches an image captcha, keeps its base64 payload and session id in static fields, and shows a
 * dialog where the user types the code. getVerifyCode expects a JSON array whose first object has
 * an "img" data URI and a "session_id". With no RefreshListener it opens the dialog. With one, as
 * from the dialog's refresh button, it only notifies, and the open dialog redraws from the new
 * imgUrl. The static state is shared by every caller, so the latest fetch wins. showVerifyDialog
 * must follow a successful fetch, since it decodes imgUrl.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.votebase.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.security.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyUtil {

    /**
     * Remembered so the dialog's refresh button can repeat the same request.
     */
    private static String verifyUrl;

    public static String getImgUrl() {
        return imgUrl;
    }

    /**
     * Only the base64 text after the "base64," marker, not the whole data URI.
     */
    private static String imgUrl;

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        VerifyUtil.sessionId = sessionId;
    }

    /**
     * Sent back with the typed code; a refresh replaces it.
     */
    private static String sessionId;

    /**
     * onVerifyFail is called on a network error or unparsable JSON; onVerifyDlgCallBack is called
     * right after the dialog is shown.
     */
    public interface VerifyListener {
        void onVerifyListener(String verify_code, String session_id);

        void onVerifyFail();

        void onVerifyDlgCallBack();
    }

    public interface RefreshListener {
        void onRefreshListener();
    }

    public static void getVerifyCode(Context mContext, String verifyUrl, String id, VerifyListener listener, RefreshListener refreshListener) {
        VerifyUtil.verifyUrl = verifyUrl;
        DataRequestUtil.getInstance(mContext).request(verifyUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An empty response, or an "img" without the "base64," marker, ends with no
                // callback at all.
                if (!Util.isEmpty(result)) {
                    try {
                        JSONArray resultArr = new JSONArray(result);
                        JSONObject object = resultArr.getJSONObject(0);
                        if (object != null && JsonUtil.parseJsonBykey(object, "img").contains("base64,")) {
                            // For example, "data:image/png;base64,<payload>" stores "<payload>".
                            // Index 1 is the text after the first marker.
                            imgUrl = JsonUtil.parseJsonBykey(object, "img").split("base64,")[1];
                            VerifyUtil.setSessionId(JsonUtil.parseJsonBykey(object, "session_id"));
                            // Refresh calls pass a listener, so they update the dialog that is
                            // already open instead of opening another.
                            if (refreshListener == null) {
                                showVerifyDialog(mContext, id, listener);
                            } else {
                                refreshListener.onRefreshListener();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onVerifyFail();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorResponse) {
                listener.onVerifyFail();
            }
        });
    }

    /**
     * The dialog's width is 80 percent of Variable.WIDTH; for example, 1080 gives 864.
     */
    public static void showVerifyDialog(Context mContext, String id, VerifyListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.verify_layout, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) ((float) Variable.WIDTH * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView okView = view.findViewById(R.id.verify_ok);
        TextView cancelView = view.findViewById(R.id.verify_cancle);
        ImageView refreshView = view.findViewById(R.id.verify_btn);
        final ProgressBar progressBar = view.findViewById(R.id.verify_progress);
        final EditText et = view.findViewById(R.id.verify_et);
        final ImageView img = view.findViewById(R.id.verify_img);

        // Decodes the image fetched last, so imgUrl must already be set.
        byte[] input = Base64.decode(imgUrl);
        Bitmap bitmap = BitmapFactory.decodeByteArray(input, 0, input.length);
        img.setImageBitmap(bitmap);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verify_code = et.getText().toString();
                // An empty entry only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(verify_code)) {
                    CustomToast.showToast(mContext, "请输入验证码", 0);
                } else {
                    // Reads the static sessionId at click time, so a refresh in between sends the
                    // newer session.
                    listener.onVerifyListener(verify_code, sessionId);
                    dialog.dismiss();
                }
            }
        });

        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is hidden and a spinner shown until the refresh listener puts the new
                // image back.
                progressBar.setVisibility(View.VISIBLE);
                img.setVisibility(View.INVISIBLE);
                VerifyUtil.getVerifyCode(mContext, verifyUrl, id, listener, new RefreshListener() {
                    @Override
                    public void onRefreshListener() {
                        progressBar.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                        byte[] input = Base64.decode(imgUrl);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(input, 0, input.length);
                        img.setImageBitmap(bitmap);
                    }
                });
            }
        });

        dialog.addContentView(view, layoutParams);
        dialog.show();
        // Called after show, so the caller learns the dialog is on screen.
        listener.onVerifyDlgCallBack();

    }
}
