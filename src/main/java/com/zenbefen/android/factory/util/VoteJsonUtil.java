/*
 * Reads vote and vote-sort list answers, each a JSON array of objects, into beans; both lists
 * share fill for the common fields, and the sort list adds brief and vote_num.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.bean.VoteSortBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class VoteJsonUtil {

    public static ArrayList<VoteBean> getVoteList(String json) throws Exception {
        ArrayList<VoteBean> list = new ArrayList<>();
        // Input that is not a JSON array, or an element that is not an object, throws, and no
        // partial list is returned.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            VoteBean bean = new VoteBean();
            fill(bean, array.getJSONObject(i));
            list.add(bean);
        }
        return list;
    }

    public static ArrayList<VoteSortBean> getVoteSortList(String json) throws Exception {
        ArrayList<VoteSortBean> list = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            VoteSortBean bean = new VoteSortBean();
            fill(bean, obj);
            bean.setBrief(obj.optString("brief"));
            bean.setVote_num(obj.optString("vote_num"));
            list.add(bean);
        }
        return list;
    }

    /**
     * optString gives "" for absent keys, so missing fields become empty text rather than null;
     * indexpic is stored as picUrl and outlink as url.
     */
    private static void fill(VoteBean bean, JSONObject obj) {
        bean.setId(obj.optString("id"));
        bean.setTitle(obj.optString("title"));
        bean.setPicUrl(obj.optString("indexpic"));
        bean.setUrl(obj.optString("outlink"));
        bean.setStatus_flag(obj.optString("status_flag"));
    }
}
