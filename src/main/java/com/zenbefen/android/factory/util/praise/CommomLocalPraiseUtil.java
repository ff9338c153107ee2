package com.zenbefen.android.factory.util.praise;

import net.tsz.afinal.db.FinalDb;

/**
 * Remembers in the local database which contents this user has praised (liked).
 */
public class CommomLocalPraiseUtil {

    /** A praised content (FinalDb entity). */
    public static class DBPraiseBean {
        private String content_id;
        private String module_id;
    }

    public static boolean isPraise(FinalDb fdb, String id, String module_id) {
        return !fdb.findAllByWhere(DBPraiseBean.class, "content_id = ? AND module_id = ?", id, module_id).isEmpty();
    }

    public static void savePraise(FinalDb fdb, String id, String module_id) {
        DBPraiseBean bean = new DBPraiseBean();
        bean.content_id = id;
        bean.module_id = module_id;
        fdb.save(bean);
    }
}
