/*
 * Shows a news article in the style-6 layout. The base activity drives loading, and this subclass
 * binds the style-6 views, reads the readNewsStyle setting and reports a watch_news credit once
 * web data loads. It also paints the favourite and praise icons of the bottom bar with style-6
 * drawables. Praise counts of 10000 or more are shortened to one decimal with a "w" suffix.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetailstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ConvertUtils;

public class NewsDetailStyle6Activity extends NewsDetailSimpleBaseActivity {

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style6;
    }

    @Override
    protected void initView() {
        // initBaseViews runs first and setView last, so the fields bound in between are already
        // set when setView runs.
        initBaseViews();
        mWebView = findViewById(R.id.webView);
        detailBottomView = findViewById(R.id.detail_bottom_layout6);
        audioContainer = findViewById(R.id.audio_container);
        setView();
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        // The value is looked up under attrs/readNewsStyle in the global config map, with "2"
        // passed as the fallback, then converted to an int.
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "2"));
    }

    @Override
    public void loadWebData(String result) {
        super.loadWebData(result);
        // The credit call follows the base load on every call of loadWebData and is keyed by the
        // current article id.
        CCMemberCreditUtil.creditOprationWithParam("watch_news", id, null);
    }

    @Override
    protected void onFavorAction(boolean isFavor){
    	if(detailBottomView!=null&&detailBottomView.getFavor()!=null){
    		if (isFavor) {//收藏
    			ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail6_collected);
    		} else {
    			ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail6_uncollect);
    		}
    	}
    }

    @Override
    protected void onSupport(Boolean isSupport, Boolean isShowSupport, String praise_num) {
        // Nothing is drawn unless the bottom bar and both of its praise views exist. isShowSupport
        // wins over isSupport: it reads the praised state from the local praise database by
        // article and module id, while isSupport alone forces the praised icon. With both false
        // the views are left as they are. The count label hides when the count is empty or "0".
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
            // Example: "12345" gives 12345 / 10000.0 = 1.2345, shown as "1.2w", while "9999" is
            // shown unchanged.
            int praiseNum = ConvertUtils.toInt(praise);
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
