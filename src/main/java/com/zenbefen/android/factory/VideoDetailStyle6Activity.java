/*
 * Plays a video article in the style-6 layout on top of the video/audio base activity. After the
 * first successful detail load it schedules one delayed task that posts a watch_vod credit for the
 * current id on the UI thread. onPause releases that task only when the activity finishes or is
 * recreated. The favourite and praise icons of the bottom bar use style-6 drawables, and praise
 * counts of 10000 or more are shortened to one decimal with a "w" suffix.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle6.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.concurrent.Future;

import org.json.JSONObject;

public class VideoDetailStyle6Activity extends VideoAudioDetailBaseActivity {
    /**
     * Pending credit task. It is null until the first successful page load and becomes null again
     * after onPause releases it.
     */
    private Future<String> mCreditTask;//定时任务

    @Override
    protected int getResId() {
        return R.layout.video_detail_layout_style6;
    }

    @Override
    protected void initView() {
        // Unlike the news screen, the base initView runs before initBaseViews and before the
        // style-6 views are bound. setView comes last so it sees them.
        super.initView();
        initBaseViews();
        video_back = findViewById(R.id.video_back);
        video_more = findViewById(R.id.video_more);
        video_play_img = findViewById(R.id.video_play_img);
        video_img = findViewById(R.id.video_img);
        mWebView = findViewById(R.id.webView);
        detailBottomView = findViewById(R.id.detail_bottom_layout6);
        setView();
    }

    @Override
    protected void onFavorAction(boolean isFavor) {
        if (detailBottomView != null && detailBottomView.getFavor() != null) {
            if (isFavor) {//收藏
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail6_collected);
            } else {
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail6_uncollect);
            }
        }
    }

    @Override
    public void showSuccessPage(JSONObject response, NewsDetailBean newsDetailBean, boolean isDataNull) {
        super.showSuccessPage(response, newsDetailBean, isDataNull);

        // The null check keeps a later success page from scheduling a second credit. The delay is
        // videoPlayEffectiveTime times 1000, so 30 gives 30000.
        if (mCreditTask == null) {
            mCreditTask = ThreadPoolUtil.executeScheduledThread(new WatchCreditTask(mContext), Variable.videoPlayEffectiveTime * 1000);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The task is released only when the activity is finishing or is recreated for a
        // configuration change (the new one schedules its own). A plain pause keeps it pending, so
        // the credit can still fire after the user returns.
        if ((isFinishing() || isChangingConfigurations()) && mCreditTask != null) {
            ThreadPoolUtil.releaseThreadPool(mCreditTask);
            mCreditTask = null;
        }
    }

    /**
     * Runs on a pool thread, so the credit call is handed to the UI thread of the activity. The
     * context must be an Activity for the cast to succeed.
     */
    private class WatchCreditTask implements Runnable {
        private Context context;
        private WatchCreditTask(Context ctx) {
            context = ctx;
        }
        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // id is read when the task fires, not when it was scheduled.
                    CCMemberCreditUtil.creditOprationWithParam("watch_vod", id, null);
                }
            });
        }

    }

    @Override
    protected void onSupport(Boolean isSupport, Boolean isShowSupport, String praise_num) {
        // Same rules as the news screen. isShowSupport takes the praised state from the local
        // praise database by article and module id, and isSupport alone forces the praised icon.
        // With both false the views stay untouched, and the count hides when it is empty or "0".
        if (detailBottomView != null && detailBottomView.getSupportIv() != null && detailBottomView.getSupportTv() != null) {
            if (isShowSupport) {
                boolean isPraised = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
                ImageView imageView = detailBottomView.getSupportIv();
                TextView text = detailBottomView.getSupportTv();
                imageView.setVisibility(View.VISIBLE);
                text.setVisibility(!TextUtils.isEmpty(praise_num) && !"0".equals(praise_num) ? View.VISIBLE : View.GONE);
                if (isPraised) {
                    ThemeUtil.setImageResource(imageView, R.drawable.newsdetail6_support);
                    setTextNum(text, praise_num);
                } else {
                    ThemeUtil.setImageResource(imageView, R.drawable.newsdetail6_unsupport);
                    setTextNum(text, praise_num);
                }
            } else if (isSupport) {
                ImageView imageView = detailBottomView.getSupportIv();
                TextView text = detailBottomView.getSupportTv();
                imageView.setVisibility(View.VISIBLE);
                text.setVisibility(!TextUtils.isEmpty(praise_num) && !"0".equals(praise_num) ? View.VISIBLE : View.GONE);
                ThemeUtil.setImageResource(imageView, R.drawable.newsdetail6_support);
                setTextNum(text, praise_num);
            }
        }
    }

    private void setTextNum(TextView textView, String praise) {
        try {
            int praiseNum = ConvertUtils.toInt(praise);
            // Example: "25000" gives 2.5 and shows "2.5w", while smaller counts are shown as the
            // raw string.
            if (praiseNum >= 10000) {
                textView.setText(String.format("%.1f", praiseNum / 10000.0) + "w");
            } else {
                textView.setText(praise);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getTemplate() {
        return "newstemplate/newspage_new.html";
}
}
