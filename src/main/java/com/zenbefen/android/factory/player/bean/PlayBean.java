/*
 * A Serializable holder for one playable item, so it can travel in an Intent or Bundle extra. The
 * player reads its title, address (m3u8) and angle label; id also has a getter, while is_audio,
 * bundle_id and live are only set.
 */
package com.zenbefen.android.factory.player.bean;

import java.io.Serializable;

/**
 * One playable item: its address (m3u8), title and flags.
 */
public class PlayBean implements Serializable {
    private String id;
    /**
     * May end with "&setTitle", which the angle buttons strip off before showing it.
     */
    private String title;
    private String m3u8;
    /**
     * The label shown on this item's angle button.
     */
    private String angle;
    private String is_audio;
    private String bundle_id;
    private boolean live;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
