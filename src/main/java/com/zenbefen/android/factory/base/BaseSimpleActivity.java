package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A module screen with the action bar above its content (or over it), a loading and a failure
 * view, menu taps (onMenuClick) and a swipe to the right that leaves it (left2Right) while
 * mCanL2R holds.
 */
public class BaseSimpleActivity extends BaseActivity {
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected HogeActionBar actionBar;
    protected SharedPreferenceService mSharedPreferenceService;
    /** The failure view; a tap on it is the retry. */
    protected View mFailureRetryText;
    protected boolean mCanL2R = true;
    protected SystemBarTintManager tintManager;
    /** The screen's root view, over which floating views may be put. */
    protected ViewGroup rootLayout;
    private final SparseArray<PermissionUtil.IPermissionCallBack> permissionCallBacks = new SparseArray<>();
    /** Height of the status bar over the content's top. */
    protected int barHeight = Variable.BARHEIGHT;
    private GestureDetector swipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        tintManager = new SystemBarTintManager(this);
        actionBar = new HogeActionBar(this);
        // Made here, so a screen may show or hide them before its content is set.
        mRequestLayout = new ProgressBar(this);
        mRequestLayout.setVisibility(View.GONE);
        TextView failure = new TextView(this);
        failure.setGravity(Gravity.CENTER);
        failure.setText(R.string.load_failure_retry);
        failure.setVisibility(View.GONE);
        mLoadingFailureLayout = failure;
        mFailureRetryText = failure;
        actionBar.setMenuClickListener(new HogeActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int id, View v) {
                BaseSimpleActivity.this.onMenuClick(id, v);
            }
        });
        if (notchAuto() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mCanL2R && e1 != null && e2.getX() - e1.getX() > getResources().getDisplayMetrics().widthPixels / 3f
                        && Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX()) / 2) {
                    left2Right();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(mLayoutInflater.inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionBar);
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        rootLayout = new FrameLayout(this);
        rootLayout.addView(root);
        super.setContentView(rootLayout);
        initActionBar();
    }

    /**
     * The content under the action bar, or (belowActionBar false) filling the screen with the
     * action bar over its top; the loading and failure views lie over the content.
     */
    public void setContentView(View view, boolean belowActionBar) {
        RelativeLayout root = new RelativeLayout(this);
        actionBar.setId(View.generateViewId());
        FrameLayout body = new FrameLayout(this);
        body.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        body.addView(mRequestLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        body.addView(mLoadingFailureLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams bodyLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (belowActionBar) {
            bodyLp.addRule(RelativeLayout.BELOW, actionBar.getId());
        }
        root.addView(body, bodyLp);
        root.addView(actionBar);
        rootLayout = root;
        super.setContentView(root);
        initActionBar();
    }

    protected void initActionBar() {
        actionBar.setTitle(module_data.get("name"));
    }

    /** Shows the loading view until the content is shown. */
    protected void initBaseViews(View view) {
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showToast(String msg) {
        CustomToast.showToast(this, msg);
    }

    public void showToast(String msg, int duration) {
        CustomToast.showToast(this, msg, duration);
    }

    public void showToast(int resId, int duration) {
        CustomToast.showToast(this, getString(resId), duration);
    }

    public void enabledActionBar(boolean enabled) {
        actionBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** Prepares the action bar's progress bar (setProgress/hideProgress). */
    protected void initActionBarProgressBar() {
        actionBar.initProgressBar();
    }

    /**
     * Tells callBack at once when all permissions are granted, else asks the user for them.
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionCallBacks.put(requestCode, callBack);
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        callBack.permissionsGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.IPermissionCallBack callBack = permissionCallBacks.get(requestCode);
        permissionCallBacks.remove(requestCode);
        if (callBack == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callBack.permissionsDenied();
                return;
            }
        }
        callBack.permissionsGranted();
    }

    /** A tap on the action bar's menu id. */
    public void onMenuClick(int id, View v) {
    }

    /** Events on the app's bus, once the screen has registered with EventUtil. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    /** The content may reach into the display cutout. */
    protected boolean notchAuto() {
        return false;
    }

    protected void left2Right() {
        goBack();
    }

    /** A swipe to the left. */
    public void right2Left() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeDetector != null && swipeDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
