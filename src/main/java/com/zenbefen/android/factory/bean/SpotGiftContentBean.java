/*
 * Mutable holder of one gift record as eight strings, with pass-through getters and setters; every
 * value, counts and cost included, stays text.
 */
package com.zenbefen.android.factory.bean;

/**
 * A gift sent in a live, as the comment list gives it; goods_value is what it cost.
 */
public class SpotGiftContentBean {
    private String id;
    /**
     * send_user_id and user_name both describe the sender, but they are separate fields, so one
     * can be set without the other.
     */
    private String send_user_id;
    private String user_name;
    private String create_time;
    private String goods_title;
    /**
     * goods_num and goods_value are strings, unlike the int goods_value in SpotLiveGiftBean, so
     * arithmetic needs Integer.parseInt first: "3" becomes 3, while text that isn't a number
     * throws NumberFormatException.
     */
    private String goods_num;
    private String goods_value;
    /**
     * A single string here, while SpotLiveGiftBean nests its picture in GoodsImg; copying across
     * means reading getGoods_img().getMedium_image() there.
     */
    private String goods_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
}
