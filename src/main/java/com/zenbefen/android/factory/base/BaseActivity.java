/*
 * Base for module screens. onCreate sets the context, the FinalDb and DataRequestUtil, then
 * getModuleData reads the sign from the intent and looks up module_data and api_data, so
 * subclasses can use these only after calling super.onCreate. initBaseViews adds a progress view
 * and a failure text to a container. The three show methods then switch those against a content
 * view, and they need initBaseViews to have run first, since both fields start null.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * A screen of a module: its intent's extras (bundle) hold the module's sign, whose configuration
 * and APIs it takes.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        // Runs last, so a subclass that overrides getModuleData already has mContext, fdb and
        // mDataRequestUtil set.
        getModuleData();
    }

    /** Reads the extras (bundle), the sign and the module's configuration from the intent. */
    protected void getModuleData() {
        // An empty Bundle stands in when there are no extras, so getString returns null instead of
        // throwing; a null sign is passed on to ConfigureUtils as is.
        bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.getApiData(sign);
    }

    /**
     * BaseSimpleActivity.left2Right and BaseSimpleFragment.goBack both route through here, so an
     * override changes how both leave the screen.
     */
    public void goBack() {
        finish();
    }

    /** Adds the loading and the failure view over the screen's content. */
    protected void initBaseViews() {
        // android.R.id.content is the frame holding the screen's set content, so the added views
        // lie over it.
        initBaseViews(findViewById(android.R.id.content));
    }

    /** Adds the loading and the failure view (a tap retries where the screen sets so) into layout. */
    protected void initBaseViews(View layout) {
        // layout must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup parent = (ViewGroup) layout;
        mRequestLayout = new ProgressBar(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // A RelativeLayout ignores FrameLayout gravity, so the progress bar gets CENTER_IN_PARENT
        // there; any other parent gets the gravity-centred FrameLayout params.
        parent.addView(mRequestLayout, parent instanceof RelativeLayout ? centered() : lp);
        TextView failure = new TextView(this);
        failure.setGravity(Gravity.CENTER);
        failure.setText(R.string.load_failure_retry);
        failure.setVisibility(View.GONE);
        mLoadingFailureLayout = failure;
        // Added after the progress bar, so it draws above it and fills the parent; no click
        // listener is set on it here.
        parent.addView(failure, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private RelativeLayout.LayoutParams centered() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

    /**
     * Each of the three show methods leaves exactly one of progress, content and failure visible.
     */
    protected void showProgressView(boolean anim, View view) {
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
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

    /**
     * The resource id is resolved to text with getString, and duration is passed unchanged to
     * CustomToast.
     */
    public void showToast(int resId, int duration) {
        CustomToast.showToast(this, getString(resId), duration);
    }

    /** An event on the app's bus; subclasses that register with EventUtil subscribe here. */
    public void onEventMainThread(EventBean event) {
    }
}
