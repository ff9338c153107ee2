/*
 * Builds a list page that hosts a ModMixListStyle11PagerView, with an optional column tab bar and
 * an optional top strip of link titles. Startup reads module settings and bundle arguments, builds
 * the views, then loads column tags. A cached copy from fdb is shown at once, a network request
 * follows a second later, and a changed response is saved and re-rendered. Every render of the
 * column list goes through showTagView, which posts a TAG_VIEW message so that setTagsToView and
 * showInPagerView run on mHandler's thread. A subscribe menu item toggles column_id in
 * ColumnSortUtil and broadcasts a refresh, which RefreshColumnBR answers by rebuilding tags from
 * the stored selection.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adaper.ModMixListStyle11PagerView;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.OnScrollYListener;
import com.zenbefen.android.factory.modmixliststyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses module_data, api_data, fdb, sign, index, actionBar and mSharedPreferenceService throughout,
 * none of which is declared in this class.
 */
public class ModMixListStyle11Fragment extends BaseSimpleFragment {

    //摇订栏目相关
    public final static int SUBSCRIBE_COLUMN = 5;
    /**
     * Menu id of the search layout added in initActionBar; onMenuClick opens the layout's link for
     * it, while SUBSCRIBE_COLUMN routes to subscribeAction.
     */
    public final static int SEARCHLINK_NAVABAR = 5201;

    /**
     * Root view inflated in initView and returned from getContentView; the pager view is added to
     * it as a child.
     */
    private RelativeLayout mContentView;
    private ModMixListStyle11PagerView mPagerView;

    /**
     * top_tag_list feeds the top link strip. net_list keeps server order plus the local tag and is
     * handed to the pager only when openColumnSort is 1.
     */
    private ArrayList<TagBean> top_tag_list, net_list;
    /**
     * The column list actually rendered. It is replaced by cache or network data, by the sorted
     * list, by the broadcast selection, or edited in place by the tab sort callback.
     */
    private ArrayList<TagBean> tag_list;
    /**
     * Read from the arguments in initView and appended as "&fid=" to the column url in loadTab.
     */
    private String fid;

    private int menuHeight;

    private MagicIndicator magicIndicator;

    private boolean isShowTopTab;

    /**
     * columnHeight is in pixels (the dp setting, default 35, passed through dp2px). columnFontSize
     * stays in sp and serves both as title text size and in the width estimate of checkAvrage.
     */
    private int columnBackground, columnSelectColor, columnHeight, columnFontSize;
    /**
     * openColumn of 0 skips the column request. It is forced to 0 when isFromListContainer is 1,
     * and reset to 0 by setTagsToView when the list comes back empty.
     */
    private int openColumnSort, openColumn, isFromListContainer;

    private ColumnSortUtil sortUtil;

    private ActionbarSearchLayout searchLayout;

    /**
     * Configured as "index|name"; a non-empty value makes getContentView call loadLocateTab before
     * loadTab.
     */
    private String columnLocalCity;
    /**
     * One-based position for the local tag: a value of 2 inserts it at list index 1. Values of 0
     * or less disable the insertion.
     */
    private int localTagIndex = 1;
    private TagBean localTag;

    private boolean firstHintColumnSort;

    private Handler handler = new Handler();

    /**
     * Position selected last time; a tap on the tab that is already selected triggers a refresh
     * instead of a page change.
     */
    private int lastPosition = 0;


    private String column_id;
    private String subscribeSign;
    private boolean canSubscribe;// 摇栏目
    private RefreshColumnBR mRefreshColumnBR;// 摇订栏目广播
    /**
     * Static, so the 1500 ms window in isFastDoubleClick is shared by every instance of this
     * fragment.
     */
    private static long lastClickTime;// 快速点击防止重复

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * Order matters: initModuleData runs before getDataFromBundle so that the bundle can override
     * openColumn, and initView must create mPagerView before setListener and the loaders touch it.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        initModuleData();

        getDataFromBundle();
        initView();
        setListener();
        showProgressView(false, mPagerView);
        EventUtil.getInstance().register(this);

        // With columns off, no request is made; setTagsToView then renders a single blank tag with
        // the tab bar disabled.
        if (openColumn == 0) {
            showTagView(false, false);
        } else {
            // A configured local city first resolves the local tag; loadLocateTab calls loadTab
            // from both its success and error paths.
            if (TextUtils.isEmpty(columnLocalCity)) {
                loadTab();
            } else {
                loadLocateTab();
            }
        }

        // The top strip loads independently of the column list and is added on top of the pager
        // when it arrives.
        if (isShowTopTab) {
            loadTopTab();
            mPagerView.enableTabBar(true);
        } else {
            mPagerView.enableTabBar(false);
        }
        return mContentView;
    }

    private void initModuleData() {
        columnLocalCity = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnLocalCity", "");

        canSubscribe = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSubscribe", "0"));
        subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribeSign", "");
        // The refresh receiver exists only when a subscribe sign is configured; onDestroy
        // unregisters it only in that case.
        if (!TextUtils.isEmpty(subscribeSign)) {
            initColumnBR();
        }
        column_id = ConfigureUtils.getMultiValue(module_data, "attrs/column_id", "");

        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0);
        firstHintColumnSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/firstHintColumnSort", "0"));
        columnHeight = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        columnBackground = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff");
        // The selection color falls back to the app-wide colorScheme, and then to the literal
        // color, when the module sets no button color.
        columnSelectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
        columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 14);
        isShowTopTab = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTopTab", "1"));
    }

    /**
     * Reads getArguments() without a null check, so it expects arguments to be set. It runs after
     * initModuleData so that the list-container flag can switch columns off.
     */
    private void getDataFromBundle() {
        menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);

        isFromListContainer = getArguments().getInt("isFromListContainer");
        if (isFromListContainer == 1) {
            openColumn = 0;
        }
    }

    private void initView() {
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        if (getArguments() != null && getArguments().containsKey("fid")) {
            fid = getArguments().getString("fid");
        }

        // The pager receives the module data, the child fragment manager and the cache database;
        // the tab sort listener below is wired here so that column reordering calls back into this
        // fragment.
        mPagerView = new ModMixListStyle11PagerView(mContext, module_data, actionBar, getChildFragmentManager(), fdb, sign);
        mPagerView.setMenuHight(menuHeight);
        mPagerView.setBundle(getArguments());
        mPagerView.setTabListener(listener);
        mPagerView.setIndex(index);

        // Keyed by fdb and sign; it answers subscription queries and builds the sorted tag list.
        sortUtil = new ColumnSortUtil(fdb, sign);

        // Starts with paging disabled and the column bar hidden; onScrollYListener enables both
        // when the pager reports that the column bar should show.
        mPagerView.setCanScroll(false);
        mPagerView.setColumnBarModule(this.module_data, this.actionBar);
        Util.setVisibility(mPagerView.getCompColumnBarBase(), View.GONE);
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        mContentView.addView(mPagerView);
    }

    /**
     * Re-selecting the current position calls clickRefresh on that page's fragment; lastPosition
     * is updated afterwards so that the comparison uses the previous selection.
     */
    private void setListener() {
        if (mPagerView.getCompColumnBarBase() != null) {
            mPagerView.getCompColumnBarBase().setPagerSelectedListener(new CompColumnBarBaseOfTabLayout.IPagerSelectedListener() {
                @Override
                public void setOnPagerSelectListener(int position) {
                    if (position == lastPosition) {
                        mPagerView.getSubFragment(position).clickRefresh();
                    }
                    lastPosition = position;
                }
            });
        }
    }

    /**
     * The search layout is added before super.initActionBar(). The subscribe text item is added
     * only when subscribing is enabled and a column_id is configured.
     */
    @Override
    protected void initActionBar() {
        searchLayout = new ActionbarSearchLayout(mContext);
        searchLayout.setModuleData(module_data);
        actionBar.addMenu(SEARCHLINK_NAVABAR, searchLayout, false);
        super.initActionBar();
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("fid_name"))) {
            actionBar.setTitle(getArguments().getString("fid_name"));
        }
        if (canSubscribe && !TextUtils.isEmpty(column_id)) {
            try {
                text_menu_tv = Util.getNewTextView(mContext);
                text_menu_tv.setTextSize(18);
                text_menu_tv.setGravity(Gravity.CENTER_VERTICAL);
                text_menu_tv.setPadding(0, 0, Util.toDip(10), 0);
                text_menu_tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));

                actionBar.addMenu(SUBSCRIBE_COLUMN, text_menu_tv, false);

                // The label reflects the stored state at creation time; subscribeAction flips it
                // on each accepted click.
                if (sortUtil.isSubscribed(column_id)) {
                    text_menu_tv.setText(Util.getString(R.string.mix_cancle_subscribe));
                } else {
                    text_menu_tv.setText(Util.getString(R.string.mix_subscribe));
                }

            } catch (Exception e) {
            }
        }

        // The right margin is 15 dp when the search layout is the only child of the right layout,
        // and 5 dp when other menu items sit beside it.
        if (searchLayout != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
            int count = ((LinearLayout) actionBar.getRightLayout()).getChildCount();
            params.rightMargin = SizeUtils.dp2px(count == 1 ? 15 : 5);
            searchLayout.setLayoutParams(params);
        }
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        switch (menuId) {
            case SEARCHLINK_NAVABAR:
                if (null != searchLayout) {
                    Go2Util.goTo(mContext, "", searchLayout.getLink(), "", null);
                }
                break;
            case SUBSCRIBE_COLUMN:
                subscribeAction();
                break;
        }
    }

    /**
     * Cache first, then network: a cached strip renders immediately, and the network request is
     * scheduled 1000 ms later with the cached bean so that an identical response can be skipped.
     */
    public void loadTopTab() {
        final String url = ConfigureUtils.getUrl(api_data, "top_column_url");
        final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (bean != null) {
            loadTopTabFromDB(bean);
        }
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadTopTabFromNet(bean, url);
            }
        }, 1000);
    }

    private void loadTopTabFromDB(DBListBean bean) {
        try {
            top_tag_list = JsonUtil.getTagBeanList(bean.getData());
            initMainTabLayout(top_tag_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An invalid response returns without touching the shown strip. Otherwise the strip is saved
     * and rebuilt only when there was no cache or the text differs from it.
     */
    private void loadTopTabFromNet(final DBListBean bean, final String url) {
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }
                    if (bean == null || !bean.getData().equals(response)) {
                        Util.save(fdb, DBListBean.class, response, url);
                        top_tag_list = JsonUtil.getTagBeanList(response);
                        initMainTabLayout(top_tag_list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Decides whether the navigator spreads the titles evenly. More than 6 tabs never does, fewer
     * than 3 always does, and otherwise it estimates the width as total characters × sp2px(font) +
     * Util.toDip(20) per tab + one extra Util.toDip(20), compared with the screen width. Example:
     * if sp2px(14) is 28 and Util.toDip(20) is 40, four two-character names give 8×28 + 4×40 + 40
     * = 424, which is under a width of 720, so the titles are spread evenly.
     */
    protected boolean checkAvrage(ArrayList<TagBean> list) {
        if (list.size() > 6) {
            return false;
        }
        if (list.size() < 3) {
            return true;
        }
        int count = 0;
        for (int i = 0, len = list.size(); i < len; i++) {
            String name = list.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                count = count + name.length();
            }
        }
        return count * SizeUtils.sp2px(columnFontSize) + Util.toDip(20) * (list.size()) + Util.toDip(20) < Variable.WIDTH;
    }

    /**
     * Builds a MagicIndicator strip with no indicator line. Normal and selected text both use
     * columnSelectColor, and a tap opens the tag's link through Go2Util rather than switching
     * pages. The strip is added to the pager at columnHeight.
     */
    private void initMainTabLayout(ArrayList<TagBean> top_tag_list) {
        // A later list (the network's after the cache's) replaces the strip shown.
        if (magicIndicator != null) {
            mPagerView.removeView(magicIndicator);
        }
        magicIndicator = new MagicIndicator(mContext);
        CommonNavigator mTopNavigator = new CommonNavigator(mContext);
        mTopNavigator.setAdjustMode(checkAvrage(top_tag_list));
        mTopNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(columnSelectColor);
                titleView.setSelectedColor(columnSelectColor);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);

                // Reads the method parameter, which shadows the field, so each adapter keeps the
                // list it was built with.
                titleView.setText(top_tag_list.get(index).getName());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Go2Util.goTo(mContext, "", top_tag_list.get(index).getLinkUrl(), "", null);
                    }
                });
                return titleView;
            }

            @Override
            public int getCount() {
                return top_tag_list == null ? 0 : top_tag_list.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(mTopNavigator);
        magicIndicator.setBackgroundColor(columnBackground);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, columnHeight);
        mPagerView.addView(magicIndicator, params);
    }

    /**
     * Parses "index|name". For example, "3|X" sets localTagIndex to 3 and the fallback name to X.
     * A parse failure leaves localTagIndex at its previous value, and a missing second part leaves
     * the name empty.
     */
    private void loadLocateTab() {
        String[] parts = columnLocalCity.split("\\|");
        String name = "";
        try {
            localTagIndex = Integer.valueOf(parts[0]);
            if (TextUtils.isEmpty(name)) {
                name = parts[1];
            }
        } catch (Exception e) {

        }

        // A district name already known from location wins; the configured name is used only when
        // none has been set.
        if (TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME)) {
            Variable.LOCATION_DISTRICT_NAME = name;
        }
        // Placeholder local tag with id "-1", used until the server response supplies a real id
        // and name.
        localTag = new TagBean();
        localTag.setId("-1");
        localTag.setName(Variable.LOCATION_DISTRICT_NAME);
        localTag.setHaveSecondColumn("1");

        // The district name is appended to the query; an unresolved location sends an empty name.
        String url = ConfigureUtils.getUrl(api_data, "locate_column", null) + "&name=" + Variable.LOCATION_DISTRICT_NAME;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Only the first element of the response array is used. If parsing fails, the
                // placeholder id and name stay in place.
                if (!TextUtils.isEmpty(response) && ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONArray array = new JSONArray(response);
                        JSONObject json = array.getJSONObject(0);
                        localTag.setId(JsonUtil.parseJsonBykey(json, "id"));
                        localTag.setName(JsonUtil.parseJsonBykey(json, "name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                loadTab();
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                loadTab();
            }
        });
    }

    /**
     * 加载tab数据
     */
    public void loadTab() {
        // Same cache-then-network pattern as loadTopTab. The url includes the fid, so each fid has
        // its own cache entry.
        if (openColumn == 0) {
            showTagView(false, false);
        } else {
            String param = "";
            if (getArguments() != null && getArguments().containsKey("fid")) {
                param += "&fid=" + fid;
            }
            final String url = ConfigureUtils.getUrl(api_data, "column_url", null) + param;
            final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                loadTabFromDB(bean);
            }
            ThreadPoolUtil.executeScheduledThread(new Runnable() {
                @Override
                public void run() {
                    loadTabFromNet(bean, url);
                }
            }, 1000);
        }
    }

    private static final int TAG_VIEW = 4;

    /**
     * Built with a callback and no Looper argument, so it runs messages on the looper of the
     * thread that constructs the fragment. Network callbacks therefore render there.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case TAG_VIEW:
                    setTagsToView();
                    // arg1 and arg2 carry the two boolean flags packed by showTagView.
                    showInPagerView(msg.arg1 == 1, msg.arg2 == 1);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Rendering is deferred through a message even when the caller is already on the handler's
     * thread, so it always runs after the current call returns.
     */
    private void showTagView(boolean isLoadMore, boolean isFromCombo) {
        Message msg = new Message();
        msg.what = TAG_VIEW;
        msg.arg1 = isLoadMore ? 1 : 0;
        msg.arg2 = isFromCombo ? 1 : 0;
        mHandler.sendMessage(msg);
    }

    /**
     * When sorting is on, the data is parsed twice to get two independent lists. The local tag is
     * inserted into both at localTagIndex - 1, with a clone in net_list so the lists do not share
     * it. tag_list is then replaced by sortUtil's ordering. If the index exceeds the list size,
     * add throws and the catch skips rendering.
     */
    private void loadTabFromDB(DBListBean bean) {
        try {
            tag_list = JsonUtil.getTagBeanList(bean.getData());

            if (openColumnSort == 1) {
                net_list = JsonUtil.getTagBeanList(bean.getData());

                if (localTagIndex > 0 && localTag != null) {
                    tag_list.add(localTagIndex - 1, localTag);
                    net_list.add(localTagIndex - 1, (TagBean) localTag.clone());
                }

                mPagerView.setNetList(net_list);
                tag_list = (ArrayList<TagBean>) sortUtil.getComparedList(tag_list, openColumnSort, localTag, subscribeSign);

            }

            showTagView(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An invalid response still renders whatever tag_list holds, possibly nothing. A response
     * equal to the cache does nothing further, since the cached list is already shown.
     */
    private void loadTabFromNet(final DBListBean bean, final String url) {
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {

                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        showTagView(false, false);
                        return;
                    }

                    if (bean == null || !bean.getData().equals(response)) {
                        Util.save(fdb, DBListBean.class, response, url);

                        tag_list = JsonUtil.getTagBeanList(response);

                        if (openColumnSort == 1) {
                            net_list = JsonUtil.getTagBeanList(response);
                            if (localTagIndex > 0 && localTag != null) {
                                tag_list.add(localTagIndex - 1, localTag);
                                net_list.add(localTagIndex - 1, (TagBean) localTag.clone());
                            }
                            mPagerView.setNetList(net_list);
                            tag_list = (ArrayList<TagBean>) sortUtil.getComparedList(tag_list, openColumnSort, localTag, subscribeSign);

                        }

                        showTagView(false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the request layout is hidden. An error message appears only when no
                // tags are loaded and columns are on; otherwise the pager shows with what it has.
                mRequestLayout.setVisibility(View.GONE);
                if (tag_list == null || tag_list.size() == 0) {
                    if (openColumn == 1) {
                        ValidateHelper.showFailureError(mActivity, error);
                    } else {
                        mPagerView.show(false, false, onScrollYListener, isShowTopTab);
                    }
                } else {
                    mPagerView.show(false, false, onScrollYListener, isShowTopTab);
                }

            }
        });
    }

    /**
     * An empty or null list becomes one blank TagBean with columns and the tab bar turned off, so
     * the pager still has one page. A single tag also hides the tab bar. The list is then pushed
     * to the pager and the first-run sort hint is considered.
     */
    private void setTagsToView() {
        if (tag_list == null) {
            tag_list = new ArrayList<>();
        }

        if (tag_list.size() == 0) {
            openColumn = 0;
            mPagerView.enableTabBar(false);
            tag_list.add(new TagBean());
        }

        if (tag_list.size() == 1) {
            mPagerView.enableTabBar(false);
        }

        mPagerView.setTabList(tag_list);
        mPagerView.setTagBeans(tag_list);
        mPagerView.setCompColumnBarData();
        showContentView(false, mPagerView);

        showopenColumnSortTip();
    }

    private void showInPagerView(boolean isLoadMore, boolean isFromCombo) {
        mPagerView.show(isLoadMore, isFromCombo, onScrollYListener, isShowTopTab);
        showContentView(false, mPagerView);
    }

    /**
     * Shown at most once: the IS_FIRST_OPEN flag is saved before the dialog opens, and the hint
     * requires both the module setting and columns being on. Confirming opens the column sort
     * view.
     */
    private void showopenColumnSortTip() {
        if (!firstHintColumnSort || mSharedPreferenceService.get("IS_FIRST_OPEN", false)) {
            return;
        }
        if (openColumn == 0) {
            return;
        }
        mSharedPreferenceService.put("IS_FIRST_OPEN", true);
        MMAlert.showAlert(mContext, null, "立即进入栏目定制页面", "提示：", "确定", "取消", new MMAlert.OnDialogClick() {

            @Override
            public void onOkListener(String string) {

                if (mPagerView.getCompColumnBarBase() != null) {
                    mPagerView.getCompColumnBarBase().openColumnSort(false, 0);
                }
            }

            @Override
            public void onClickPreListener(EditText editText) {

            }

            @Override
            public void onCancelListener(EditText editText) {

            }
        }, true);

    }

    /**
     * Keeps the column bar and the top strip mutually exclusive, and allows paging only while the
     * column bar is shown. Ignored during fullscreen video so that scrolling cannot bring the bars
     * back.
     */
    private OnScrollYListener onScrollYListener = new OnScrollYListener() {
        @Override
        public void setOnShowColumnListener(boolean isShowColumn) {
            if (isOnOrientationEvent) {
                return;
            }
            if (isShowColumn) {
                Util.setVisibility(mPagerView.getCompColumnBarBase(), View.VISIBLE);
                Util.setVisibility(magicIndicator, View.GONE);
            } else {
                Util.setVisibility(mPagerView.getCompColumnBarBase(), View.GONE);
                Util.setVisibility(magicIndicator, View.VISIBLE);
            }
            // Without a top strip, the pager's tab bar follows the column bar's visibility.
            if (!isShowTopTab) {
                if (isShowColumn) {
                    mPagerView.enableTabBar(true);
                } else {
                    mPagerView.enableTabBar(false);
                }
            }

            mPagerView.setCanScroll(isShowColumn);
        }
    };

    /**
     * Receives the list and index chosen in the tab sort view. An empty list is ignored, and an
     * unchanged list with the same index is a no-op.
     */
    TabSortBaseViewNew.ITabSort listener = new TabSortBaseViewNew.ITabSort() {

        @Override
        public void callBack(ArrayList<TagBean> list, int index, boolean refreshdata) {

            if (list == null || list.isEmpty()) {
                return;
            }

            if (list.equals(tag_list) && index == mPagerView.getCurrentIndex()) {
                return;
            }

            // Copies into the existing tag_list rather than replacing it, so the list object
            // already handed to the pager sees the new order; a re-render is then posted.
            if (!list.equals(tag_list)) {
                tag_list.clear();
                for (final TagBean s : list) {
                    tag_list.add(s);
                }
                showTagView(false, false);
            }

            // The index is applied to the pager and to the tab layout directly, so the highlight
            // matches even when the list was unchanged.
            mPagerView.setIndex(index);
            mPagerView.setCurrentIndex(index);
            mPagerView.getCompColumnBarBase().getTabLayout().onPageSelected(index);
            mPagerView.getCompColumnBarBase().getTabLayout().invalidate();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (mPagerView != null && mPagerView.getCompColumnBarBase() != null) {
            mPagerView.getCompColumnBarBase().refreshSortLogo();
        }
    }

    /**
     * Leaves the page only when the pager reports that nothing inside it consumed the back action.
     */
    @Override
    public void goBack() {
        if (mPagerView != null) {
            if (mPagerView.canGoBack()) {
                super.goBack();
            }
        }
    }

    /**
     * A numeric "index" string switches tabs first; a non-numeric one makes Integer.valueOf throw.
     * dynamicChangeTabWithBundle runs in every case.
     */
    @Override
    public void setDynamicBundle(Bundle bundle) {
        if (bundle.getString("index") != null) {
            index = Integer.valueOf(bundle.getString("index"));
            dynamicChangeTab();
        }
        dynamicChangeTabWithBundle(bundle);
    }

    @Override
    public void dynamicChangeTab() {
        if (mPagerView != null) {
            mPagerView.getViewPager().setCurrentItem(index, true);
        }
    }

    /*******************************************
     * 摇定栏目代码
     ************************************************/

    private TextView text_menu_tv;

    /**
     * 初始化广播
     */
    private void initColumnBR() {
        // The action is suffixed with this module's sign. subscribeAction broadcasts with the
        // subscribeSign suffix, so only receivers registered under a matching sign get the
        // refresh.
        mRefreshColumnBR = new RefreshColumnBR();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + sign);
        mContext.registerReceiver(mRefreshColumnBR, filter);
    }

    /**
     * 点击订阅按钮后的操作
     */
    private void subscribeAction() {
        // Updates the stored subscription before broadcasting, so receivers that read
        // getSelectedTags see the new state. Clicks inside the double-click window are dropped.
        try {
            if (!isFastDoubleClick()) {
                if (!sortUtil.isSubscribed(column_id)) {
                    // 如果没有订阅
                    sortUtil.saveSubscribeColumn(column_id, module_data.get("name"));
                    // 发送广播更新
                    mContext.sendBroadcast(new Intent("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + subscribeSign));
                    // 设置取消订阅
                    text_menu_tv.setText(Util.getString(R.string.mix_cancle_subscribe));
                } else {
                    sortUtil.deleteSubscribeColumn(column_id);
                    // 发送广播更新
                    mContext.sendBroadcast(new Intent("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + subscribeSign));
                    // 设置订阅栏目
                    text_menu_tv.setText(Util.getString(R.string.mix_subscribe));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 快速点击防止重复
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 刷新页面广播
     */
    public class RefreshColumnBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            tag_list = (ArrayList<TagBean>) sortUtil.getSelectedTags();
            setTagsToView();
            mPagerView.setIndex(tag_list.size() - 1);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPagerView.show(false, false, onScrollYListener, isShowTopTab);
                }
            }, Variable.DYNAMIC_TAB_DELAY);

        }
    }

    /**
     * Unregisters the receiver only when initColumnBR created it, and releases the event
     * registration made in getContentView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(null);
        }

        if (mRefreshColumnBR != null) {
            mContext.unregisterReceiver(mRefreshColumnBR);
        }
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPagerView != null) {
            mPagerView.onPause();
        }
    }

    /**
     * True while video plays fullscreen with columns on; it makes onScrollYListener ignore scroll
     * updates until playback state changes back.
     */
    private boolean isOnOrientationEvent = false;

    @Override
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, "video_play_sign", "video_play_action")) {
            if ((int) eventBean.object == 2) {
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
                if (openColumn == 1) {
                    isOnOrientationEvent = true;
                    mPagerView.enableTabBar(false);
                    Util.setVisibility(magicIndicator, View.GONE);
                }
            } else {
                if (mPagerView != null && mPagerView.getCompColumnBarBase() != null && mPagerView.getCompColumnBarBase().getActionBarVisibility()) {
                    Util.setVisibility(actionBar, View.VISIBLE);
                } else {

                    actionBar.setHide_actionBar(false);
                    Util.setVisibility(actionBar, View.GONE);
                }
                if (openColumn == 1) {
                    isOnOrientationEvent = false;
                    mPagerView.enableTabBar(true);
                    Util.setVisibility(magicIndicator, View.VISIBLE);
                }
            }
            return;
        } else if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {
            mPagerView.getCompColumnBarBase().closeColumnSort();
        }
    }
}
