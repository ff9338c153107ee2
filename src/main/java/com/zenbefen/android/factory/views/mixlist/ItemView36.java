/*
 * Lays out a video list row: a two-line title, then a cover frame with a center-cropped image and
 * a centered translucent play label, then the shared bottom part. The image takes the width left
 * after Util.toDip(24) at a 16:9 ratio. setVideoListener packs the row's bean into a
 * ListVideoBean, sets it as the cover's tag and hands taps to the given listener.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * A video row: the title over a 16:9 cover that plays the video in the list when tapped.
 */
public class ItemView36 extends BaseItemView {

    public ItemView36(Context context) {
        super(context);
    }

    public static ItemView36 getInstance(Context context) {
        return new ItemView36(context);
    }

    @Override
    protected void sizeImages() {
        imgWidth = Variable.WIDTH - Util.toDip(24);
        // Multiplying before dividing keeps precision: a width of 1000 gives 9000 / 16 = 562,
        // where 1000 / 16 * 9 would give 558.
        imgHeight = imgWidth * 9 / 16;
    }

    @Override
    protected void makeViews(ListViewHolder holder) {
        holder.title = text(this, 16, "#333333", 2);
        FrameLayout cover = new FrameLayout(mContext);
        addView(cover, new LayoutParams(0, 0));
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        holder.images = new ImageView[]{image};
        TextView play = new TextView(mContext);
        play.setText("▶ 播放");
        play.setTextColor(Color.WHITE);
        // 0x88000000 is black at about half alpha, so the label stays readable on light covers.
        play.setBackgroundColor(0x88000000);
        play.setPadding(Util.toDip(10), Util.toDip(4), Util.toDip(10), Util.toDip(4));
        cover.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Kept on the holder so setVideoListener can reach the cover of a reused row.
        holder.cover = cover;
        bottom(holder, this);
    }

    /** The cover carries its video (a ListVideoBean as its tag) to listener. */
    @Override
    public void setVideoListener(ListViewHolder holder, OnClickListener listener, int position) {
        // The item at position must be a NewsBean, or this cast throws.
        NewsBean bean = (NewsBean) list.get(position);
        ListVideoBean video = new ListVideoBean();
        video.setUrl(bean.getVideo());
        video.setTitle(bean.getTitle());
        video.setVideoId(bean.getId());
        video.setPosition(position);
        // The tag is set again on each call, which replaces any video a reused cover carried, so a
        // tap reports this row's video and position.
        holder.cover.setTag(video);
        holder.cover.setOnClickListener(listener);
    }
}
