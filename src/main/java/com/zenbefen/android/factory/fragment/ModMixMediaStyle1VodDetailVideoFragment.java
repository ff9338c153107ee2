/*
 * Builds its whole view in code: a vertical layout with an optional cover, the player, and a
 * scrolling title and brief that fill the rest. The constructor's bean supplies the action bar
 * title, the texts and the play bean; with no bean, no texts or play bean are set. Landscape hides
 * texts and action bar, and pause and destroy reach the player.
 */
package com.zenbefen.android.factory.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * A video of the mixed media module: the player (16:9, the whole screen in landscape) over the
 * title and brief.
 */
public class ModMixMediaStyle1VodDetailVideoFragment extends BaseSimpleFragment {
    protected String id;
    protected VodBean bean;
    protected VideoPlayer player;
    /**
     * Protected, like player, so a subclass's addCover can add views here and resize the player.
     */
    protected LinearLayout content;
    private View info;

    public ModMixMediaStyle1VodDetailVideoFragment() {
    }

    public ModMixMediaStyle1VodDetailVideoFragment(String sign, String id, VodBean bean) {
        this.sign = sign;
        this.id = id;
        this.bean = bean;
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    protected void initActionBar() {
        actionBar.setTitle(bean == null ? "" : bean.getTitle());
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        player = new VideoPlayer(mContext);
        // Sets the player's base size as 16:9 at the full screen width; addCover runs after this,
        // so any size it sets comes later.
        player.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH);
        // Runs before the player is added, so whatever it adds sits above the player; player and
        // content already exist here.
        addCover();
        content.addView(player);
        ScrollView scroll = new ScrollView(mContext);
        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(Util.toDip(15), Util.toDip(12), Util.toDip(15), Util.toDip(12));
        scroll.addView(texts);
        info = scroll;
        // Height 0 with weight 1 gives the scroll view all the height the cover and player leave.
        content.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (bean != null) {
            text(texts, bean.getTitle(), 18, "#333333");
            text(texts, bean.getBrief(), 14, "#666666");
            PlayBean playBean = new PlayBean();
            playBean.setId(bean.getId());
            playBean.setTitle(bean.getTitle());
            playBean.setM3u8(bean.getVideo());
            playBean.setIs_audio(bean.getIs_audio());
            player.setPlayBean(playBean);
        }
        return content;
    }

    /** What shows above the player; nothing for a video. */
    protected void addCover() {
    }

    /**
     * Color.parseColor throws on a malformed colour string; the calls here pass only fixed #rrggbb
     * literals. The 10 dp bottom padding spaces the lines apart.
     */
    private void text(LinearLayout parent, String text, int sp, String color) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        view.setPadding(0, 0, 0, Util.toDip(10));
        parent.addView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the texts and action bar are hidden so the player can take the screen;
        // portrait shows them again.
        Util.setVisibility(info, landscape ? View.GONE : View.VISIBLE);
        Util.setVisibility(actionBar, landscape ? View.GONE : View.VISIBLE);
        if (landscape) {
            player.onOrientationLandscape();
        } else {
            player.onOrientationPortrait();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    public void onDestroy() {
        // The player is released before the base teardown runs.
        player.onDestroy();
        super.onDestroy();
    }
}
