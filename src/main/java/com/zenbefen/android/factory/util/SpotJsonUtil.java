/*
 * Turns the spot module's JSON answers into beans. Each list reader goes through array(), which
 * yields an empty array for unreadable text, and then copies fields from every entry in answer
 * order. The single-object readers either parse directly and throw, or fall back to 0 or false.
 * getSpotBean builds a live item with its nested stream infos and brief materials, and every
 * picture is assembled by getImageData.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotBriefMaterial;
import com.zenbefen.android.factory.bean.SpotCheckPayBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotTypeBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import static com.zenbefen.android.util.json.CoreJsonUtil.parseJsonBykey;

/**
 * Reads the spot module's answers. A list answer is a JSON array; an unreadable one gives an
 * empty list.
 */
public class SpotJsonUtil {

    /**
     * Each entry becomes a sort holding its id, its parent id (fid) and its name. The order of the
     * list is the order of the answer.
     */
    public static ArrayList<SpotTypeBean> getSpotSortList(String json) {
        ArrayList<SpotTypeBean> list = new ArrayList<>();
        JSONArray array = array(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            SpotTypeBean bean = new SpotTypeBean();
            bean.setId(parseJsonBykey(obj, "id"));
            bean.setFid(parseJsonBykey(obj, "fid"));
            bean.setName(parseJsonBykey(obj, "name"));
            list.add(bean);
        }
        return list;
    }

    /**
     * @param type the feed: 0 notices, 1 living, 2 records
     */
    public static ArrayList<SpotBean> getSpotListWithType(String json, int type) {
        // Reuses the detail reader, then stamps every bean with the same feed type. For example,
        // type 1 marks every row of this answer as living.
        ArrayList<SpotBean> list = getSpotDetailList(json);
        for (SpotBean bean : list) {
            bean.setType(type);
        }
        return list;
    }

    public static ArrayList<SpotBean> getSpotDetailList(String json) {
        ArrayList<SpotBean> list = new ArrayList<>();
        JSONArray array = array(json);
        for (int i = 0; i < array.length(); i++) {
            // Builds one bean per entry of the answer, in the same order.
            list.add(getSpotBean(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Copies the item's flat fields, then rebuilds its two nested lists. Both lists are always
     * set, and they are empty when the answer lacks them. indexPic stays null when there is no
     * indexpic object.
     */
    private static SpotBean getSpotBean(JSONObject obj) {
        SpotBean bean = new SpotBean();
        bean.setId(parseJsonBykey(obj, "id"));
        bean.setSid(parseJsonBykey(obj, "sid"));
        bean.setTitle(parseJsonBykey(obj, "title"));
        bean.setBrief(parseJsonBykey(obj, "brief"));
        bean.setShare_url(parseJsonBykey(obj, "share_url"));
        bean.setContent_url(parseJsonBykey(obj, "content_url"));
        bean.setConfiglink(parseJsonBykey(obj, "configlink"));
        bean.setConfiglinkpic(parseJsonBykey(obj, "configlinkpic"));
        bean.setIs_comment(parseJsonBykey(obj, "is_comment"));
        bean.setIs_reward(parseJsonBykey(obj, "is_reward"));
        bean.setThread_id(parseJsonBykey(obj, "thread_id"));
        bean.setTuwenol_manage(parseJsonBykey(obj, "tuwenol_manage"));
        bean.setStart_time(parseJsonBykey(obj, "start_time"));
        bean.setClickCount(parseJsonBykey(obj, "click_num"));
        bean.setTopic_prefix(parseJsonBykey(obj, "topic_prefix"));
        bean.setUser_id(parseJsonBykey(obj, "user_id"));
        // time_status is read as a number and becomes 0 when it is missing or not numeric.
        bean.setTime_status(obj.optInt("time_status"));
        bean.setIndexPic(getImageData(obj.optJSONObject("indexpic")));
        ArrayList<SpotLiveInfo> infos = new ArrayList<>();
        // Without a spot_live_infos array, the loop never runs and the item gets an empty info
        // list.
        JSONArray array = obj.optJSONArray("spot_live_infos");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject source = array.optJSONObject(i);
            SpotLiveInfo info = new SpotLiveInfo();
            info.setId(parseJsonBykey(source, "id"));
            info.setName(parseJsonBykey(source, "name"));
            info.setUrl(parseJsonBykey(source, "url"));
            info.setPlayUrl(parseJsonBykey(source, "playUrl"));
            info.setIndexPic(getImageData(source.optJSONObject("indexpic")));
            // The aspect ratio falls back to 16:9 one side at a time. For example, an answer with
            // only ratioWidth 4 gives 4:9.
            info.setRatioWidth(source.optInt("ratioWidth", 16));
            info.setRatioHeight(source.optInt("ratioHeight", 9));
            // play_stream is optional. Without it setPlay_stream is never called, so no hls, rtmp
            // or flv address is attached to the info.
            JSONObject stream = source.optJSONObject("play_stream");
            if (stream != null) {
                SpotLiveInfo.PlayStream playStream = new SpotLiveInfo.PlayStream();
                playStream.setHls(parseJsonBykey(stream, "hls"));
                playStream.setRtmp(parseJsonBykey(stream, "rtmp"));
                playStream.setFlv(parseJsonBykey(stream, "flv"));
                info.setPlay_stream(playStream);
            }
            infos.add(info);
        }
        bean.setSpot_live_infos(infos);
        ArrayList<SpotBriefMaterial> materials = new ArrayList<>();
        // Materials are read from the key sport_brief_material, and each one contributes only its
        // uri picture.
        array = obj.optJSONArray("sport_brief_material");
        for (int i = 0; array != null && i < array.length(); i++) {
            SpotBriefMaterial material = new SpotBriefMaterial();
            material.setUri(getImageData(array.optJSONObject(i).optJSONObject("uri")));
            materials.add(material);
        }
        bean.setSport_brief_material(materials);
        return bean;
    }

    /**
     * A picture given as host + dir + filepath + filename, with its size.
     */
    public static ImageData getImageData(JSONObject obj) {
        // A missing picture object gives null rather than an empty ImageData, so callers must
        // check for null before using it.
        if (obj == null) {
            return null;
        }
        ImageData data = new ImageData();
        // The URL is a plain concatenation with no separators added. For example, host "a/", dir
        // "b/", filepath "c/" and filename "d.jpg" give "a/b/c/d.jpg".
        data.setUrl(parseJsonBykey(obj, "host") + parseJsonBykey(obj, "dir") + parseJsonBykey(obj, "filepath")
                + parseJsonBykey(obj, "filename"));
        // Width and height are 0 when the answer omits them or they are not numbers.
        data.setWidth(obj.optInt("width"));
        data.setHeight(obj.optInt("height"));
        return data;
    }

    /**
     * Unlike the list readers, this method throws on unreadable text, so the caller has to handle
     * the failure itself.
     */
    public static SpotCheckPayBean getSpotCheckPayBean(String json) throws Exception {
        JSONObject obj = new JSONObject(json);
        SpotCheckPayBean bean = new SpotCheckPayBean();
        bean.setIspay(parseJsonBykey(obj, "ispay"));
        bean.setStream(parseJsonBykey(obj, "stream"));
        bean.setImage(parseJsonBykey(obj, "image"));
        bean.setButtntext(parseJsonBykey(obj, "buttntext"));
        bean.setBgcolor(parseJsonBykey(obj, "bgcolor"));
        bean.setMessage_title(parseJsonBykey(obj, "message_title"));
        bean.setMessage(parseJsonBykey(obj, "message"));
        return bean;
    }

    public static ArrayList<SpotGiftContentBean> getSpotLiveGiftLists(String json) {
        ArrayList<SpotGiftContentBean> list = new ArrayList<>();
        JSONArray array = array(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            SpotGiftContentBean bean = new SpotGiftContentBean();
            bean.setId(parseJsonBykey(obj, "id"));
            // The sender's id is taken from the entry's user_id key.
            bean.setSend_user_id(parseJsonBykey(obj, "user_id"));
            bean.setUser_name(parseJsonBykey(obj, "user_name"));
            bean.setCreate_time(parseJsonBykey(obj, "create_time"));
            bean.setGoods_title(parseJsonBykey(obj, "goods_title"));
            bean.setGoods_num(parseJsonBykey(obj, "goods_num"));
            bean.setGoods_value(parseJsonBykey(obj, "goods_value"));
            bean.setGoods_img(parseJsonBykey(obj, "goods_img"));
            list.add(bean);
        }
        return list;
    }

    public static ArrayList<Spot4LiveMessageBean> getLiveMessageList(String json) {
        ArrayList<Spot4LiveMessageBean> list = new ArrayList<>();
        JSONArray array = array(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            Spot4LiveMessageBean bean = new Spot4LiveMessageBean();
            bean.setId(parseJsonBykey(obj, "id"));
            bean.setUser_name(parseJsonBykey(obj, "user_name"));
            bean.setContent(parseJsonBykey(obj, "content"));
            bean.setCreate_time(parseJsonBykey(obj, "create_time"));
            list.add(bean);
        }
        return list;
    }

    /**
     * The heart count comes from xin_num. Unreadable text or a missing key gives 0.
     */
    public static int getHeartNum(String json) {
        try {
            return new JSONObject(json).optInt("xin_num");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The right to manage a live's sort (menu of the sort list), from an object answer.
     */
    public static boolean isHasOperatePermission(String json) {
        // Reads the operate key of an object answer through flag(), so unreadable text means no
        // permission.
        return flag(json, "operate");
    }

    /**
     * The right to post host reports, from an object answer.
     */
    public static boolean isHasReportPermission(String json) {
        // Reads the report key of an object answer. The list form of the same right is read by
        // isHasReportAuthority.
        return flag(json, "report");
    }

    /**
     * The right to post host reports, from a list answer: its first entry's flag.
     */
    public static boolean isHasReportAuthority(String json) {
        // An unreadable or empty list gives false. Only the first entry's report flag is
        // consulted, and any later entries are ignored.
        JSONArray array = array(json);
        return array.length() > 0 && TextUtils.equals("1", parseJsonBykey(array.optJSONObject(0), "report"));
    }

    /**
     * Only the exact string "1" counts as granted. Values such as "true", "2" or a missing key
     * give false.
     */
    private static boolean flag(String json, String key) {
        try {
            // TextUtils.equals handles null, so a null value from the parse also comes out as
            // false.
            return TextUtils.equals("1", parseJsonBykey(new JSONObject(json), key));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Swallowing the parse error here is what lets every list reader return an empty list instead
     * of throwing.
     */
    private static JSONArray array(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
