/*
 * A tabbed pager that builds one child fragment per column (TagBean) and keeps the action bar,
 * column bar and page padding in step with the selected tab. The constructor reads module config:
 * menu height, default link, column-bar switches and bar alpha. show() builds or reuses fragments
 * and hands them to the adapter. onPageSelected() adjusts padding and alpha and applies colours
 * taken from the tab's link. getFragment() and the two getBundle() overloads turn a link into
 * fragment arguments. A scroll listener, attached only to tabs whose link has hideNavigation=1,
 * fades both bars on that tab through the shared scrollY/currentAlpha state.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listeners.IColumnScrollChangedListener;
import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

public class ModListContainerStyle1PagerView extends FragmentStatePagerViewOfTabLayout {

    /**
     * Rebuilt in tab order on every show(); onPause/onResume index into it with the current index.
     */
    private List<Fragment> fragments;
    /**
     * Captured once at construction; updateActionBarColumnState only toggles the action bar when
     * it started visible.
     */
    private boolean actionbarVisibility;
    /**
     * Stays 0 for "more" modules; otherwise passed to children as BottomHeight.
     */
    private int menuHight;

    /**
     * Server-side column list, passed with tagBeanList into the column-sort setup.
     */
    private List<TagBean> net_list = new ArrayList<>();

    private FragmentManager fm;
    private FinalDb fdb;
    private TabSortBaseViewNew.ITabSort listener;
    private boolean openColumn;

    /**
     * Whether the selected tab's link carries naviBackColor; currentChanged is the state last
     * applied, so the bar background is only repainted when the two differ.
     */
    private boolean needChanged;
    private boolean currentChanged;
    private String moduleUi = null;// 存储二级页面ui

    private String columnDefaultLink;                                       // Tab栏设置的栏目默认地址，保存
    /**
     * Module uniqueid, sent to every child bundle as sign_of_listcontainer.
     */
    private String containerSign;

    public ModListContainerStyle1PagerView(Context context, Map<String, String> module_data, HogeActionBar actionBar, FragmentManager fm, FinalDb fdb) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.actionBar = actionBar;
        this.fm = fm;
        this.fdb = fdb;
        String sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // The actual menu height wins; menuHeight is the fallback, then 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        columnDefaultLink = ConfigureUtils.getMultiValue(module_data, "attrs/columnDefaultLink", "");
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0) == 1;
        containerSign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");

        fragments_map = new HashMap<>();
        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setModuleData(module_data);
        actionbarVisibility = actionBar.getVisibility() == View.VISIBLE;
        actionBarHeight = actionBar.getActionBarHeight();
        // With a visible action bar the column bar is pushed below it. Otherwise actionBarHeight
        // is zeroed, so later padding sums ignore the bar.
        if (actionBar.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCompColumnBarBase.getLayoutParams();
            layoutParams.setMargins(0, actionBarHeight, 0, 0);
        } else {
            actionBarHeight = 0;
        }
        String list_container_actionbar_alpha = ConfigureUtils.getMultiValue(module_data, "attrs/list_container_actionbar_alpha", "1");
        // A non-numeric alpha throws inside parseFloat and is swallowed, leaving both bars at
        // their current alpha.
        try {
            if (!Util.isEmpty(list_container_actionbar_alpha)) {
                actionBar.setAlpha(Float.parseFloat(list_container_actionbar_alpha));
                mCompColumnBarBase.setAlpha(Float.parseFloat(list_container_actionbar_alpha));
            }
        } catch (Exception e) {
        }
        openColumnSort(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1);
    }

    private int dynamicChangeIndex;

    /**
     * Also moves index, so the next show() or setCurrentIndex opens this tab.
     */
    public void setDynamicChangeTabIndex(int index) {
        this.dynamicChangeIndex = index;
        this.index = index;
    }

    public void setTabList(ArrayList<TagBean> myList) {
        tagBeanList = myList;
    }

    @Override
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /**
     * changedTab=false also runs the column-sort setup; isAddData is only forwarded to the
     * adapter.
     */
    public void show(boolean changedTab, boolean isAddData) {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        fragments = new ArrayList<>();
        // With no tags, one fragment is built from a blank TagBean carrying the default link;
        // tagBeanList itself stays empty.
        if (tagBeanList.size() == 0) {
            TagBean tagBean = new TagBean();
            tagBean.setLinkUrl(columnDefaultLink);
            fragments.add(getFragment(tagBean));
        } else {
            for (int i = 0, l = tagBeanList.size(); i < l; i++) {
                TagBean tagBean = tagBeanList.get(i);
                if (!TextUtils.isEmpty(tagBean.getLinkUrl())) {
                    // Only counts when the index in the link (all its digits) equals this tag's own
                    // position.
                    if (Pattern.compile("selectedIndex=" + i + "(?!\\d)").matcher(tagBean.getLinkUrl()).find()) {
                        // If several tags match, the last one wins; onPageSelected compares
                        // against this value.
                        Variable.selectedPosition = i;
                    }
                    if (tagBean.getLinkUrl().contains("hideNavigation=1")) {
                        // A later matching tag overwrites an earlier one, so only one tab can hide
                        // the navigation.
                        hideNavigationPosition = i;
                    }
                }
                // Fragments are cached by tag id across show() calls, so a repeated id reuses one
                // fragment. A null result is not added, which leaves fragments shorter than
                // tagBeanList.
                Fragment fragment = fragments_map.get(tagBean.getId());
                if (fragment == null) {
                    fragment = getFragment(tagBean);
                    fragments_map.put(tagBean.getId(), fragment);
                }
                if (fragment != null) {
                    fragments.add(fragment);
                }

            }
        }
        setViewPagerAdapter(fragments, tagBeanList, isAddData, fm);
        // Top padding reserves room for the bars. With actionBarHeight 100 and a column bar of 80,
        // it is 180 when the column bar is in use, and 100 with one tab, with openColumn off, or
        // on the hideNavigation tab.
        if (!openColumn || tagBeanList.size() <= 1) {
            mViewPager.setPadding(0, actionBarHeight, 0, 0);
        } else {
            if (hideNavigationPosition != -1 && hideNavigationPosition == index) {
                mViewPager.setPadding(0, actionBarHeight, 0, 0);
            } else {
                mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight() + actionBarHeight, 0, 0);
            }
        }
        setCurrentIndex(index);
        if (!changedTab) {
            initColumnSort();
        }
    }

    public int index;

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Keeps index current for onPause/onResume, the scroll listener and column sort.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        index = position;
        TagBean bean = tagBeanList.get(position);
        // The hideNavigation tab draws under the bars at the scroll-driven alpha. Leaving it
        // restores full padding and opacity.
        if (hideNavigationPosition != -1) {
            if (index == hideNavigationPosition) {
                mViewPager.setPadding(0, 0, 0, 0);
                mCompColumnBarBase.setAlpha(currentAlpha);
                actionBar.setAlpha(currentAlpha);
                updateActionBarColumnState(true);
            } else {
                mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight() + actionBarHeight, 0, 0);
                mCompColumnBarBase.setAlpha(1);
                actionBar.setAlpha(1);
                updateActionBarColumnState(false);
            }
        }
        String naviBackColor = "", linkUrl = bean.getLinkUrl();
        int columnNormalColor = 0, columnSelectColor = 0;

        // The link is split on '&' and each piece on '=', and keys are compared exactly. For
        // "a?x=1&naviBackColor=red", the first piece's key is "a?x". A piece with no '=' returns
        // from the method, skipping the repaint and the event below.
        if (!TextUtils.isEmpty(linkUrl) && linkUrl.contains("naviBackColor=")) {
            needChanged = true;
            String[] array = linkUrl.split("&");
            for (int i = 0, l = array.length; i < l; i++) {
                String[] keys = array[i].split("=");
                if (keys.length < 2) return;
                if (TextUtils.equals(keys[0], "naviBackColor")) {
                    naviBackColor = keys[1];
                } else if (TextUtils.equals(keys[0], "columnSelectColor")) {
                    try {
                        // An unparsable colour leaves the value at 0.
                        columnSelectColor = Color.parseColor(keys[1]);
                    } catch (Exception ignored) {
                    }
                } else if (TextUtils.equals(keys[0], "columnNormalColor")) {
                    try {
                        columnNormalColor = Color.parseColor(keys[1]);
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            needChanged = false;
        }
        // Repaints only when the flag flips. Moving between two tabs that both carry naviBackColor
        // keeps the first tab's paint.
        if (needChanged != currentChanged) {
            mCompColumnBarBase.changeCompBarBg(needChanged, naviBackColor, columnSelectColor, columnNormalColor);
            currentChanged = needChanged;
        }

        Variable.currentHomePosition = position;
        // Posts changeTab 2 on the tab found as selectedIndex and 0 on any other; nothing is
        // posted while selectedPosition is -1.
        if (Variable.selectedPosition != -1) {
            if (Variable.selectedPosition == position) {
                EventUtil.getInstance().post("mainTab", "changeTab", 2);
            } else {
                EventUtil.getInstance().post("mainTab", "changeTab", 0);
            }
        }
    }

    /**
     * Showing the bar adds its height plus the action bar height as padding; hiding it drops all
     * padding.
     */
    @Override
    public void enableTabBar(boolean isEnable) {
        if (isEnable) {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight() + actionBarHeight, 0, 0);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * -1 means no tab's link has hideNavigation=1.
     */
    private int hideNavigationPosition = -1;

    /**
     * Non-empty links without the mxuinner scheme get an empty Fragment. Otherwise it tries four
     * sources in order: the config lookup for the tag's bundle, then (after recording the module's
     * native_ui) the default link, then reflection on that native_ui. An empty link is rewritten
     * to "mix3" on the tag itself.
     */
    private Fragment getFragment(TagBean tagBean) {
        Fragment fragment;
        String linkUrl = tagBean.getLinkUrl();
        if (!TextUtils.isEmpty(linkUrl) && !linkUrl.contains("mxuinner://")) {
            fragment = new Fragment();
        } else {
            if (TextUtils.isEmpty(linkUrl)) {
                linkUrl = "mix3";
                tagBean.setLinkUrl(linkUrl);
            }
            Bundle bundle = getBundle(tagBean);
            fragment = ConfigureUtils.getFragment(bundle);

            // 记录该模块配置的 native_ui，供下面反射加载fragment时使用
            if (fragment == null) {
                String sign = bundle.getString("sign");
                // moduleUi is shared state, overwritten each time the first lookup fails, and read
                // by the reflection step below.
                moduleUi = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "native_ui", "");
            }

            if (fragment == null && !Util.isEmpty(columnDefaultLink)) {
                // On this path the default link's bundle replaces the tag's bundle, including for
                // the reflective fragment below.
                bundle = getBundle(columnDefaultLink);
                fragment = ConfigureUtils.getFragment(bundle);
            }
            if (fragment == null) {
                bundle.putString("HIDE_ACTIONBAR", "1");
                if (!TextUtils.isEmpty(linkUrl) && linkUrl.startsWith("http") || linkUrl.startsWith("https://")) {
                    bundle.putString("mxu_params", "mxu_outlink");
                    bundle.putString("sign", "web");
                }

                // The class name is GENERAL_PACKAGE_NAME + native_ui + "Fragment", with
                // ModMixListStyle1SubFragment when native_ui is empty or ModMixListStyle1.
                if (Util.isEmpty(moduleUi) || TextUtils.equals("ModMixListStyle1", moduleUi)) {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "ModMixListStyle1SubFragment");
                } else {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + moduleUi + "Fragment");
                }
                if (fragment != null) {
                    // Only hideNavigation tabs get the scroll listener, so only they drive the bar
                    // fading.
                    if (tagBean.getLinkUrl().contains("hideNavigation=1") && fragment instanceof BaseSimpleFragment) {
                        ((BaseSimpleFragment) fragment).setColumnScrollChangedListener(columnScrollChangedListener);
                    }
                    fragment.setArguments(bundle);
                }
            } else {
                if (tagBean.getLinkUrl().contains("hideNavigation=1") && fragment instanceof BaseSimpleFragment) {
                    ((BaseSimpleFragment) fragment).setColumnScrollChangedListener(columnScrollChangedListener);
                }
            }

        }
        return fragment;
    }

    /**
     * Forwards only to the current page's fragment, and only when index is within the list.
     */
    public void onPause() {
        if (fragments == null || fragments.size() <= 0 || fragments.size() <= index || fragments.get(index) == null)
            return;
        fragments.get(index).onPause();
    }

    public void onResume() {
        if (fragments == null || fragments.size() <= 0 || fragments.size() <= index || fragments.get(index) == null)
            return;
        fragments.get(index).onResume();
    }

    private Bundle getBundle(String linkUrl) {
        if (Util.isEmpty(linkUrl)) {
            return null;
        }

        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(linkUrl))
            linkUrl = columnDefaultLink;
        if (linkUrl.startsWith("mxuinner://")) {
            linkUrl = linkUrl.replace("mxuinner://", "");
        } else if (linkUrl.endsWith("#")) {
            linkUrl = linkUrl.replace("#", "");
        }
        String sign = linkUrl;
        if (!TextUtils.isEmpty(linkUrl) && linkUrl.contains("?")) {
            String[] array = linkUrl.split("\\?");
            if (!TextUtils.isEmpty(array[1])) {
                String params = array[1];
                if (!params.startsWith("&")) {
                    params = "&" + params;
                }
                if (params.contains("search=")) {
                    Matcher m = Pattern.compile("search=(.*?)&").matcher(params + "&");
                    if (m.find() && !TextUtils.isEmpty(m.group(1))) {
                        bundle.putString("searchSign", m.group(1));
                        params = params.replace("search=" + m.group(1), "");
                    }
                }
                bundle.putString("mxu_params", params);
            }
            sign = array[0];
            if (!TextUtils.isEmpty(sign) && sign.contains("/")) {
                String[] strings = sign.split("/");
                if (strings != null && strings.length > 0) {
                    sign = strings[0];
                    bundle.putString("module_id", sign);
                    if (strings.length > 1) {
                        bundle.putString("native_ui", strings[1]);
                    }
                }
            }
        }

        // Without '?', sign is the whole stripped link, including any '/'.
        bundle.putString("sign", sign);
        bundle.putString("sign_of_listcontainer", containerSign);
        bundle.putString("HIDE_ACTIONBAR", "1");
        bundle.putInt("BottomHeight", Util.toDip(menuHight));
        bundle.putInt("isFromListContainer", 1);
        return bundle;
    }

    /**
     * Adds per-column keys on top of the link bundle, e.g. SecondColumnParams "fid=12&name=News"
     * when haveSecondColumn is "1".
     */
    private Bundle getBundle(TagBean bean) {
        Bundle bundle = getBundle(bean.getLinkUrl());
        if ("1".equals(bean.getHaveSecondColumn())) {
            bundle.putString("SecondColumnParams", "fid=" + bean.getId() + "&name=" + bean.getName());
        }
        bundle.putString("Statitics_TAB_Action", module_data.get("name"));
        bundle.putString("Statitics_Column_Action", bean.getName());
        bundle.putBoolean("isOpenColumn", ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1);
        bundle.putString("channelTag",bean.getChannelTag());
        bundle.putString("data_mode",bean.getData_mode());
        bundle.putString("column_id", bean.getId());
        return bundle;
    }

    public void setNetList(List<TagBean> net_list) {
        this.net_list = net_list;
    }

    public void setTabListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }

    /**
     * Sorting is set up only when openColumnSort is non-zero; it receives both tag lists, the
     * current index and the database.
     */
    @Override
    public void initColumnSort() {
        if (ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) != 0) {
            super.initColumnSort();
            mCompColumnBarBase.setColumnSortParams(tagBeanList,net_list,index,fdb);
            mCompColumnBarBase.setTabSortListener(listener);
        }
    }

    /**
     * scrollY accumulates scroll deltas on the hideNavigation tab and is reset by setScrollY.
     */
    private int scrollY;
    /**
     * Shared by the listener, onPageSelected and updateActionBarColumnState; exactly 0 hides both
     * bars.
     */
    private float currentAlpha;
    private int actionBarHeight;
    private HashMap<String, Fragment> fragments_map;

    private IColumnScrollChangedListener columnScrollChangedListener = new IColumnScrollChangedListener() {
        @Override
        public void setDy(int dy) {
            // Deltas count only while the hideNavigation tab is shown.
            if (index == hideNavigationPosition) {
                scrollY += dy;
                if (scrollY < Util.toDip(60)) {
                    // Alpha ramps over toDip(50) but the cut-off is toDip(60), so values above 1
                    // are clamped. If toDip(50) were 100, scrollY 50 gives 0.5 and 110 gives 1.1,
                    // shown as 1.
                    currentAlpha = scrollY * 1f / Util.toDip(50);
                    mCompColumnBarBase.setAlpha(currentAlpha > 1 ? 1 : currentAlpha);
                    actionBar.setAlpha(currentAlpha > 1 ? 1 : currentAlpha);
                } else {
                    currentAlpha = 1;
                    mCompColumnBarBase.setAlpha(1);
                    actionBar.setAlpha(1);
                }
                updateActionBarColumnState(true);
            }
        }

        @Override
        public void setScrollY(int scrollY) {
            ModListContainerStyle1PagerView.this.scrollY = scrollY;
            if (ModListContainerStyle1PagerView.this.scrollY < Util.toDip(60)) {
                currentAlpha = ModListContainerStyle1PagerView.this.scrollY * 1f / Util.toDip(50);
                mCompColumnBarBase.setAlpha(currentAlpha > 1 ? 1 : currentAlpha);
                actionBar.setAlpha(currentAlpha > 1 ? 1 : currentAlpha);
            } else {
                currentAlpha = 1;
                mCompColumnBarBase.setAlpha(1);
                actionBar.setAlpha(1);
            }
        }
    };

    /**
     * Bars go GONE only when the column-bar mode is requested and currentAlpha is exactly 0; any
     * other case shows them. setHide_actionBar(true) is never reset here.
     */
    private void updateActionBarColumnState(boolean isEnable_columnBar) {
        if (actionbarVisibility) {
            if (isEnable_columnBar && currentAlpha == 0) {
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
            } else {
                Util.setVisibility(actionBar, View.VISIBLE);
            }
        }
        if (isEnable_columnBar && currentAlpha == 0) {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
        }
    }
}
