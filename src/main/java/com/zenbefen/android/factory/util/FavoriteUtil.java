package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.json.CoreJsonUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

import java.util.Map;

/**
 * Favourites kept in the local database, one per content id and module, or in the cloud through
 * the APIs favorite/add and favorite/delete (app.json "api").
 */
public class FavoriteUtil {

    public interface FavorListener {
        void success(String message);

        void error();
    }

    public interface HandleFavor {
        void removeFavorite();

        void addFavorite();
    }

    /** A local favourite (FinalDb entity). */
    public static class DBFavorBean {
        private String content_id;
        private String module_id;
        private String title;
        private String pic1;
        private String comment_count;
    }

    public static boolean isFavor(FinalDb fdb, String id, String module_id) {
        return !fdb.findAllByWhere(DBFavorBean.class, "content_id = ? AND module_id = ?", id, module_id).isEmpty();
    }

    /**
     * Removes the favourite of map's "id" and "module_id" when isFavor, else saves it with map's
     * "title", "pic1" and "comment_count"; then tells handle which was done.
     */
    public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> map, HandleFavor handle) {
        fdb.deleteByWhere(DBFavorBean.class, "content_id = ? AND module_id = ?", map.get("id"), map.get("module_id"));
        if (isFavor) {
            handle.removeFavorite();
            return;
        }
        DBFavorBean bean = new DBFavorBean();
        bean.content_id = map.get("id");
        bean.module_id = map.get("module_id");
        bean.title = map.get("title");
        bean.pic1 = map.get("pic1");
        bean.comment_count = map.get("comment_count");
        fdb.save(bean);
        handle.addFavorite();
    }

    /**
     * Removes the item from the cloud favourites when isFavor (removeListener hears), otherwise
     * adds it (addListener hears, with the favourite's id).
     */
    public static void handlerNetFavor(boolean isFavor, Context context, String sign, FavorBean bean,
                                       final FavorListener addListener, final FavorListener removeListener) {
        final FavorListener listener = isFavor ? removeListener : addListener;
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, isFavor ? "favorite/delete" : "favorite/add")
                + "&content_id=" + EncodeUtils.urlEncode(bean.getContent_id())
                + "&module_id=" + EncodeUtils.urlEncode(bean.getModule_id())
                + "&title=" + EncodeUtils.urlEncode(bean.getTitle())
                + "&indexpic=" + EncodeUtils.urlEncode(bean.getIndexpic() == null ? "" : bean.getIndexpic().getUrl())
                + "&content_url=" + EncodeUtils.urlEncode(bean.getContent_url());
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isValidData(null, response)) {
                        listener.error();
                        return;
                    }
                    listener.success(CoreJsonUtil.parseJsonBykey(new JSONObject(response), "id"));
                } catch (Exception e) {
                    listener.error();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }
}
