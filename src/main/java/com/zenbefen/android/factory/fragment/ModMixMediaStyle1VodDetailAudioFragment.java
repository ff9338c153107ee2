/*
 * Reuses the video detail screen for audio and changes only the cover hook, which runs before the
 * player is added: it puts a picture above the player and shrinks the player to a strip.
 */
package com.zenbefen.android.factory.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * An audio of the mixed media module: its cover over the player's controls, the title and brief.
 */
public class ModMixMediaStyle1VodDetailAudioFragment extends ModMixMediaStyle1VodDetailVideoFragment {

    public ModMixMediaStyle1VodDetailAudioFragment() {
    }

    public ModMixMediaStyle1VodDetailAudioFragment(String sign, String id, VodBean bean) {
        super(sign, id, bean);
    }

    @Override
    protected void addCover() {
        ImageView cover = new ImageView(mContext);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is 9/16 of the screen width tall, by integer division; a 1080 px width gives
        // 607 px.
        content.addView(cover, new LinearLayout.LayoutParams(Variable.WIDTH, Variable.WIDTH * 9 / 16));
        ImageLoaderUtil.loadingImg(mContext, bean == null ? "" : bean.getIndexpic(), cover, ImageLoaderUtil.loading_400);
        // The player becomes an eighth of the width tall, 135 px at a 1080 px width, and
        // setVideoLayout then applies that size.
        player.setFixSize(Variable.WIDTH, Variable.WIDTH / 8);
        player.setVideoLayout();
    }
}
