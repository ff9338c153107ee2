package com.zenbefen.android.factory.bean;

/**
 * An item the user opened (FinalDb entity), with when.
 */
public class BrowseHistoryBean {
    private String content_id;
    private String id;
    private String content_fromid;
    private String indexpic;
    private String outlink;
    private String module_id;
    private String title;
    private String publish_time;
    private String extra;
    private String browse_time;
}
