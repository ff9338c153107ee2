package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.zenbefen.android.util.json.CoreJsonUtil.parseJsonBykey;

/**
 * News list answers: a list page is {"list": [...], "slide": [...], "module": [...], "cycle": [...],
 * "validate_tip": "..."} (or just the array of rows); ads are [{..., "pos": n}].
 */
public class NewsJsonUtil {
    private static String loadedId = "";
    private static int loadedCount;

    /**
     * The rows of a list page; a row whose id is among loadedId (the ids of the pages before,
     * comma separated; offset 0 starts afresh) is left out, as it moved to this page.
     */
    public static ArrayList<NewsBean> getNewsList(FinalDb fdb, String json, int offset, String loadedId) {
        ArrayList<NewsBean> list = new ArrayList<>();
        String ids = offset == 0 || loadedId == null ? "" : loadedId;
        int count = 0;
        try {
            String text = json.trim();
            JSONArray array = text.startsWith("{") ? new JSONObject(text).optJSONArray("list") : new JSONArray(text);
            for (int i = 0; array != null && i < array.length(); i++) {
                NewsBean bean = getNewsBean(array.getJSONObject(i));
                count++;
                if (("," + ids + ",").contains("," + bean.getId() + ",")) {
                    continue;
                }
                ids = ids.isEmpty() ? bean.getId() : ids + "," + bean.getId();
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NewsJsonUtil.loadedId = ids;
        NewsJsonUtil.loadedCount = count;
        return list;
    }

    /** The ids loaded so far, after getNewsList. */
    public static String getLoadedId() {
        return loadedId;
    }

    /** The rows of the last page read by getNewsList, left-out ones included. */
    public static int getLoadedCount() {
        return loadedCount;
    }

    /** A notice the list answer carries for the user, or "". */
    public static String getValidatebyTip(String json) {
        try {
            return parseJsonBykey(new JSONObject(json), "validate_tip");
        } catch (Exception e) {
            return "";
        }
    }

    /** The list ads, each with its row (pos). */
    public static List<NewsBean> getNewsAdBean(String json) {
        List<NewsBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                NewsBean bean = getNewsBean(array.getJSONObject(i));
                bean.setAdPos(ConvertUtils.toInt(parseJsonBykey(array.getJSONObject(i), "pos")));
                bean.setAd(true);
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<NewsBean> getNewsListOfSlide(JSONObject json) {
        return getList(json, "slide");
    }

    public static ArrayList<NewsBean> getNewsListOfModule(JSONObject json) {
        return getList(json, "module");
    }

    public static ArrayList<NewsBean> getNewsBeanOfCycle(JSONObject json) {
        return getList(json, "cycle");
    }

    /** Counts the opening of an item shown by its outlink. */
    public static void onNewsStatiticsAction(Context context, NewsBean bean) {
        ThirdStatisticsUtil.onNormalAction(context, bean.getTitle(), "outlink", bean.getId(), bean.getModule_id(), "click");
    }

    private static ArrayList<NewsBean> getList(JSONObject json, String key) {
        ArrayList<NewsBean> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(getNewsBean(array.optJSONObject(i)));
        }
        return list;
    }

    private static NewsBean getNewsBean(JSONObject obj) {
        NewsBean bean = new NewsBean();
        bean.setId(parseJsonBykey(obj, "id"));
        bean.setTitle(parseJsonBykey(obj, "title"));
        bean.setBrief(parseJsonBykey(obj, "brief"));
        bean.setCssid(parseJsonBykey(obj, "cssid"));
        bean.setModule_id(parseJsonBykey(obj, "module_id"));
        bean.setColumn_id(parseJsonBykey(obj, "column_id"));
        bean.setImgUrl(parseJsonBykey(obj, "indexpic"));
        bean.setOutlink(parseJsonBykey(obj, "outlink"));
        bean.setContent_fromid(parseJsonBykey(obj, "content_fromid"));
        bean.setContent_id(parseJsonBykey(obj, "content_id"));
        bean.setContent_url(parseJsonBykey(obj, "content_url"));
        bean.setPublish_time(parseJsonBykey(obj, "publish_time"));
        bean.setComment_count(parseJsonBykey(obj, "comment_count"));
        bean.setIsTop(parseJsonBykey(obj, "is_top"));
        bean.setVideo(parseJsonBykey(obj, "video"));
        bean.setCard_mark(parseJsonBykey(obj, "card_mark"));
        bean.setCard_mark_color(parseJsonBykey(obj, "card_mark_color"));
        return bean;
    }
}
