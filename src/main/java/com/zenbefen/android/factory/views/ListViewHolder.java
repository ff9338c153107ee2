package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one list row, found once when the row is made.
 */
public class ListViewHolder {
    public final BaseItemView itemView;
    public TextView title, brief, time;
    public ImageView[] images = new ImageView[0];
    /** The row's menu (collect, share ...), its read-aloud button and its video cover. */
    public View more, read, cover;

    public ListViewHolder(BaseItemView itemView) {
        this.itemView = itemView;
    }
}
