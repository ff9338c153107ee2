package com.zenbefen.android.factory.bean;

/**
 * A tab of a pager: its title and what it stands for (tag).
 */
public class TabData {
    private String title;
    private Object tag;

    public TabData() {
    }

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
