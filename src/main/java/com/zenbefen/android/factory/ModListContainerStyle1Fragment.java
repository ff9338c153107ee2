/*
 * Builds a RelativeLayout root carrying the base loading views and immediately requests the
 * module's "column" API, returning the root before any response arrives. On success it creates a
 * ModListContainerStyle1PagerView from the module data, action bar, child fragment manager and
 * database, gives it the parsed tags as its tab list and its net list, attaches it and shows it.
 * On error the failure view replaces the loading view.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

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
                // The child fragment manager is used because the pager's pages are nested inside
                // this fragment.
                final ModListContainerStyle1PagerView pagerView = new ModListContainerStyle1PagerView(mContext, module_data, actionBar, getChildFragmentManager(), fdb);
                pagerView.setTabList(JsonUtil.getTagBeanList(response));
                pagerView.setNetList(JsonUtil.getTagBeanList(response));
                // The column chosen in the sort panel, in the panel's order, is shown.
                pagerView.setTabListener(new TabSortBaseViewNew.ITabSort() {
                    @Override
                    public void callBack(ArrayList<TagBean> list, int index, boolean refreshdata) {
                        pagerView.setTabList(list);
                        pagerView.setIndex(index);
                        // The pager is redrawn with the reordered list and chosen index; the
                        // refreshdata flag is not used.
                        pagerView.show(false, false);
                    }
                });
                ((ViewGroup) mContentView).addView(pagerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                pagerView.show(false, false);
                // The loading view is swapped for the content only after the pager has been
                // attached.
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
