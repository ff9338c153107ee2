/*
 * Wraps each layout set by resource id in a FrameLayout and adds the TitleView last, so the bar is
 * drawn over the top of the content instead of pushing it down. Only this int overload creates
 * titleView.
 */
package com.pribevan.mvp;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pribevan.mvp.widget.TitleView;

/**
 * Activity whose title bar lies over the top of its content.
 */
public class BaseActivity extends AppCompatActivity {

    public TitleView titleView;

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout root = new FrameLayout(this);
        getLayoutInflater().inflate(layoutResID, root);
        titleView = new TitleView(this);
        root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.setContentView(root);
    }
}
