package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's columns: per module the tabs as arranged in the column sort (and the served tabs seen
 * then, so that new ones can be told apart), and the subscribed columns, which the module named
 * by subscribeSign shows as tabs too. They are kept in FinalDb.
 */
public class ColumnSortUtil {
    private static final String SUBSCRIBE_KEY = "column_subscribe";
    private final FinalDb fdb;
    private final String sign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
    }

    public boolean isSubscribed(String id) {
        return indexOf(getSubscribeColumns(), id) >= 0;
    }

    public void saveSubscribeColumn(String id, String name) {
        ArrayList<TagBean> list = getSubscribeColumns();
        if (indexOf(list, id) < 0) {
            TagBean tag = new TagBean();
            tag.setId(id);
            tag.setName(name);
            list.add(tag);
            Util.save(fdb, DBListBean.class, toJson(list).toString(), SUBSCRIBE_KEY);
        }
    }

    public void deleteSubscribeColumn(String id) {
        ArrayList<TagBean> list = getSubscribeColumns();
        int index = indexOf(list, id);
        if (index >= 0) {
            list.remove(index);
            Util.save(fdb, DBListBean.class, toJson(list).toString(), SUBSCRIBE_KEY);
        }
    }

    public ArrayList<TagBean> getSubscribeColumns() {
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, SUBSCRIBE_KEY);
        return bean == null ? new ArrayList<TagBean>() : JsonUtil.getTagBeanList(bean.getData());
    }

    /**
     * The served tabs (list) in the user's order: the arranged ones still served, then the ones
     * served since; the location tab (localTag) keeps its place. The module subscribeSign gets the
     * subscribed columns after them. The result is kept as the arrangement.
     */
    public List<TagBean> getComparedList(List<TagBean> list, int openColumnSort, TagBean localTag, String subscribeSign) {
        ArrayList<TagBean> result = new ArrayList<>();
        ArrayList<TagBean> saved = read("selected");
        ArrayList<TagBean> seen = read("all");
        if (openColumnSort == 1 && !saved.isEmpty()) {
            for (TagBean tag : saved) {
                int index = indexOf(list, tag.getId());
                if (index >= 0) {
                    result.add(list.get(index));
                }
            }
            for (TagBean tag : list) {
                if (indexOf(seen, tag.getId()) < 0 && !result.contains(tag)) {
                    result.add(tag);
                }
            }
            if (localTag != null && result.remove(localTag)) {
                result.add(Math.min(Math.max(list.indexOf(localTag), 0), result.size()), localTag);
            }
        } else {
            result.addAll(list);
        }
        saveSortTags(result, list);
        return TextUtils.equals(sign, subscribeSign) ? withSubscribed(result) : result;
    }

    /** The arranged tabs, with the subscribed columns when any. */
    public List<TagBean> getSelectedTags() {
        return withSubscribed(read("selected"));
    }

    /** Keeps selected as the arrangement of the served tabs all. */
    public void saveSortTags(List<TagBean> selected, List<TagBean> all) {
        try {
            JSONObject json = new JSONObject();
            ArrayList<TagBean> own = new ArrayList<>(selected);
            ArrayList<TagBean> subscribed = getSubscribeColumns();
            for (int i = own.size() - 1; i >= 0; i--) {
                if (indexOf(all, own.get(i).getId()) < 0 && indexOf(subscribed, own.get(i).getId()) >= 0) {
                    own.remove(i);
                }
            }
            json.put("selected", toJson(own));
            json.put("all", toJson(all));
            Util.save(fdb, DBListBean.class, json.toString(), sortKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ArrayList<TagBean> withSubscribed(ArrayList<TagBean> list) {
        for (TagBean tag : getSubscribeColumns()) {
            if (indexOf(list, tag.getId()) < 0) {
                list.add(tag);
            }
        }
        return list;
    }

    private String sortKey() {
        return "column_sort?sign=" + sign;
    }

    private ArrayList<TagBean> read(String key) {
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, sortKey());
        try {
            return JsonUtil.getTagBeanList(new JSONObject(bean.getData()).optJSONArray(key).toString());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static int indexOf(List<TagBean> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONArray toJson(List<TagBean> list) {
        JSONArray array = new JSONArray();
        try {
            for (TagBean tag : list) {
                array.put(new JSONObject().put("id", tag.getId()).put("name", tag.getName())
                        .put("linkUrl", tag.getLinkUrl()).put("keyword", tag.getKeyword())
                        .put("haveSecondColumn", tag.getHaveSecondColumn()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }
}
