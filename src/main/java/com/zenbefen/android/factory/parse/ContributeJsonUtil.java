/*
 * Static helpers for contributions. The two list parsers share parseArray, which reads each array
 * element into a bean with fastjson and returns an empty list, or the items parsed so far, on
 * error. getCloudBean and onContributeStatic turn a contribution into a statistics record and
 * count a view. getUNameText picks the name shown for a contributor.
 */
package com.zenbefen.android.factory.parse;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.modcontributestyle8.R;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/**
 * Parses the contribute APIs' answers.
 */
public class ContributeJsonUtil {

    /**
     * The contributions of a JSON array; empty for anything else.
     */
    public static ArrayList<ContributeBean> getSubmitList(String json) {
        return parseArray(json, ContributeBean.class);
    }

    public static ArrayList<ContributeTagBean> getTagList(String json) {
        return parseArray(json, ContributeTagBean.class);
    }

    private static <T> ArrayList<T> parseArray(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        try {
            JSONArray array = JSON.parseArray(json);
            for (int i = 0; array != null && i < array.size(); i++) {
                // Each element is taken back as text and parsed into clazz. SupportNonPublicField
                // lets fastjson fill non-public fields. If an element fails, the catch keeps the
                // items already added and drops the rest.
                list.add(JSON.parseObject(array.getString(i), clazz, Feature.SupportNonPublicField));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static CloudStatisticsShareBean getCloudBean(ContributeBean bean) {
        CloudStatisticsShareBean cloudBean = new CloudStatisticsShareBean();
        cloudBean.setId(bean.getId());
        cloudBean.setTitle(bean.getTitle());
        // The contributor's name, not a column, goes into column_id, and the module is always
        // "contribute".
        cloudBean.setModule_id("contribute");
        cloudBean.setColumn_id(bean.getName());
        return cloudBean;
    }

    /**
     * Counts a view of the contribution.
     */
    public static void onContributeStatic(Context context, CloudStatisticsShareBean bean) {
        ThirdStatisticsUtil.onNormalAction(context, bean.getTitle(), "view", bean.getId(), bean.getModule_id(), "contribute");
    }

    /**
     * The name shown for a contributor: nickname, user name, phone number with its middle hidden
     * ("138****5678"), else the client the post came from.
     */
    public static String getUNameText(String nickName, String userName, String tel, String client) {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        // The length check keeps both substrings in range. A 7-character number such as "1234567"
        // gives "123****4567", so nothing is hidden; shorter numbers fall through to the client
        // label.
        if (!TextUtils.isEmpty(tel) && tel.length() >= 7) {
            return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
        }
        // The client is matched exactly against the Android and iOS labels. Any other value, or
        // null, gets user_other.
        if ("Android客户端".equals(client)) {
            return ResourceUtils.getString(R.string.user_android);
        } else if ("ios客户端".equals(client)) {
            return ResourceUtils.getString(R.string.user_ios);
        }
        return ResourceUtils.getString(R.string.user_other);
    }
}
