/*
 * Plain holder of a comment's four strings, with getters and setters that store and return each
 * value unchanged.
 */
package com.zenbefen.android.factory.bean;

/**
 * A comment on a content: who wrote what, when (seconds).
 */
public class CommentBean {
    private String id;
    private String username;
    private String content;
    /**
     * Kept as text, not a number: the seconds stay unparsed here, so a caller wanting milliseconds
     * must parse the string and multiply by 1000, and must handle null or non-numeric text.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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
