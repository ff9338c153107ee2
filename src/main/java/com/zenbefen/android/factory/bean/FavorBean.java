/*
 * Mutable holder of one favourite's eight fields, each with a getter and setter that pass the
 * value through untouched. The picture sits in a nested IndexPicBean rather than a plain string,
 * so reading its address takes two steps and a null check on the nested bean.
 */
package com.zenbefen.android.factory.bean;

/**
 * An item kept in the user's cloud favourites.
 */
public class FavorBean {
    /**
     * The two unique ids and content_id are stored exactly as given; nothing here checks that they
     * are set or that they agree with each other.
     */
    private String app_uniqueid;
    private String mod_uniqueid;
    private String content_id;
    private String title;
    /**
     * This is a nested object, not an address: getIndexpic().getUrl() reads the picture, and
     * getIndexpic() returns null when no picture was set.
     */
    private IndexPicBean indexpic;
    private String module_id;
    private String content_url;
    private String brief;

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
