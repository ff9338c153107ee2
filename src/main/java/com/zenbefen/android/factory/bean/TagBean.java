/*
 * Holds one column tab's settings as strings set and read through plain getters and setters; clone
 * gives a field-by-field copy that can then be changed without touching the original.
 */
package com.zenbefen.android.factory.bean;

/**
 * One column tab: its id and name, an optional link (an outlink tab, or "mxuinner://" for an
 * inner one), search keywords and whether it has second-level columns ("1").
 */
public class TagBean implements Cloneable {
    private String id;
    private String name;
    private String linkUrl;
    private String keyword;
    private String haveSecondColumn;
    private String channelTag;
    private String data_mode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getHaveSecondColumn() {
        return haveSecondColumn;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getData_mode() {
        return data_mode;
    }

    public void setData_mode(String data_mode) {
        this.data_mode = data_mode;
    }

    /**
     * The public override widens Object's protected clone so code outside the class can call it,
     * and implementing Cloneable keeps super.clone from throwing; the copy is shallow, but every
     * field is an immutable String, so the two objects share nothing that can change.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
