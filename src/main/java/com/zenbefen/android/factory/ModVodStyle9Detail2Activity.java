/*
 * Loads one item by id and hosts either its audio or its video detail fragment, chosen by the
 * item's is_audio flag. onCreate and onNewIntent both call loadVodData. loadVodData requests the
 * item, parses it into bean, and getDetailFragment swaps the chosen fragment into root_view. Swipe
 * callbacks and bus events for episode or video changes are passed on to the current fragment.
 * Back in landscape rotates to portrait instead of leaving.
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
import com.zenbefen.android.factory.fragment.ModVodStyle9DetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModVodStyle9DetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.MemberCreditUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ModVodStyle9Detail2Activity extends BaseActivity implements HomeEvent {
    /**
     * Filled by Injection.init by field name, so it is usable only after setContentView and
     * Injection.init in onCreate.
     */
    @InjectByName
    private RelativeLayout root_view;

    private BaseSimpleFragment mFragment;

    private VodBean bean;
    private String id, column_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the bus events handled in onEventMainThread, and unregistered in
        // onDestroy.
        EventUtil.getInstance().register(this);

        setContentView(R.layout.vod9_detail2_mainlayout);
        Injection.init(this);
        initBaseViews();

        loadVodData();
        MemberCreditUtil.creditOpration("vod");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored before module data is re-read, so the reload picks up the new
        // item rather than the old one.
        setIntent(intent);
        getModuleData();
        // Cleared so that, if the new item fails to parse, getDetailFragment shows the failure
        // view instead of rebuilding the previous item.
        bean = null;
        loadVodData();
    }

    private void loadVodData() {
        id = bundle.getString("id");
        String url = ConfigureUtils.getUrl(api_data, "item") + "&id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(ModVodStyle9Detail2Activity.this, response)) {
                    showLoadingFailureContainer(false, root_view);
                    return;
                }
                try {
                    // On JSONException bean is left as it was, null after a fresh load, and
                    // getDetailFragment then shows the failure view.
                    bean = VodJsonParse.getVodBean(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getDetailFragment();

            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String msg) {
                // The connection-error toast appears only while the device reports a connection;
                // offline, only the failure view is shown.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                showLoadingFailureContainer(false, root_view);
                // Tapping the failure view shows progress and repeats the whole request.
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
        } else {
            showContentView(false, root_view);
        }
        // is_audio is converted with ConvertUtils.toBoolean. Any value that is not read as true
        // gives the video fragment.
        if (ConvertUtils.toBoolean(bean.getIs_audio())) {
            mFragment = new ModVodStyle9DetailAudioFragment(id, bean);
        } else {
            mFragment = new ModVodStyle9DetailVideoFragment(id, bean);
        }
        // The fragment receives the activity's own bundle as its arguments.
        mFragment.setArguments(bundle);
        // gotoChild ignores its argument and always shows mFragment, so mFragment must be set
        // first.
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
        // Allows state loss, so a response that arrives after the activity's state is saved does
        // not throw on commit.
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
    public void rightClick() {
    }

    @Override
    public void goBack() {
        // In landscape, back only requests portrait. A second back press, now in portrait, leaves
        // the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through goBack, so the landscape rule also applies to it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // The event object must be an Integer episode position. It is passed only to the video
        // fragment and ignored for audio.
        if (EventUtil.isEvent(event, "vod", "drama_change")) {
            int position = (int) event.object;
            if (mFragment instanceof ModVodStyle9DetailVideoFragment) {
                ((ModVodStyle9DetailVideoFragment) mFragment).refreshData(position);
            }
        }

        // Matched on this module's sign rather than "vod". It carries a VodBean, which is passed
        // only to the video fragment.
        if (EventUtil.isEvent(event, sign, "video_change")) {
            VodBean vodBean = (VodBean) event.object;
            if (mFragment instanceof ModVodStyle9DetailVideoFragment) {
                ((ModVodStyle9DetailVideoFragment) mFragment).refreshData(vodBean);
            }
        }
    }

}
