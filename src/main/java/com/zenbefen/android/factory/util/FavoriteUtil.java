package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Favourites kept in the local database, one per content id and module.
 */
public class FavoriteUtil {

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
}
