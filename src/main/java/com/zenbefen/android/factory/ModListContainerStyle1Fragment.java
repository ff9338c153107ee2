package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

/**
 * The list container module: its column tags (API "column") as the tabs of a
 * ModListContainerStyle1PagerView.
 */
public class ModListContainerStyle1Fragment extends BaseSimpleFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = new RelativeLayout(mContext);
        initBaseViews(mContentView);
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "column"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ModListContainerStyle1PagerView pagerView = new ModListContainerStyle1PagerView(mContext, module_data, actionBar, getChildFragmentManager(), fdb);
                pagerView.setTabList(JsonUtil.getTagBeanList(response));
                ((ViewGroup) mContentView).addView(pagerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                pagerView.show(false, false);
                showContentView(false, mContentView);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, mContentView);
            }
        });
        return mContentView;
    }
}
