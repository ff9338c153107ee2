package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.TagBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON answers read into beans (fastjson).
 */
public class JsonUtil {

    /**
     * The value under key as text; "" when it is absent or null.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        if (obj == null || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key);
    }

    /**
     * The comments of a comment list answer; none when it is no array.
     */
    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        ArrayList<CommentBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                CommentBean bean = new CommentBean();
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setUsername(parseJsonBykey(obj, "username"));
                bean.setContent(parseJsonBykey(obj, "content"));
                bean.setCreate_time(parseJsonBykey(obj, "create_time"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A JSON object or array.
     */
    public static boolean isJson(String json) {
        if (json == null) {
            return false;
        }
        try {
            Object value = JSON.parse(json.trim());
            return value instanceof com.alibaba.fastjson.JSONObject || value instanceof com.alibaba.fastjson.JSONArray;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The JSON object as a bean of clazz, or null when it is not one.
     */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The modules of an app_head answer (an array of {module_id, name, outlink}), or null when it
     * is not one.
     */
    public static List<ModuleBean> parseModule(String json) {
        try {
            return JSON.parseArray(json, ModuleBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The column tabs of a column answer (an array of {id, name, linkUrl, ...}), empty when it is
     * not one.
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        try {
            return new ArrayList<>(JSON.parseArray(json, TagBean.class));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
