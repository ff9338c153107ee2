package com.zenbefen.android.factory;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import org.json.JSONObject;

/**
 * A video detail screen: a news detail screen whose top is the video's cover with play, back and
 * more (share) over it instead of the action bar. Play hands the video to a player.
 */
public abstract class VideoAudioDetailBaseActivity extends NewsDetailSimpleBaseActivity {
    protected ImageView video_back;
    protected ImageView video_more;
    protected ImageView video_play_img;
    protected ImageView video_img;
    /**
     * URL of the video, set by showSuccessPage and used by play.
     */
    private String videoUrl;

    @Override
    protected void initView() {
        // The cover with its overlay buttons takes the action bar's place.
        actionBar.setHide_actionBar(true);
    }

    @Override
    protected void setView() {
        super.setView();
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare();
            }
        });
        video_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                // When no installed app can play the video, the exception is caught and printed
                // and nothing else happens.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadWebData(String result) {
        super.loadWebData(result);
        // If the result is not JSON, the parent has already shown the failure view; this parse
        // throws too and is caught here.
        try {
            JSONObject json = new JSONObject(result);
            // isDataNull is true when video_url is missing or empty, which hides play.
            showSuccessPage(json, bean, TextUtils.isEmpty(json.optString("video_url")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the video's cover, and play when it has a video (isDataNull false).
     */
    public void showSuccessPage(JSONObject response, NewsDetailBean newsDetailBean, boolean isDataNull) {
        videoUrl = response.optString("video_url");
        ImageLoaderUtil.loadingImg(mContext, newsDetailBean.getIndexpic(), video_img, ImageLoaderUtil.loading_400,
                Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        // Play appears only when there is a video to hand off.
        video_play_img.setVisibility(isDataNull ? View.GONE : View.VISIBLE);
    }
}
