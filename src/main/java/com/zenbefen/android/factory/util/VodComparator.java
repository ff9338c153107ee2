/*
 * Orders VodBeans newest first by their numeric content_update_time. Items whose time is missing,
 * unparsable or not positive sort after all dated ones and tie with each other. For example, 200
 * against 100 returns -1, so the item with 200 comes first.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.VodBean;

import java.util.Comparator;

public class VodComparator implements Comparator<VodBean> {
    @Override
    public int compare(VodBean vodBean, VodBean t1) {
        // -1 marks a time that could not be parsed, and the checks below treat it like any
        // non-positive value.
        long updateTime = -1;
        long updateTime2 = -1;

        try {
            updateTime = Long.parseLong(vodBean.getContent_update_time());
        } catch (Exception e) {
        }

        try {
            updateTime2 = Long.parseLong(t1.getContent_update_time());
        } catch (Exception e) {
        }

        if (updateTime > 0 && updateTime2 > 0) {
            int i = Long.compare(updateTime, updateTime2);
            if (i > 0) {
                return -1;
            } else if (i < 0) {
                return 1;
            } else {
                return 0;
            }

        } else if (updateTime > 0) {
            return -1;
        } else if (updateTime2 > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
