/*
 * Carries one vod item as mostly string fields filled through setters, so ids, counts, times and
 * flags arrive as text and any caller must parse them and deal with null. The mixed media detail
 * screens read title, brief, id, video, is_audio and indexpic from it to fill their texts, the
 * play bean and the audio cover.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One programme, column or video of the vod modules.
 */
public class VodBean implements Serializable {
    private String content_update_time;
    /**
     * Copied as the play bean's id when the mixed media detail builds its player.
     */
    private String id;
    private String name;
    /**
     * Shown as the detail's action bar title and first text line, and also passed to the play bean
     * as its title.
     */
    private String title;
    private String icon;
    /**
     * Passed on unchanged as the play bean's is_audio, so it stays in the string form the data
     * carries rather than becoming a boolean.
     */
    private String is_audio;
    private String outlink;
    /**
     * Handed to the player as the play bean's m3u8 address by the mixed media detail.
     */
    private String video;
    /**
     * Shown as the second, smaller text line under the title in the mixed media detail.
     */
    private String brief;
    private String logo;
    /**
     * Loaded as the cover picture above the player on the audio detail screen.
     */
    private String indexpic;
    private String column_id;
    private String column_name;
    private String bundle_id;
    private String module_id;
    private String content_id;
    private String content_fromid;
    private String publish_time;
    /**
     * Kept as text like the other counts and times, so arithmetic on it needs a parse that can
     * fail on null or non-numeric values.
     */
    private String click_num;
    private String duration;
    private String content_url;
    private String site_id;
    private String keywords;
    private String rid;
    /**
     * Plain ints, unlike the string fields: they read 0 until set and never hold null, so a caller
     * dividing by them has to allow for 0.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * Java serialization of this bean also writes this field, so it succeeds only when the
     * AdBaseBean held here is serializable or the field is null.
     */
    private AdBaseBean ad_basebean;

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public AdBaseBean getAd_basebean() {
        return ad_basebean;
    }

    public void setAd_basebean(AdBaseBean ad_basebean) {
        this.ad_basebean = ad_basebean;
    }
}
