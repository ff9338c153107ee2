package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.listeners.IColumnScrollChangedListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * A module's fragment: its arguments hold the module's sign, from which it takes the module's
 * configuration (module_data) and APIs (api_data). It shows the action bar (unless HIDE_ACTIONBAR
 * is "1") over the content that getContentView makes, with a loading and a failure view. Its
 * action bar's menu taps come to onMenuClick; back comes to goBack, which leaves the screen.
 */
public abstract class BaseSimpleFragment extends Fragment implements ModuleBackEvent {
    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected HogeActionBar actionBar;
    protected View mContentView;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    /** The failure view; a tap on it is the retry. */
    protected View mFailureRetryText;
    /** The tab a tabbed module moves to (dynamicChangeTab). */
    protected int index;
    protected ViewGroup rootLayout;
    /** Told of the scrolling of this fragment's list, when a column host wants it. */
    protected IColumnScrollChangedListener columnScrollChangedListener;
    protected SharedPreferenceService mSharedPreferenceService;
    protected SystemBarTintManager tintManager;

    /** The content under the action bar; a fragment that makes its own view in onCreateView has none. */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    /** The content lies under the action bar, not behind it. */
    protected boolean isBelowActionBar() {
        return false;
    }

    public void left2Right() {
    }

    public void setColumnScrollChangedListener(IColumnScrollChangedListener listener) {
        columnScrollChangedListener = listener;
    }

    public void right2Left() {
    }

    /** Leaves the screen as its activity does (BaseActivity.goBack). */
    @Override
    public void goBack() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).goBack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    /** A tap on the action bar's menu id. */
    public void onMenuClick(int id, View view) {
    }

    /** An event on the app's bus, for a fragment that registered with EventUtil. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    public void showToast(String msg) {
        showToast(msg, 0);
    }

    public void showToast(String msg, int duration) {
        if (mContext != null) {
            CustomToast.showToast(mContext, msg, duration);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        sign = args.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        // Without arguments the fragment keeps the APIs its constructor set.
        if (getArguments() != null || api_data == null) {
            api_data = ConfigureUtils.getApiData(sign);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        rootLayout = new RelativeLayout(mContext);
        actionBar = new HogeActionBar(mContext);
        actionBar.setId(View.generateViewId());
        actionBar.setMenuClickListener(new HogeActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int id, View v) {
                BaseSimpleFragment.this.onMenuClick(id, v);
            }
        });
        tintManager = new SystemBarTintManager(mActivity);
        boolean hideActionBar = getArguments() != null && "1".equals(getArguments().getString("HIDE_ACTIONBAR"));
        FrameLayout body = new FrameLayout(mContext);
        mRequestLayout = new ProgressBar(mContext);
        mRequestLayout.setVisibility(View.GONE);
        TextView failure = new TextView(mContext);
        failure.setGravity(Gravity.CENTER);
        failure.setText(R.string.load_failure_retry);
        failure.setVisibility(View.GONE);
        mLoadingFailureLayout = failure;
        mFailureRetryText = failure;
        View content = getContentView(inflater);
        if (content != null) {
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            body.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        body.addView(mRequestLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        body.addView(mLoadingFailureLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams bodyLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isBelowActionBar() && !hideActionBar) {
            bodyLp.addRule(RelativeLayout.BELOW, actionBar.getId());
        }
        rootLayout.addView(body, bodyLp);
        rootLayout.addView(actionBar);
        actionBar.setVisibility(hideActionBar ? View.GONE : View.VISIBLE);
        initActionBar();
        return rootLayout;
    }

    /** A fragment that registered with EventUtil leaves the bus with its view. */
    @Override
    public void onDestroy() {
        destoryRequest();
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    protected void initActionBar() {
        actionBar.setTitle(module_data.get("name"));
    }

    /** Takes the parameters of a link that opens this fragment's module again. */
    public void setDynamicBundle(Bundle bundle) {
    }

    protected void dynamicChangeTabWithBundle(Bundle bundle) {
    }

    /** Drops the requests still running when the fragment goes. */
    protected void destoryRequest() {
    }

    /** Shows the loading view until the content is shown. */
    protected void initBaseViews(View view) {
        mRequestLayout.setVisibility(View.VISIBLE);
    }

    protected void showProgressView(boolean anim, View view) {
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    protected void showToast(int resId, int duration) {
        CustomToast.showToast(mContext, resId, duration);
    }

    /** Moves a tabbed module to the tab index. */
    protected void dynamicChangeTab() {
    }

    protected void showContentView(boolean anim, View view) {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    protected void showLoadingFailureContainer(boolean anim, View view) {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
    }
}
