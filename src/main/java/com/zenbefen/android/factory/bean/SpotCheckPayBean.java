/*
 * Mutable holder of seven strings with pass-through getters and setters. ispay is compared as
 * text, so "0" and a null value are different cases that the caller must handle.
 */
package com.zenbefen.android.factory.bean;

/**
 * The pay state of a paid live: ispay "0" is unpaid; stream is the preview for the unpaid.
 */
public class SpotCheckPayBean {
    private String ispay;
    /**
     * stream and image are addresses kept as given; nothing here checks them or falls back to
     * another value when one is empty.
     */
    private String stream;
    private String image;
    /**
     * buttntext, bgcolor, message_title and message are display text and a colour string. The
     * colour stays unparsed here, so a caller turning it into a colour must handle a malformed
     * value.
     */
    private String buttntext;
    private String bgcolor;
    private String message_title;
    private String message;

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getButtntext() {
        return buttntext;
    }

    public void setButtntext(String buttntext) {
        this.buttntext = buttntext;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
