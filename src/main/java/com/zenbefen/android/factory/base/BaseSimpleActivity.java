package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

/**
 * A module screen with the action bar above its content.
 */
public class BaseSimpleActivity extends BaseActivity {
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected HogeActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        actionBar = new HogeActionBar(this);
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
        super.setContentView(root);
        initActionBar();
    }

    protected void initActionBar() {
        actionBar.setTitle(module_data.get("name"));
    }
}
