/*
 * Saves a visit to an item as a BrowseHistoryBean row in FinalDb, replacing any earlier row for
 * the same id and module_id.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import net.tsz.afinal.db.FinalDb;

import java.lang.reflect.Field;

/**
 * The user's browsing history in FinalDb: the latest visit of each item.
 */
public class BrowseHistoryDBUtil {
    /**
     * Names of BrowseHistoryBean's fields; position i matches values[i] in save, so both must keep
     * the same order.
     */
    private static final String[] FIELDS = {"content_id", "id", "content_fromid", "indexpic", "outlink", "module_id",
            "title", "publish_time", "extra", "browse_time"};

    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String indexpic,
                            String outlink, String module_id, String title, String publish_time, String extra) {
        try {
            // Deleting first keeps a single row per item, holding only the latest visit.
            fdb.deleteByWhere(BrowseHistoryBean.class, "id = ? and module_id = ?", String.valueOf(id), String.valueOf(module_id));
            BrowseHistoryBean bean = new BrowseHistoryBean();
            String[] values = {content_id, id, content_fromid, indexpic, outlink, module_id, title, publish_time, extra,
                    String.valueOf(System.currentTimeMillis() / 1000)};
            for (int i = 0; i < FIELDS.length; i++) {
                // A field name the bean lacks throws here; the catch prints it, nothing is saved,
                // and the earlier row is already deleted.
                Field field = BrowseHistoryBean.class.getDeclaredField(FIELDS[i]);
                field.setAccessible(true);
                field.set(bean, values[i]);
            }
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
