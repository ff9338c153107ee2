/*
 * Extends the slider vote with a brief and a vote count; the count is a string, so any arithmetic
 * on it first needs a parse.
 */
package com.zenbefen.android.factory.bean;

/**
 * A vote in the list.
 */
public class VoteSortBean extends VoteBean {
    private String brief;
    private String vote_num;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getVote_num() {
        return vote_num;
    }

    public void setVote_num(String vote_num) {
        this.vote_num = vote_num;
    }
}
