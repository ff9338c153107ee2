/*
 * Holds a user's nick name and avatar as two strings, each set and returned unchanged through its
 * own setter and getter.
 */
package com.zenbefen.android.factory.bean;

public class UserBean {
    private String nick_name;
    private String nick_avatar;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_avatar() {
        return nick_avatar;
    }

    public void setNick_avatar(String nick_avatar) {
        this.nick_avatar = nick_avatar;
    }
}
