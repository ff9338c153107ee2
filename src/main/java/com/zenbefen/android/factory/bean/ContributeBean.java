/*
 * Read-only view of one post: it has no setters, so its fields keep whatever the code that builds
 * it puts there, and each getter returns its field unchanged. Several getters are renamed from
 * their keys: sort_name is read by getName, video_url by getVideoSource and avatar by
 * getAvatarUrl. The pictures can be reached three ways: as a raw List, as the stored ArrayList of
 * ImageData, and as a fresh list of their address strings built by getPicsList.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One contribution (post) of a user. Fields are named as the backend's keys; times are in seconds,
 * audit is the review state ("2": passed), videolog "1" marks a post with a video or clip.
 */
public class ContributeBean {
    private String id;
    private String title;
    private String brief;
    private String text;
    private String audit;
    private String sort_name;
    private String nick_name;
    private String user_name;
    private String tel;
    private String client;
    private String user_id;
    private String comm_num;
    private String addr;
    private String create_time;
    private String update_time;
    private String opinion;
    private String video_url;
    private String is_audio;
    private String videolog;
    private String index_pic;
    /**
     * Both ratio values stay strings, so an aspect ratio needs parsing first: "16" and "9" give
     * 16f / 9f ≈ 1.78, and integer division would give 1.
     */
    private String ratio_width;
    private String ratio_height;
    private String content_url;
    /**
     * getAvatarUrl returns this whole ImageData, not a string; the address itself is its getUrl().
     */
    private ImageData avatar;
    private ArrayList<ImageData> pics;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getText() {
        return text;
    }

    public String getAudit() {
        return audit;
    }

    /** The name of the sort (column) the post is in. */
    public String getName() {
        return sort_name;
    }

    public String getNickName() {
        return nick_name;
    }

    public String getUserName() {
        return user_name;
    }

    public String getTel() {
        return tel;
    }

    public String getClient() {
        return client;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getComm_num() {
        return comm_num;
    }

    public String getAddr() {
        return addr;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getVideoSource() {
        return video_url;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public String getVideolog() {
        return videolog;
    }

    public String getIndexPic() {
        return index_pic;
    }

    public String getRatioWidth() {
        return ratio_width;
    }

    public String getRatioHeight() {
        return ratio_height;
    }

    public String getContent_url() {
        return content_url;
    }

    public ImageData getAvatarUrl() {
        return avatar;
    }

    /**
     * Returns the same pics list with a raw type, not a copy, so a change made through it also
     * shows in getPicImageDataLists.
     */
    public List getPicList() {
        return pics;
    }

    public ArrayList<ImageData> getPicImageDataLists() {
        return pics;
    }

    public ArrayList<String> getPicsList() {
        // A missing list stays null rather than becoming empty, so callers must check for null. An
        // empty pics list gives an empty result.
        if (pics == null) {
            return null;
        }
        // A new list is built on each call, so editing it leaves pics untouched. Order follows
        // pics: two pictures give [first address, second address].
        ArrayList<String> urls = new ArrayList<>();
        for (ImageData pic : pics) {
            // A null entry in pics throws NullPointerException here. An entry whose url is unset
            // adds null to the result.
            urls.add(pic.getUrl());
        }
        return urls;
    }
}
