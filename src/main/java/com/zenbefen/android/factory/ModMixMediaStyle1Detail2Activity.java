/*
 * Loads one media item by the id in the screen's bundle and shows it in an audio or a video detail
 * fragment, depending on the item's is_audio flag. A failed request or an unusable reply shows the
 * failure layout, and tapping it retries. A new intent clears the current item and reloads for the
 * new id. Swipe events are passed to the current fragment, and back in landscape returns the
 * screen to portrait instead of leaving it.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle1VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle1VodDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModMixMediaStyle1Detail2Activity extends BaseActivity implements HomeEvent {
    private String id;
    private VodBean bean;
    private RelativeLayout root_view;

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia_vod_detail_layout);

        root_view = findViewById(R.id.root_view);
        initBaseViews();
        loadVodData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleData();
        // Clearing the old item means that an empty or unparsable reply for the new id ends in the
        // failure view, not in the previous item's detail.
        bean = null;
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVodData();
            }
        }, 100);
    }

    private void loadVodData() {
        id = bundle.getString("id");
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A reply that fails validation stops here, and no fragment is created.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    showLoadingFailureContainer(false, root_view);
                    return;
                }
                try {
                    ArrayList<VodBean> vodList = MixMediaJsonParse.getVodList(response);
                    if (vodList != null && vodList.size() > 0) {
                        // Only the first item of the parsed list is used.
                        bean = vodList.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Called even when parsing threw. With bean still null, it shows the failure view.
                getDetailFragment();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                showLoadingFailureContainer(false, root_view);

                // A retry shows the progress view and reloads the same id read from the bundle.
                mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressView(false, root_view);
                        loadVodData();
                    }
                });
            }
        });
    }

    private void getDetailFragment() {
        if (bean == null) {
            showLoadingFailureContainer(false, root_view);
            return;
        }
        showContentView(false, root_view);

        // is_audio is converted to a boolean to pick the fragment type. Either fragment receives
        // the same sign, id and item.
        if (ConvertUtils.toBoolean(bean.getIs_audio())) {
            mFragment = new ModMixMediaStyle1VodDetailAudioFragment(sign, id, bean);
        } else {
            mFragment = new ModMixMediaStyle1VodDetailVideoFragment(sign, id, bean);
        }

        // The fragment also gets the whole screen bundle as its arguments.
        mFragment.setArguments(bundle);

        // The bundle argument is ignored by gotoChild. It only swaps in the mFragment built above.
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.root_view, mFragment);
        // The commit runs from a network callback, possibly after the state has been saved, so it
        // allows state loss instead of throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void goBack() {
        // In landscape, back only asks for portrait and stays on this screen. A second back, now
        // in portrait, leaves through the base goBack.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routing the back key through goBack applies the landscape rule. Returning true stops the
        // system from also closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
