/*
 * Shows one media item as a vertical stack of player, title and brief, and gives the item's stream
 * to the player. It records and broadcasts a play state twice: "playing" once the view is built
 * and "pause" when the fragment detaches. The id passed in becomes the player's play id, while the
 * column id is what gets stored in the settings.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Plays an audio item with its title and brief; it goes on playing behind other screens until
 * this one closes. The settings "broadcast_play" ("playing" or "pause") and "vod_play_id" (the
 * item's column) say so, and each change is broadcast as "&lt;package&gt;.media.state".
 */
public class ModVodStyle9DetailAudioFragment extends BaseSimpleFragment {
    private final String id;
    private final VodBean bean;
    private VideoPlayerBase player;

    public ModVodStyle9DetailAudioFragment(String id, VodBean bean) {
        this.id = id;
        this.bean = bean;
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        LinearLayout view = new LinearLayout(mContext);
        view.setOrientation(LinearLayout.VERTICAL);
        player = VideoPlayer.createVideoPlayer(mContext);
        view.addView(player);
        player.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH);
        TextView title = new TextView(mContext);
        title.setText(bean.getTitle());
        view.addView(title);
        TextView brief = new TextView(mContext);
        brief.setText(bean.getBrief());
        view.addView(brief);
        PlayBean playBean = new PlayBean();
        playBean.setId(id);
        playBean.setTitle(bean.getTitle());
        playBean.setM3u8(bean.getVideo());
        playBean.setIs_audio(bean.getIs_audio());
        player.setPlayerBack(true);
        player.setPlayBean(playBean);
        // This runs while the view is being built, before it is attached, so "playing" is stored
        // and broadcast as soon as the screen exists, not when the stream actually starts.
        setPlayState("playing");
        return view;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(bean.getTitle());
    }

    @Override
    public void onDetach() {
        // The player is stopped first, then "pause" is recorded and broadcast, and only after that
        // does the base class detach.
        player.onDestroy();
        setPlayState("pause");
        super.onDetach();
    }

    /**
     * Both settings are written before the broadcast is sent. The intent carries no extras, so
     * receivers have to read the state and column from the settings. setPackage keeps delivery
     * inside this app.
     */
    private void setPlayState(String state) {
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(mContext);
        preferences.put("broadcast_play", state);
        preferences.put("vod_play_id", bean.getColumn_id());
        mContext.sendBroadcast(new Intent(mContext.getPackageName() + ".media.state").setPackage(mContext.getPackageName()));
    }
}
