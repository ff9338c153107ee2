/*
 * Mutable holder of a gift: its id and title as strings, its price as an int and its picture in a
 * nested GoodsImg, all with pass-through getters and setters.
 */
package com.zenbefen.android.factory.bean;

/**
 * A gift on offer: its price in the live currency and its picture.
 */
public class SpotLiveGiftBean {
    private String goods_id;
    private String goods_title;
    /**
     * An int, so it reads 0 when never set, the same as a real price of 0. Totals need no parsing:
     * 5 gifts at 20 cost 100.
     */
    private int goods_value;
    private GoodsImg goods_img;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public int getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(int goods_value) {
        this.goods_value = goods_value;
    }

    public GoodsImg getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(GoodsImg goods_img) {
        this.goods_img = goods_img;
    }

    /**
     * A static nested class, so it can be built without a SpotLiveGiftBean. If goods_img was never
     * set, getGoods_img().getMedium_image() throws NullPointerException.
     */
    public static class GoodsImg {
        private String medium_image;

        public String getMedium_image() {
            return medium_image;
        }

        public void setMedium_image(String medium_image) {
            this.medium_image = medium_image;
        }
    }
}
