/*
 * Mutable holder of six strings with pass-through getters and setters. Unlike in FavorBean, the
 * index picture here is a plain address string, so it is read with a single call.
 */
package com.zenbefen.android.factory.bean;

/**
 * One news item's detail, as shared and shown by the detail screens.
 */
public class NewsDetailBean {
    /**
     * Named id, not content_id as in NewsBean, so code copying values between the two classes must
     * map the names by hand.
     */
    private String id;
    private String module_id;
    private String title;
    private String brief;
    private String content_url;
    private String indexpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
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

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
