/*
 * One holder serves all three message kinds, with the same four strings and pass-through getters
 * and setters; no field marks which kind a given message is.
 */
package com.zenbefen.android.factory.bean;

/**
 * A message of a live: a chat message, a host report or a danmaku.
 */
public class Spot4LiveMessageBean {
    private String id;
    private String user_name;
    private String content;
    /**
     * The time is kept as text; any parsing or formatting happens outside this class.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
