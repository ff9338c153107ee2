/*
 * creditOpration delegates with an empty id to creditOprationWithParam, which builds the
 * member_credit address from the action, the content id and the current user id, and sends it. On
 * an answer it shows a toast for any positive credit, then hands the raw answer to the caller's
 * listener.
 */
package com.zenbefen.android.factory.util.credit;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Member credits: asks the backend (API member_credit) to grant the credit of an action on a
 * content; a granted credit shows a toast.
 */
public class CCMemberCreditUtil {

    /**
     * The credit of an action on no particular content.
     */
    public static void creditOpration(String action, HGLNet.SuccessResponseListener listener) {
        // An empty id is sent as "&id=".
        creditOprationWithParam(action, "", listener);
    }

    /**
     * @param listener gets the answer, when given
     */
    public static void creditOprationWithParam(String action, String id, final HGLNet.SuccessResponseListener listener) {
        String url;
        try {
            // Each value is URL-encoded as UTF-8 and a null id becomes ""; a null user id makes
            // URLEncoder throw, and then nothing is sent.
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "member_credit") + "&action=" + URLEncoder.encode(action, "UTF-8")
                    + "&id=" + URLEncoder.encode(id == null ? "" : id, "UTF-8") + "&user_id=" + URLEncoder.encode(Variable.SETTING_USER_ID, "UTF-8");
        } catch (Exception e) {
            return;
        }
        final BaseApplication app = BaseApplication.getInstance();
        DataRequestUtil.getInstance(app).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Credit stays 0 when the answer is not JSON or has no numeric credit, so no toast
                // appears.
                int credit = 0;
                try {
                    credit = new JSONObject(response).optInt("credit");
                } catch (Exception ignored) {
                }
                if (credit > 0) {
                    CustomToast.showToast(app, app.getString(R.string.credit_granted, credit));
                }
                if (listener != null) {
                    // The listener gets the raw answer whether or not a credit was granted;
                    // failures reach no one, because no error listener is passed.
                    listener.successResponse(response);
                }
            }
        }, null);
    }
}
