/*
 * Extends ItemBaseBean, so a news row also carries the base id, title, row style, module, column,
 * ad flag and response. It adds fourteen fields of its own, each with a plain getter and setter
 * and no checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * One news item of a list, a slide or a card.
 */
public class NewsBean extends ItemBaseBean {
    /**
     * Defaults to 0 when never set, so an unset value can't be told apart from a real 0.
     */
    private int adPos;
    /**
     * A string flag, not a boolean: callers compare its text, and it is null when never set.
     */
    private String isTop;
    /**
     * The publish time is stored as given; parsing or formatting it happens outside this class.
     */
    private String publish_time;
    private String imgUrl;
    private String outlink;
    private String content_fromid;
    /**
     * content_id is separate from the inherited getId(), so the two ids are stored apart and can
     * differ.
     */
    private String content_id;
    private String brief;
    /**
     * The count is kept as text, so arithmetic needs Integer.parseInt first: "12" becomes 12, and
     * text that isn't a number throws NumberFormatException.
     */
    private String comment_count;
    private String content_url;
    private String video;
    private String card_mark;
    private String card_mark_color;
    /**
     * Defaults to false, so an item counts as not a slide unless setSlide(true) is called.
     */
    private boolean slide;

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    public String getCard_mark_color() {
        return card_mark_color;
    }

    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color;
    }

    public boolean isSlide() {
        return slide;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }
}
