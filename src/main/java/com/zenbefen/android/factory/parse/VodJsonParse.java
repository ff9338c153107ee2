/*
 * Turns vod API text into beans with org.json. getVodList builds each item through getVodBean, and
 * getVodDetailList wraps it so that errors give an empty list. getVodDetailInfo reads the header
 * from an object or from an array's first element, and getVodPlaybeanList maps parsed VodBeans to
 * player entries. Every picture field goes through getImg. Missing text fields become empty
 * strings, because optString returns "" for them.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodDetailInfoBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the vod APIs' answers. A picture is either a URL or an object whose host, dir, filepath
 * and filename join to one; a column's icon sits at icon.icon_1.default.
 */
public class VodJsonParse {

    /**
     * Programmes or channels (an array); text that is no array throws.
     */
    public static ArrayList<VodBean> getVodList(String json) throws JSONException {
        ArrayList<VodBean> list = new ArrayList<>();
        // Text that is not an array throws here, and so does an element that is not an object;
        // both exceptions reach the caller.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            list.add(getVodBean(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * The column header: the first object of the answer.
     */
    public static VodDetailInfoBean getVodDetailInfo(String json) {
        VodDetailInfoBean bean = new VodDetailInfoBean();
        try {
            // Leading whitespace is ignored only for the array check. An empty array throws here
            // and is caught below, leaving an empty bean.
            JSONObject obj = json.trim().startsWith("[") ? new JSONArray(json).getJSONObject(0) : new JSONObject(json);
            bean.setName(obj.optString("name"));
            bean.setGrade(obj.optString("grade"));
            bean.setBrief(obj.optString("brief"));
            bean.setIndexpic(getImg(obj.opt("indexpic")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * The videos of a page; an answer that is no array gives none.
     */
    public static ArrayList<VodBean> getVodDetailList(String json) {
        ArrayList<VodBean> list = new ArrayList<>();
        try {
            // If getVodList throws, the assignment never happens and the empty list made above is
            // returned, so one bad element drops the whole page.
            list = getVodList(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static VodBean getVodBean(JSONObject obj) throws JSONException {
        VodBean bean = new VodBean();
        bean.setId(obj.optString("id"));
        bean.setName(obj.optString("name"));
        bean.setTitle(obj.optString("title"));
        bean.setBrief(obj.optString("brief"));
        // Missing is_audio counts as "0".
        bean.setIs_audio(obj.optString("is_audio", "0"));
        bean.setOutlink(obj.optString("outlink"));
        bean.setContent_update_time(obj.optString("content_update_time"));
        bean.setVideo(obj.optString("video"));
        bean.setIndexpic(getImg(obj.opt("indexpic")));
        bean.setLogo(getImg(obj.opt("logo")));
        JSONObject icon = obj.optJSONObject("icon");
        // icon.icon_1.default wins. If icon is missing or has no icon_1, the icon value itself
        // goes through getImg, so an icon object without icon_1 is read as a picture object.
        bean.setIcon(icon != null && icon.optJSONObject("icon_1") != null
                ? getImg(icon.getJSONObject("icon_1").opt("default")) : getImg(obj.opt("icon")));
        bean.setColumn_id(obj.optString("column_id"));
        bean.setColumn_name(obj.optString("column_name"));
        bean.setBundle_id(obj.optString("bundle_id"));
        bean.setModule_id(obj.optString("module_id"));
        bean.setContent_id(obj.optString("content_id"));
        bean.setContent_fromid(obj.optString("content_fromid"));
        bean.setPublish_time(obj.optString("publish_time"));
        bean.setClick_num(obj.optString("click_num"));
        bean.setDuration(obj.optString("duration"));
        bean.setContent_url(obj.optString("content_url"));
        bean.setSite_id(obj.optString("site_id"));
        bean.setKeywords(obj.optString("keywords"));
        bean.setRid(obj.optString("rid"));
        // Without a ratio the video is 16:9.
        bean.setRatioWidth(obj.optInt("ratio_width", 16));
        bean.setRatioHeight(obj.optInt("ratio_height", 9));
        JSONObject ad = obj.optJSONObject("ad");
        // Only the ad's video is kept.
        if (ad != null) {
            AdBaseBean adBean = new AdBaseBean();
            adBean.setVideo(ad.optString("video"));
            bean.setAd_basebean(adBean);
        }
        return bean;
    }

    /**
     * The episodes of the player's list, one per video.
     */
    public static ArrayList<PlayBean> getVodPlaybeanList(List list) {
        ArrayList<PlayBean> beans = new ArrayList<>();
        if (list == null) {
            return beans;
        }
        for (Object o : list) {
            // Every element must be a VodBean, or the cast throws ClassCastException.
            VodBean vod = (VodBean) o;
            PlayBean play = new PlayBean();
            // The play id comes from content_id, not from id.
            play.setId(vod.getContent_id());
            play.setTitle(vod.getTitle());
            play.setM3u8(vod.getVideo());
            play.setIs_audio(vod.getIs_audio());
            play.setBundle_id(vod.getBundle_id());
            beans.add(play);
        }
        return beans;
    }

    private static String getImg(Object img) {
        if (img instanceof JSONObject) {
            JSONObject obj = (JSONObject) img;
            // The parts are joined without separators, so each must carry its own slashes. For
            // example, host "h/", dir "d/", filepath "p/" and filename "f.jpg" give "h/d/p/f.jpg".
            // A missing part adds "".
            return obj.optString("host") + obj.optString("dir") + obj.optString("filepath") + obj.optString("filename");
        }
        // A missing value and JSON null both give "". Any other value gives its text.
        return img == null || img == JSONObject.NULL ? "" : img.toString();
    }
}
