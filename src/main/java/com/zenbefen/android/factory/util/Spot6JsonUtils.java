/*
 * Builds a UserBean from a JSON string holding custom_nickname and custom_avatar. The avatar is
 * read either as an object whose host, dir, filepath and filename parts are joined, or as a plain
 * string.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.util.json.CoreJsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Spot6JsonUtils {


    /**
     * 从动态模块获取用户信息
     */
    public static UserBean getNickUserData(String json) {
        // The bean is always returned; for invalid JSON it comes back with no fields set.
        UserBean userBean = new UserBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String nickName = CoreJsonUtil.parseJsonBykey(jsonObject, "custom_nickname");
            userBean.setNick_name(nickName);

            try {
                // getJSONObject throws when the key is missing or not an object, and the catch
                // then reads it as a string. Parts are joined with no separators, so {host "h/",
                // dir "d/", filepath "p/", filename "a.jpg"} gives "h/d/p/a.jpg".
                JSONObject object = jsonObject.getJSONObject("custom_avatar");
                if (object != null) {
                    String file_name = CoreJsonUtil.parseJsonBykey(object, "filename");
                    String host = CoreJsonUtil.parseJsonBykey(object, "host");
                    String dir = CoreJsonUtil.parseJsonBykey(object, "dir");
                    String filepath = CoreJsonUtil.parseJsonBykey(object, "filepath");
                    userBean.setNick_avatar(host + dir + filepath + file_name);
                }
            } catch (Exception e) {
                userBean.setNick_avatar(CoreJsonUtil.parseJsonBykey(jsonObject, "custom_avatar"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userBean;
    }


}
