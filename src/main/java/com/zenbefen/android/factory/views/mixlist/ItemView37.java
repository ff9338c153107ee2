/*
 * Lays out a row with a two-line title over one wide image and the shared bottom part, and sizes
 * the image at half its width. Opening the row first reports a big_picture_click event with the
 * module sign. It then removes the list's second header view when one is shown, and only then runs
 * the usual detail opening.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * A big picture row: a wide image under the title; opening it is counted for the module.
 */
public class ItemView37 extends BaseItemView {
    private String sign;
    private DataListView dataListView;

    public ItemView37(Context context) {
        super(context);
    }

    public static ItemView37 getInstance(Context context) {
        return new ItemView37(context);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /** The list the row is in; opening the row drops the list's tip header. */
    public void setDataListView(DataListView dataListView) {
        this.dataListView = dataListView;
    }

    @Override
    protected void sizeImages() {
        imgWidth = Variable.WIDTH - Util.toDip(24);
        // Integer halving rounds down: a width of 1001 gives a height of 500.
        imgHeight = imgWidth / 2;
    }

    @Override
    protected void makeViews(ListViewHolder holder) {
        holder.title = text(this, 17, "#333333", 2);
        holder.images = new ImageView[]{image(this)};
        bottom(holder, this);
    }

    @Override
    protected void goDetail(NewsBean bean) {
        ThirdStatisticsUtil.onEventMAgent(mContext, "big_picture_click", sign);
        // Both are checked because the list may be unset and the header may already be gone.
        if (dataListView != null && dataListView.getSecondHeaderView() != null) {
            dataListView.removeSecondHeaderView();
        }
        super.goDetail(bean);
    }
}
