/*
 * Holds a topic as the list and detail code use it: plain strings for ids, links and switches, an
 * int time_status for the stage, and nested ImageData, SpotLiveInfo and SpotBriefMaterial objects
 * for pictures and sources. A few fields belong to an ad row rather than a topic. Every member is
 * a getter or setter that passes its value straight through. There are no defaults beyond Java's
 * own (null, 0, false), so any rules on the values live in the code that reads them.
 */
package com.zenbefen.android.factory.bean;

import android.view.View;

import java.util.ArrayList;

/**
 * A live topic (spot): a notice (time_status 0), live (1) or recorded (2); type is the feed it
 * was listed in. An ad row has module_id "ad" and its view.
 */
public class SpotBean {
    /**
     * id and sid are two separate ids, and nothing here keeps them in step.
     */
    private String id;
    private String sid;
    private String title;
    private String brief;
    private String share_url;
    private String content_url;
    private String configlink;
    private String configlinkpic;
    /**
     * is_comment and is_reward are string switches, not booleans, so a caller compares their text
     * and must allow for null.
     */
    private String is_comment;
    private String is_reward;
    private String thread_id;
    private String tuwenol_manage;
    private String start_time;
    /**
     * The click count is kept as text, so it needs parsing before any arithmetic.
     */
    private String clickCount;
    private String topic_prefix;
    private String user_id;
    /**
     * An int, so an unset status reads 0, the same as a notice; a missing value can't be told
     * apart from a real 0.
     */
    private int time_status;
    /**
     * An ImageData, not a string: the address is getIndexPic().getUrl(), with the width and height
     * beside it.
     */
    private ImageData indexPic;
    /**
     * Null until set, so code that iterates the sources needs a null check as well as an empty
     * check.
     */
    private ArrayList<SpotLiveInfo> spot_live_infos;
    /**
     * Spelled sport_ as it stands while its element type is SpotBriefMaterial, so the getter and
     * setter use that same spelling.
     */
    private ArrayList<SpotBriefMaterial> sport_brief_material;
    /**
     * Holds a real module for a topic and the text "ad" for an ad row, so this one field both
     * names a module and flags ads.
     */
    private String module_id;
    private boolean cdsp;
    /**
     * Holds an Android View, so a bean carrying one keeps that view, and the Context it
     * references, reachable for as long as the bean is referenced.
     */
    private View cdspView;
    /**
     * An int defaulting to 0, so an unset position and a real 0 read the same.
     */
    private int adcdsp_pos;
    /**
     * Only stored here: the same SpotBean object reused in another feed keeps whatever type was
     * set last.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getConfiglink() {
        return configlink;
    }

    public void setConfiglink(String configlink) {
        this.configlink = configlink;
    }

    public String getConfiglinkpic() {
        return configlinkpic;
    }

    public void setConfiglinkpic(String configlinkpic) {
        this.configlinkpic = configlinkpic;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(String is_reward) {
        this.is_reward = is_reward;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getTuwenol_manage() {
        return tuwenol_manage;
    }

    public void setTuwenol_manage(String tuwenol_manage) {
        this.tuwenol_manage = tuwenol_manage;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getTopic_prefix() {
        return topic_prefix;
    }

    public void setTopic_prefix(String topic_prefix) {
        this.topic_prefix = topic_prefix;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public ArrayList<SpotLiveInfo> getSpot_live_infos() {
        return spot_live_infos;
    }

    public void setSpot_live_infos(ArrayList<SpotLiveInfo> spot_live_infos) {
        this.spot_live_infos = spot_live_infos;
    }

    public ArrayList<SpotBriefMaterial> getSport_brief_material() {
        return sport_brief_material;
    }

    public void setSport_brief_material(ArrayList<SpotBriefMaterial> sport_brief_material) {
        this.sport_brief_material = sport_brief_material;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public boolean isCdsp() {
        return cdsp;
    }

    public void setCdsp(boolean cdsp) {
        this.cdsp = cdsp;
    }

    public View getCdspView() {
        return cdspView;
    }

    public void setCdspView(View cdspView) {
        this.cdspView = cdspView;
    }

    public int getAdcdsp_pos() {
        return adcdsp_pos;
    }

    public void setAdcdsp_pos(int adcdsp_pos) {
        this.adcdsp_pos = adcdsp_pos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
