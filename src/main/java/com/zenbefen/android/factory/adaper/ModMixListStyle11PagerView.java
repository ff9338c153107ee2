/*
 * Builds a tabbed pager with one sub-fragment per tag and caches each fragment by tag id, so
 * calling show() again reuses the instances it already made. The setters for tab list, index, menu
 * height, fallback bundle, network list and sort listener only store fields. show(),
 * getSubFragment and initColumnSort read those fields, so the setters must run before show() for
 * their values to take effect. Page selection keeps index current and posts an "index_change"
 * event under sign. canGoBack and onPause act on the fragment at index. Column-bar behaviour
 * depends on module_data keys read in the constructor and in initColumnSort.
 */
package com.zenbefen.android.factory.adaper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.ModMixListStyle11SubFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.OnScrollYListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 
 * 描述  列表公共组件二级页面
 */
public class ModMixListStyle11PagerView extends FragmentStatePagerViewOfTabLayout {

    private FragmentManager fm;
    private int index;
    private int menuHight;
    private int openColumn;
    private FinalDb fdb;
    private TabSortBaseViewNew.ITabSort listener;
    private String columnBarRightOutlink,sign;
    private Bundle fbundle;
    private List<TagBean> mNetBeanList;
    private ArrayList<Fragment> mFragments;
    /**
     * Fragments keyed by tag id, kept across show() calls. Two tags with the same id, or two tags
     * whose ids are both null, share one fragment instance in mFragments.
     */
    private  HashMap<String,Fragment> mFragmentsMap;


    public ModMixListStyle11PagerView(Context mContext, Map<String, String> module_data, HogeActionBar actionBar, FragmentManager fm, FinalDb fdb, String sign) {
        super(mContext, 0, module_data,actionBar);
        this.fdb = fdb;
        this.fm = fm;
        this.sign = sign;
        // Both values come from module_data. An empty link and openColumn 0 are the defaults when
        // the keys are absent.
        columnBarRightOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBarRightOutlink", "");
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0);
        mFragmentsMap = new HashMap<>();
    }

    /**
     * Returns null instead of throwing in three cases: mFragments is still null before show(),
     * position is out of range, or the element is not a ModMixListStyle11SubFragment.
     */
    public ModMixListStyle11SubFragment getSubFragment(int position) {
       try {
           return (ModMixListStyle11SubFragment) mFragments.get(position);
       }catch (Exception e){
           return null;
       }
    }

    public void show(boolean enableTabBar,boolean isLoop,OnScrollYListener onScrollYListener,boolean isSpecialMenu) {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        // With only one tab, openColumn is forced to 0, so the top padding for the column bar is
        // not applied below.
        if (tagBeanList.size() == 1) {
            openColumn = 0;
        }
        mFragments = new ArrayList<>();
        // With no tags, one fragment with no tag and the refresh flag is stored. The method then
        // returns before the adapter is set, so the current index and column sort are not touched.
        if(tagBeanList.size() == 0){
            mFragments.add(getSubFragment(null, true, onScrollYListener, 0));
            return;
        }
        for (int i = 0; i < tagBeanList.size(); i++) {
            TagBean tagBean = tagBeanList.get(i);
                Fragment f = mFragmentsMap.get(tagBean.getId()) ;
            if (f == null) {
                // Only the tab at index gets the refresh argument. A cached fragment keeps the
                // arguments it was created with, even if index has changed since.
                f =  getSubFragment(tagBean, i == index, onScrollYListener, i);
                mFragmentsMap.put(tagBean.getId(), f);
            }
            mFragments.add(f);
        }

        setViewPagerAdapter(mFragments, tagBeanList, isLoop, fm);
        // Moves the pager content down by the column bar's height so the bar does not cover the
        // first rows.
        if (openColumn == 1 && isSpecialMenu) {
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        }
        setCurrentIndex(index);
        if (!enableTabBar) {
            initColumnSort();
        }
    }

    @Override
    public void enableTabBar(boolean isShow) {
        super.enableTabBar(isShow);
        if (isShow) {
            Util.setVisibility(mCompColumnBarBase,View.VISIBLE);
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);

        } else {
            Util.setVisibility(mCompColumnBarBase,View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

    private ModMixListStyle11SubFragment getSubFragment(TagBean tagBean,boolean needRefresh, OnScrollYListener onScrollYListener, int currentPosition) {
        ModMixListStyle11SubFragment fragment = new ModMixListStyle11SubFragment();
        fragment.setOnScrollYListener(onScrollYListener);
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putInt(Constants.MENU_HEIGHT, menuHight);
        bundle.putInt("currentPosition", currentPosition);
        if(needRefresh){
            bundle.putString("params", "show");
        }
        if (tagBean != null) {
            if (!TextUtils.isEmpty(tagBean.getLinkUrl()) && !tagBean.getLinkUrl().startsWith("mxuinner://")) {
                bundle.putString("mxu_params", "mxu_outlink");
                bundle.putString("sign", "web");
                fragment.setArguments(bundle);
                return fragment;
            }
            // The column id in the fallback bundle is used only when the tag's own id is empty.
            // Column name below follows the same rule.
            if (!TextUtils.isEmpty(tagBean.getId())) {
                bundle.putString("column_id", tagBean.getId());
            } else if (fbundle != null && !TextUtils.isEmpty(fbundle.getString("column_id"))) {
                bundle.putString("column_id", fbundle.getString("column_id"));
            }


            if (!TextUtils.isEmpty(tagBean.getName())) {
                bundle.putString("column_name", tagBean.getName());
            } else if (fbundle != null && !TextUtils.isEmpty(fbundle.getString("column_name"))) {
                bundle.putString("column_name", fbundle.getString("column_name"));
            }

            if (!TextUtils.isEmpty(tagBean.getKeyword())) {
                bundle.putString("keywords", tagBean.getKeyword());
            }
            // A missing or unconvertible flag is converted with a default of false.
            bundle.putBoolean("SecondColumnParams", ConvertUtils.toBoolean(tagBean.getHaveSecondColumn(), false));
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTabList(ArrayList<TagBean> tabList) {
        this.tagBeanList = tabList;
    }

    @Override
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public void setColumnBarModule(Map<String, String> module_data, HogeActionBar actionBar) {
            mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setModuleData(module_data);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Keeps index in step with the pager so getCurrentIndex, canGoBack and onPause act on the
        // visible page.
        index = position;
        EventUtil.getInstance().post(sign, "index_change", index);
    }


    @Override
    public int getCurrentIndex() {
        return index;
    }

    /**
     * 是否可以后退
     */
    public boolean canGoBack() {
        // Returns true only on the first page when that fragment can go back. If the lookup
        // throws, for example because mFragments is null or the element has another type, the
        // catch returns true.
        try {
            if (index == 0 && ((ModMixListStyle11SubFragment) mFragments.get(index)).canGoBack()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }

    }

    public void onPause() {
        // Skips the call when there is no list, the list is empty, index is past the end, or the
        // slot holds null.
        if (mFragments == null || mFragments.size() <= 0 || mFragments.size()<= index || mFragments.get(index) == null) {
            return;
        }
        mFragments.get(index).onPause();
    }

    public void setMenuHight(int menuHight) {
        this.menuHight = menuHight;
    }

    public void setNetList(List<TagBean> mNetBeanList) {
        this.mNetBeanList = mNetBeanList;
    }

    public void setTabListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }

    @Override
    public void initColumnSort() {
        // When openColumnSort is 1, the base sort view is built and fed the tab list, the network
        // list, index and fdb. Otherwise a non-empty right outlink only initialises the sort view,
        // without data or a listener.
        int openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        if (openColumnSort==1){
            super.initColumnSort();
            mCompColumnBarBase.setColumnSortParams(tagBeanList, mNetBeanList, index, fdb);
            mCompColumnBarBase.setTabSortListener(listener);
        }else if (!TextUtils.isEmpty(columnBarRightOutlink)){
            mCompColumnBarBase.initTabSortView();
        }

    }


    public void setBundle(Bundle bundle) {
        this.fbundle = bundle;
    }
}
