/*
 * Keeps the signed-in user's gift currency in static state. initCurrenyType fetches the type and
 * balance in the background, the getters read whatever has arrived so far, and updateCostByType
 * lowers the cached balance after spending. Until the answer arrives, the type is "" and every
 * balance is unknown.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's live currency (for gifts): its type and the balance per type, fetched from
 * the global API spot/currency and lowered locally by what is spent.
 */
public class SpotApiUtils {
    /**
     * Holds one balance per currency type. Only the type named in the latest answer is ever filled
     * in.
     */
    private static final Map<String, Integer> balances = new HashMap<>();
    private static String currenyType = "";

    public static void initCurrenyType(Context context) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "spot/currency");
        // Without a configured URL or a user token nothing is fetched, and the type and balances
        // stay as they were.
        if (Util.isEmpty(url) || Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        DataRequestUtil.getInstance(context).request(url + "&user_id=" + Variable.SETTING_USER_ID, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    currenyType = obj.optString("type");
                    balances.put(currenyType, obj.optInt("balance"));
                } catch (Exception ignored) {
                }
            }
        }, null);
    }

    public static String getCurrenyType(Context context) {
        return currenyType;
    }

    /**
     * The balance in that currency, "" when unknown.
     */
    public static String getCurrenyByType(String type) {
        Integer balance = balances.get(type);
        return balance == null ? "" : String.valueOf(balance);
    }

    /**
     * A type with no fetched balance stays unknown instead of dropping below zero. For example, a
     * balance of 10 and a cost of 3 give 7.
     */
    public static void updateCostByType(String type, int cost) {
        Integer balance = balances.get(type);
        if (balance != null) {
            balances.put(type, balance - cost);
        }
    }
}
