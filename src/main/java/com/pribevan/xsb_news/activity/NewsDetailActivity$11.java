package com.pribevan.xsb_news.activity;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.xsb_news.R;

class NewsDetailActivity$11 extends NewsDetailActivity.AdsScrollListener {
    final NewsDetailActivity newsDetailActivity;
    /**
     * Net of every dy since creation and never reset, so it tracks the total offset.
     */
    private int scrollDistance = 0;

    NewsDetailActivity$11(NewsDetailActivity newsDetailActivity) {
        // AdsScrollListener is an inner class and needs the activity as its outer instance.
        newsDetailActivity.super();
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //记录滑动距离
        scrollDistance += dy;
        // Integer division keeps the quotient below 1 for any total under 500, so 499 stays
        // transparent and 500 switches. A negative total also counts, since -600 / 500 is -1.
        if (scrollDistance / 500 < 1 && newsDetailActivity.changeByOffSet) {//滑动不足500且随偏移变化时标题栏透明，否则显示普通背景
            ((BaseActivity) newsDetailActivity).titleView.setBackgroundColor(Color.parseColor("#00000000"));
            ((BaseActivity) newsDetailActivity).titleView.setImgTintList(Color.parseColor("#ffffff"));
            ((BaseActivity) newsDetailActivity).titleView.setRightOneTextDrawable(R.drawable.app_navigation_icon_share_white);
        } else {
            ((BaseActivity) newsDetailActivity).titleView.setAlpha(1f);
            ((BaseActivity) newsDetailActivity).titleView.setBackgroundColor(ContextCompat.getColor(this.newsDetailActivity,R.color.color_normal_bg));
            ((BaseActivity) newsDetailActivity).titleView.setImgTintList(Color.parseColor("#000000"));
            ((BaseActivity) newsDetailActivity).titleView.setRightOneTextDrawable(R.drawable.app_navigation_icon_share);
        }
    }
}
