/*
 * Lays out a horizontal news row, with a text column of a two-line title and the shared bottom
 * part on the left and one image on the right.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * A news row: title and time on the left, a small image on the right.
 */
public class ItemView9 extends BaseItemView {

    public ItemView9(Context context) {
        super(context);
    }

    public static ItemView9 getInstance(Context context) {
        return new ItemView9(context);
    }

    @Override
    protected void makeViews(ListViewHolder holder) {
        setOrientation(HORIZONTAL);
        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the column all the width the image and its margin leave,
        // so long titles wrap instead of pushing the image out.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        holder.title = text(texts, 16, "#333333", 2);
        bottom(holder, texts);
        holder.images = new android.widget.ImageView[]{image(this)};
        ((LayoutParams) holder.images[0].getLayoutParams()).leftMargin = Util.toDip(10);
    }
}
