/*
 * Lays out a photo set row: a two-line title, a horizontal row of three images, then the shared
 * bottom part.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * A photo set row: the title over three images, then the time.
 */
public class ItemView5 extends BaseItemView {

    public ItemView5(Context context) {
        super(context);
    }

    public static ItemView5 getInstance(Context context) {
        return new ItemView5(context);
    }

    @Override
    protected void makeViews(ListViewHolder holder) {
        holder.title = text(this, 16, "#333333", 2);
        LinearLayout row = new LinearLayout(mContext);
        addView(row);
        holder.images = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            // Only the gaps between images get a margin: images 0 and 1 get Util.toDip(10) on
            // their right and image 2 gets 0, so the last image ends flush with the row.
            holder.images[i] = image(row);
            ((LayoutParams) holder.images[i].getLayoutParams()).rightMargin = i < 2 ? Util.toDip(10) : 0;
        }
        bottom(holder, this);
    }
}
