/*
 * Shows one news sub-column as a list inside a swipe-to-refresh layout. getContentView reads the
 * arguments and builds the views. It starts the first load right away when the page is embedded,
 * has "params" or is visible; otherwise setUserVisibleHint starts it later. Every load goes
 * through onLoadMore, which works out the paging offset and the query, shows a cached copy on a
 * first refresh, then schedules loadDataFromUrl. Refreshes also fetch inline ads and ad-hub ads,
 * whose inserted rows are subtracted from later offsets. Tapping a video item builds a floating
 * list video player, which is destroyed on refresh, pause or hide.
 */
package com.zenbefen.android.factory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.adaper.ModMixListStyle11Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix11NewsAsyncTask;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.OnScrollYListener;
import com.zenbefen.android.factory.list.BaseListVideoPlayer;
import com.zenbefen.android.factory.list.IListVideoPlayer;
import com.zenbefen.android.factory.mixutils.ModMixListStyle11Helper;
import com.zenbefen.android.factory.modmixliststyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.VpSwipeRefreshLayout;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the list layout's load callback in initView, and shares offset, ad lists and
 * loaded-id state between onLoadMore and its asynchronous response handlers.
 */
public class ModMixListStyle11SubFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * A nonzero value makes scrollToFirst jump past the headers once, after the first data is
     * shown.
     */
    private int currentPosition;//当前子栏目位置
    private ListViewLayout mListViewLayout;
    private String column_id, column_name, keywords, mxu_params, statiticsPreAction_tab, statiticsPreAction_column,
            containerSign, secondColumnParams, searchSign, isSearchBarHidden, isCloudCollection;
    private ModMixListStyle11Helper mixHelper;
    /**
     * Set only by clickRefresh and cleared only by stopRefresh; it keeps a second tap from
     * starting another refresh while one is running.
     */
    private boolean isRefreshing;
    /**
     * Sent as &offset= in the content URL; it is 0 on refresh, and on load-more it is the adapter
     * count minus rows that ads and the subscribe view added.
     */
    private int offset = 0;
    private View topSearchView;
    private RelativeLayout mContentView;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private ModMixListStyle11Adapter mAdapter;
    private ImageView scrollToTopBtn;

    /**
     * A new task is created for each page that brings items, but only when the speech service was
     * detected.
     */
    public Mix11NewsAsyncTask mNewsAsyncTask;
    /**
     * Filled from a ReadNewsService "refrashitem" event in onEventMainThread, just before the
     * adapter is redrawn.
     */
    public String mNowNewsId; //正在播报的资讯ID，用来区分播报的时候和不是播报

    public void setOnScrollYListener(OnScrollYListener onScrollYListener) {
        this.onScrollYListener = onScrollYListener;
    }

    private OnScrollYListener onScrollYListener;
    /**
     * Column id handed to Mix11NewsAsyncTask; onLoadMore updates it whenever it settles on a
     * column id.
     */
    public String audio_column_id;

    /**
     * Limits showValidateTip to a single alert for the life of this fragment.
     */
    private boolean hasShow = false;
    /**
     * Passed into NewsJsonUtil.getNewsList and read back from getLoadedId after each parse; a
     * refresh clears it so parsing starts fresh.
     */
    private String loadedId = "";
    /**
     * Accumulates getLoadedCount over the pages and is reset to 0 by every successful refresh
     * response.
     */
    private int loadedCount = 0;
    private boolean haveSecondColumn;

    /**
     * Read from global config; the value 1 is the only one that makes initReadNews bind the speech
     * service.
     */
    private int readNewsStyle = 0;
    private boolean isFavor;
    /**
     * Inline ads from the "ad_news" request, replaced on each valid refresh response; onLoadMore
     * subtracts those already placed from the load-more offset.
     */
    private ArrayList adBeans = new ArrayList();
    /**
     * Set when the ad-hub callback returns a single NewsBean, and passed to mixHelper.adapterData
     * on the next display.
     */
    private NewsBean slideAdBean;
    /**
     * Ad-hub rows from the callback; they only affect the offset when Variable.IS_OPEN_ADHUB is
     * on.
     */
    private ArrayList adHubBeans = new ArrayList();
    /**
     * Set false only for the nested refresh that the ad-hub callback starts on viewUpdate, so that
     * reload skips a second ad-hub request; onLoadMore sets it back to true right after.
     */
    private boolean isShowAD = true;
    private Dialog dialog;
    /**
     * 1 marks a page hosted by a list container: it loads at creation and gives containerSign
     * instead of sign to the video player.
     */
    private int isFromListContainer;
    /**
     * Left null unless initReadNews found the speech file; a non-null value enables the
     * Mix11NewsAsyncTask after each page.
     */
    private Object isExistSpeechService;
    /**
     * Set by initData before anything else, so setUserVisibleHint asks for the first load at most
     * once; onStart also needs it for the instant refresh.
     */
    private boolean dataIsInView;
    /**
     * When non-empty, the floating button stays visible and opens this link instead of scrolling
     * to the top.
     */
    private String suspensionButtonOutLink;
    /**
     * Bottom menu height in dp; it is passed to the list layout as pixels and lifts the floating
     * button above the menu.
     */
    private int menuHeight;
    /**
     * Class that initReadNews calls through ReflectUtil; any exception there is swallowed and
     * speech stays off.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    private boolean showBackTop = false;
    /**
     * One-shot flag for scrollToFirst.
     */
    private boolean isFirstScroll = true;

    /**
     * Stays true unless onStop checks the process with openInstantlyRefresh on and finds the app
     * in the background.
     */
    private boolean isCurrentRunningForeground = true;
    private boolean openInstantlyRefresh;
    /**
     * Raw "params" argument; a non-empty value alone forces the load at view creation.
     */
    private String first;
    /**
     * Selects the column action name with the "_列表" suffix over the tab action for statistics.
     */
    private boolean isOpenColumn;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Must run before initView, because initView reads menuHeight and searchSign from the
        // arguments.
        getParams();
        initView();
        // Pages not shown yet get their data from setUserVisibleHint instead.
        if ((isFromListContainer == 1) || !TextUtils.isEmpty(first) || getUserVisibleHint()) {//如果是容器中的页面，列表对应的接口不存在TAB里面，是页面建好的时候直接获取到接口并请求数据
            initData();
        }
        // Must follow initView, because the listeners attach to scrollToTopBtn and
        // swipeRefreshLayout, which initView creates.
        setListener();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initReadNews runs on a pooled background thread, not on the main thread.
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                initReadNews();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This flag is false only after onStop saw the app go to the background with instant
        // refresh on. Coming back then reloads from offset 0, but only if a load had already been
        // started and the switch is still on.
        if (!isCurrentRunningForeground) {
            LogUtil.i(">>>>>>>>>>>>>>>>>>>切到前台 activity process");
            if (dataIsInView && openInstantlyRefresh) {//可视且开关开启时实时刷新列表
                if (mListViewLayout != null) {
                    onLoadMore(mListViewLayout, true);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The process check only runs with the switch on, so with it off the fragment never counts
        // as having been in the background.
        if (openInstantlyRefresh) {
            isCurrentRunningForeground = isRunningForeground();
        }
        if (!isCurrentRunningForeground) {
            LogUtil.i(">>>>>>>>>>>>>>>>>>>切到后台 activity process");
        }
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public boolean isRunningForeground() {
        // Scans the running processes for one with foreground importance whose name equals this
        // app's process name; if nothing matches, the result is false.
        ActivityManager am = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                //前台程序---在前台运行
                if (appProcess.processName.equals(mContext.getApplicationInfo().processName)) {
                    LogUtil.d("在前台运行");
                    return true;
                }
            }
        }
        LogUtil.d("在后台运行");
        return false;
    }

    /**
     * Copies fragment arguments into fields; with no arguments only the menu height fallback at
     * the end runs.
     */
    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentPosition = bundle.getInt("currentPosition", 0);
            column_name = bundle.getString("column_name");
            column_id = bundle.getString("column_id");
            mxu_params = bundle.getString("mxu_params");
            keywords = bundle.getString("keywords");
            haveSecondColumn = bundle.getBoolean("SecondColumnParams", false);
            secondColumnParams = bundle.getString("SecondColumnParams");
            containerSign = bundle.getString("sign_of_listcontainer");
            // A non-empty secondColumnParams, or "sub_column=1" inside mxu_params, marks the
            // column as having sub-columns. onLoadMore then builds its query from the tag,
            // keywords and column fields instead of passing mxu_params through.
            if (!TextUtils.isEmpty(secondColumnParams) || (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("sub_column=1"))) {
                haveSecondColumn = true;
            }
            first = bundle.getString("params");
            searchSign = bundle.getString("searchSign");
            // A missing or empty searchSign argument falls back to the module's attrs/searchSign,
            // and an empty result means no search header.
            if (searchSign == null || "".equals(searchSign)) {
                searchSign = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
            }
            if (isSearchBarHidden == null || "".equals(isSearchBarHidden)) {
                isSearchBarHidden = ConfigureUtils.getMultiValue(module_data, "attrs/isSearchBarHidden", "");
            }
            // getInt returns 0 when the key is absent, so only an explicit 1 counts as a container
            // page.
            isFromListContainer = bundle.getInt("isFromListContainer");
            menuHeight = bundle.getInt(Constants.MENU_HEIGHT);

            // Global switch for favorites: "1" stores them over the network in onStoreAction; any
            // other value, including the default "0", stores them in the local database.
            isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");

            statiticsPreAction_tab = bundle.getString("Statitics_TAB_Action");
            statiticsPreAction_column = bundle.getString("Statitics_Column_Action");
            isOpenColumn = bundle.getBoolean("isOpenColumn");
            if (module_data != null) {
                // For example, a column action "news" with isOpenColumn stores "news_列表";
                // otherwise the tab action is stored as it is.
                module_data.put("Statitics_Action_Name", isOpenColumn ? statiticsPreAction_column + "_列表" : statiticsPreAction_tab);
            }
        }
        // Fallback order: attrs/menuActualHeight, then attrs/menuHeight, then 0; modules for which
        // isMoreModule(sign) is true keep 0.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {//无menuheight则取config
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    @Override
    protected void destoryRequest() {

    }

    @Override
    public void goBack() {

    }

    /**
     * Does nothing when there is no player, so refresh, hide, pause and a new tap can all call it;
     * clearing the field also stops scroll forwarding from using a destroyed player.
     */
    private void destoryListVideoPlayer() {
        if (listVideoPlayer == null) {
            return;
        }
        listVideoPlayer.onDestroy();
        listVideoPlayer = null;
    }

    private void initView() {
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.mix11_sub_home_layout, null);
        swipeRefreshLayout = mContentView.findViewById(R.id.mix11_swipe_refresh_layout);
        // The menu height reaches the list layout converted from dp to pixels.
        mListViewLayout = new ListViewLayout(mContext, null, 0, Util.dip2px(menuHeight));
        mListViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // The helper shares the list layout and drives the refresh header animation, the subscribe
        // view and the header data built from each response.
        mixHelper = new ModMixListStyle11Helper(mContext, module_data, mListViewLayout);
        mAdapter = new ModMixListStyle11Adapter(mContext, null, fdb, 0, this, sign);
        mListViewLayout.setListLoadCall(this);
        if (!TextUtils.isEmpty(searchSign)) {
            addNewsSearchLayout();
        }
        // mixHelper and the adapter above were built with the earlier module_data value; only
        // setModuleData below sees the value loaded here.
        if (module_data == null && !TextUtils.isEmpty(sign) && !TextUtils.equals("web", sign)) {
            module_data = ConfigureUtils.getModuleData(sign);
        }

        mAdapter.setModuleData(module_data, ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", "")));
        // A failure while attaching the adapter is printed and ignored, and view setup goes on.
        try {
            mListViewLayout.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mListViewLayout.setEmptyImage(R.drawable.mxu_no_data_icon);
        // The list's own pull-refresh and load-more start off; swipeRefreshLayout handles the
        // pull-down, and load-more is turned on after each response according to page size.
        mListViewLayout.setPullRefreshEnable(false);
        mListViewLayout.setPullLoadEnable(false);
        int colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8");
        swipeRefreshLayout.setColorSchemeColors(colorScheme);
        swipeRefreshLayout.addView(mListViewLayout);

        // Taps on video items go to imgListener, which builds the floating player.
        mAdapter.setVideoParent(imgListener);
        initScrollToTopBtn();
        openInstantlyRefresh = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openInstantlyRefresh", "0"));
    }


    /**
     * Reverses clickRefresh by animating the header from 60 to 0 over 100 ms; because it returns
     * early when no refresh is running, the response handlers can call it every time.
     */
    private void stopRefresh() {
        if (!isRefreshing) {
            return;
        }
        isRefreshing = false;
        ValueAnimator animator = ValueAnimator.ofInt(60, 0);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mixHelper.updateRefreshHeader(value);
            }
        });
        animator.start();
    }



    /**
     * Each map pairs a list layout with the search header text view that should show the first
     * item's title; addNewsSearchLayout fills it.
     */
    private List<Map<DataListView, TextView>> searchList = new ArrayList<>();
    /**
     * Taken from the current video player in imgListener; the list's scroll listener forwards
     * every event to it.
     */
    private BaseListVideoPlayer.IListScrollListener listScrollListener;//列表的接口

    /**
     * Refresh started by code: it scrolls to the last header, opens the header from 0 to 60 over
     * 100 ms, and only then asks the list layout to refresh.
     */
    public void clickRefresh() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        // With three header views this targets position 2, the last header.
        setListViewPos(mListViewLayout.getListView().getHeaderViewsCount() - 1);
        ValueAnimator animator = ValueAnimator.ofInt(0, 60);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mixHelper.updateRefreshHeader(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts the refresh only after the header has fully opened.
                mListViewLayout.onRefresh();
            }
        });
        animator.start();
    }


    //初始化悬浮按钮
    private void initScrollToTopBtn() {
        // Builds a 40 dp square button placed 15 dp from the right and (menuHeight + 30) dp from
        // the bottom; for example, a menuHeight of 50 puts it 80 dp up.
        suspensionButtonOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/suspensionButtonOutLink", "");
        scrollToTopBtn = new ImageView(mContext);
        Util.setVisibility(scrollToTopBtn, View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        lp.rightMargin = Util.dip2px(15);
        lp.bottomMargin = Util.dip2px(menuHeight + 30);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(mContext, scrollToTopBtn, R.drawable.mix11_back_top);
        mContentView.addView(scrollToTopBtn, lp);
        // At first the button is visible only when an out link is configured; without one,
        // resetTopBtn controls it when showBackTop is on.
        Util.setVisibility(scrollToTopBtn, !TextUtils.isEmpty(suspensionButtonOutLink) ? View.VISIBLE : View.GONE);
        showBackTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showBackTop", "0"));
    }

    //设置悬浮按钮显示/隐藏
    private void resetTopBtn(int firstVisibleItem) {
        // With an out link set, the button is never toggled here and stays visible whatever the
        // scroll position.
        if (showBackTop && TextUtils.isEmpty(suspensionButtonOutLink)) {
            //判断当前滚动到不同位置时悬浮按钮的显示隐藏
            if (firstVisibleItem == 0) { // 滚动到第1页面，隐藏按钮。
                scrollToTopBtn.setVisibility(View.GONE);
            } else {//除此，都显示
                scrollToTopBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setListener() {
        // Scroll events go to the video player first, so the floating video can follow the list
        // before the button and column bar are updated.
        mListViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listScrollListener != null) {
                    listScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                resetTopBtn(firstVisibleItem);
                //swipeRefreshLayout能够滑动更新的前提条件：1.列表至首位；2.onScroll至第一header位置；
                boolean canSwipeRefresh = swipeRefreshEnable();
                swipeRefreshLayout.setEnabled(canSwipeRefresh);
                // At item 0 the column listener is not called at all, so it keeps its last state.
                if (firstVisibleItem == 0) {
                    return;
                }
                // The column bar shows once the first visible item reaches the last header. With
                // three headers, item 1 reports false and items 2 and up report true.
                if (firstVisibleItem >= (((ListView) view).getHeaderViewsCount() - 1) && firstVisibleItem != 0) {//滚动到第二header位置,滑动到数据列表才回调显示落焦框
                    //表明已滚动到第二个头部的位置
                    if (onScrollYListener != null) {
                        onScrollYListener.setOnShowColumnListener(true);
                    }
                } else {//边界值
                    if (onScrollYListener != null) {
                        onScrollYListener.setOnShowColumnListener(false);
                    }
                }
            }
        });

        scrollToTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(suspensionButtonOutLink)) {
                    // Without an out link the button scrolls back to the first row.
                    setListViewPos(0);
                } else {
                    Go2Util.goTo(mContext, "", suspensionButtonOutLink, "", null);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared by the success and error handlers in loadDataFromUrl.
                swipeRefreshLayout.setRefreshing(true);
                onLoadMore(mListViewLayout, true);
            }
        });
    }

    /**
     * 首个可见位置，且在滑动至头部时才允许
     */
    private boolean swipeRefreshEnable() {
        boolean enable = false;
        // An empty list, or one with no child views yet, never allows a swipe refresh.
        if (mListViewLayout.getListView() == null || mListViewLayout.getListView().getChildCount() <= 0) {
            return enable;
        }
        boolean firstVisibleEnable = mListViewLayout.getListView().getFirstVisiblePosition() == 0;
        // Position 0 must also have its top edge exactly at 0 px; a partly scrolled first row does
        // not count.
        boolean topVisibleEnable = mListViewLayout.getListView().getChildAt(0).getTop() == 0;
        if (firstVisibleEnable && topVisibleEnable) {
            enable = true;
        }
        return enable;
    }

    private void setListViewPos(final int pos) {
        try {
            // Posted to the list's message queue so it runs after pending layout; the smooth
            // scroll is followed by setSelection, which jumps straight to the position.
            mListViewLayout.getListView().post(new Runnable() {
                @Override
                public void run() {
                    mListViewLayout.getListView().smoothScrollToPosition(pos);
                    mListViewLayout.getListView().setSelection(pos);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //实现列表首次打开默认定位到设置指定的第几个位置
    private void scrollToFirst() {
        // Runs after the first display from the cache or the network, and moves to the first data
        // row after the headers; it moves only once, then the flag blocks it.
        if (isFirstScroll && currentPosition != 0) {
            setListViewPos(mListViewLayout.getListView().getHeaderViewsCount());
            isFirstScroll = false;
        }
    }

    private void initData() {
        // Set before the outlink check, so an outlink column is never retried from
        // setUserVisibleHint even though it loads nothing.
        dataIsInView = true;
        if (TextUtils.equals("mxu_outlink", mxu_params)) {//子栏目为外链
            return;
        }
        onLoadMore(mListViewLayout, true);
    }

    @SuppressLint("NewApi")
    private void initReadNews() {
        // Only readNewsStyle 1 binds the speech service by reflection. A non-null result from
        // "ExitsSpeechFile" marks the service as present, and any exception leaves the flag null.
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
        if (readNewsStyle == 1) {
            try {
                ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{Context.class, int.class, String.class}, mContext, readNewsStyle, sign);
                Object speechServices = ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{});
                if (speechServices != null) {
                    isExistSpeechService = true;
                }
            } catch (Exception e) {
            }
        }
        // Matches the unregister call in onDetach; events reach onEventMainThread.
        EventUtil.getInstance().register(this);
        GuideDialog.checkNeedGuide(
                sign,
                module_data,
                mContext,
                "guide_1080_1920_mixlist_style1");
    }

    @Override
    public void onLoadMore(DataListView listLayout, boolean isRefresh) {
        // A refresh drops the video player, resets the offset, rebuilds the subscribe header and
        // asks for ad-hub data unless isShowAD suppresses it.
        if (isRefresh) {
            destoryListVideoPlayer();
            offset = 0;
            mAdapter.setCompSubscirbeBase(mixHelper.getComSubscribeView(statiticsPreAction_tab+"_"+statiticsPreAction_column));
            if (isShowAD) {
                // The callback can arrive later; viewUpdate true starts one full refresh, and
                // isShowAD false keeps that refresh from asking for ad-hub data again.
                mixHelper.adHubDataAccept(sign, column_name, mxu_params, new ModMixListStyle11Helper.AdResponseListener() {
                    @Override
                    public void adResponse(Object obj, Boolean viewUpdate) {
                        if (viewUpdate) {
                            //收到信号，重新加载
                            isShowAD = false;
                            onLoadMore(listLayout, true);
                            return;
                        }
                        // A list becomes the adapter's ad-hub rows; a single bean becomes the
                        // slide ad used by the next mixHelper.adapterData call.
                        if (obj instanceof ArrayList) {
                            //添加广告
                            mAdapter.setAdHubData((ArrayList<NewsBean>) obj);
                            adHubBeans = (ArrayList<NewsBean>) obj;
                        }
                        if (obj instanceof NewsBean) {
                            slideAdBean = (NewsBean) obj;
                        }
                    }
                });
            }
            isShowAD = true;
        } else {
            // The load-more offset counts server items only. An ad-hub ad counts when its position
            // is at most the adapter count plus one: with 22 rows and ads at 5 and 30, only the
            // first counts, giving 21.
            if (Variable.IS_OPEN_ADHUB) {
                int hubDuplicationCount = 0;
                for (int index = 0; index < adHubBeans.size(); index++) {
                    NewsBean adData = (NewsBean) adHubBeans.get(index);
                    if ((mAdapter.getCount() + 1) >= adData.getAdPos()) {
                        hubDuplicationCount++;
                    }
                }
                offset = mAdapter.getCount() - hubDuplicationCount;
            } else {
                offset = mAdapter.getCount();
            }
            if (mAdapter.getCompSubscirbeBase() != null) {
                // The subscribe view takes one row, so it lowers the offset by one more, for
                // example from 21 to 20.
                offset = offset >= 0 ? offset - 1 : offset;
            }
            if (adBeans != null && adBeans.size() > 0) {
                int duplicationCount = 0;
                // Inline ads count when their position is at most the adapter count, with no +1
                // here; ads at 3 and 10 with 22 rows lower the offset by 2.
                for (int index = 0; index < adBeans.size(); index++) {
                    NewsBean fly_ad = (NewsBean) adBeans.get(index);
                    if (mAdapter.getCount() >= fly_ad.getAdPos()) {
                        duplicationCount++;
                    }
                }
                offset -= duplicationCount;
            }
        }

        String params = "";
        // Without sub-columns mxu_params is sent as it stands, and the column id is parsed out of
        // it. Otherwise a selected sub tag replaces the column, or keywords make a search query.
        // Any column id and name are then added; for example, column_id 12 with no name, tag or
        // keywords gives "&column_id=12".
        if (!TextUtils.isEmpty(mxu_params) && !haveSecondColumn) {
            params = mxu_params;
            audio_column_id = column_id = getColumnId();
        } else {
            TagBean subTag = mListViewLayout.getSubTag();
            if (subTag != null) {//如果头里面有tag，取tag的id
                column_id = subTag.getId();
                column_name = subTag.getName();
                audio_column_id = column_id;
            } else {
                if (!TextUtils.isEmpty(keywords)) {//搜索
                    params = "&a=xs_get_content&title=" + EncodeUtils.urlEncode(keywords) + "&search_text=" + EncodeUtils.urlEncode(keywords);
                } else if (!TextUtils.isEmpty(column_id)) {
                    audio_column_id = column_id;
                }
            }
            if (!TextUtils.isEmpty(column_id)) {
                params += "&column_id=" + column_id;
            }
            if (!TextUtils.isEmpty(column_name)) {
                params += "&column_name=" + EncodeUtils.urlEncode(column_name);
            }
        }

        // api_data is loaded lazily from the module config; without a usable sign the list goes to
        // showContentView(false) and no request is made.
        if (api_data == null) {
            if (!TextUtils.isEmpty(sign) && !TextUtils.equals("web", sign)) {
                module_data = ConfigureUtils.getModuleData(sign);
                api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
            } else {
                showContentView(false, mListViewLayout);
                return;
            }
        }
        // For example, offset 20 and params "&column_id=12" give content_url +
        // "&offset=20&column_id=12"; the same string is the cache key in loadDataFromDB and
        // loadDataFromUrl.
        String url = ConfigureUtils.getUrl(api_data, "content_url") + "&offset=" + offset + params;
        if (isRefresh) {
            offset = 0;
            // Runs alongside the content request; a valid response replaces adBeans, while an
            // invalid one or a failure (no error listener) keeps the old list.
            String ad_url = ConfigureUtils.getUrl(api_data, "ad_news") + "&colid=" + column_id;
            DataRequestUtil.getInstance(mContext).request(ad_url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        return;
                    }
                    List<NewsBean> ad = NewsJsonUtil.getNewsAdBean(response);
                    adBeans.clear();
                    adBeans.addAll(ad);
                }
            }, null);
        }
        int delay_time = 100;
        // A first refresh with an empty adapter shows the cached copy first; when the cache exists
        // the network request waits 1500 ms, otherwise 100 ms.
        if (isRefresh && mAdapter.isEmpty()) {
            delay_time = loadDataFromDB(url, isRefresh);
        }
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                // The request is made from a scheduled pool thread after the delay; url and
                // isRefresh are captured, but offset is read again when the response is parsed.
                loadDataFromUrl(url, isRefresh);
            }
        }, delay_time);


    }

    private int loadDataFromDB(String url, boolean isRefresh) {
        // The cache holds the raw JSON of the last successful refresh for this exact URL.
        DBListBean db_data = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (db_data != null) {
            ArrayList<NewsBean> data = NewsJsonUtil.getNewsList(fdb, db_data.getData(), offset, "");
            mAdapter.clearData();
            mListViewLayout.setRefreshTime(db_data.getSave_time());
            mAdapter.appendData(data);
            mixHelper.adapterData(db_data.getData(), slideAdBean, mListViewLayout);
            mListViewLayout.showData(false);
            refreshSearchHintText();
            scrollToFirst();
            stopRefresh();
            // Cached data on screen delays the network request to 1500 ms.
            return 1500;
        }
        return 100;
    }

    private void loadDataFromUrl(String subUrl, boolean isRefresh) {
        DataRequestUtil.getInstance(mContext).request(subUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Refresh indicators are cleared before the empty check, so an empty response
                // still ends the spinner but leaves the list as it was.
                stopRefresh();
                swipeRefreshLayout.setRefreshing(false);
                if (Util.isEmpty(response)) {
                    return;
                }
                // Validation tips only pop up while the page is visible to the user.
                if (getUserVisibleHint()) {
                    showValidateTip(response);
                }
                if (isRefresh) {
                    loadedId = "";
                    loadedCount = 0;
                    // Only refresh responses are cached, keyed by the request URL, so the next
                    // cold start can show them through loadDataFromDB.
                    Util.save(fdb, DBListBean.class, response, subUrl);
                }

                ArrayList<NewsBean> data = NewsJsonUtil.getNewsList(fdb, response, offset, loadedId);
                loadedId = NewsJsonUtil.getLoadedId();
                loadedCount += NewsJsonUtil.getLoadedCount();
                // A refresh clears the rows and rebuilds the header data even when the new page is
                // empty; load-more with no items only shows the "no more data" toast.
                if (isRefresh) {
                    mAdapter.clearData();
                    mListViewLayout.updateRefreshTime();
                    mixHelper.adapterData(response, slideAdBean, mListViewLayout);
                } else if (data.size() == 0) {
                    CustomToast.showToast(mContext, R.string.mix_no_more_data, 0);
                }
                if (data.size() > 0) {
                    if (isRefresh) {
                        // Inline ads are attached only with the first page, and later pages pass
                        // null.
                        mAdapter.setExData(adBeans);
                    } else {
                        mAdapter.setExData(null);
                    }
                    mAdapter.appendData(data);
                    if (isExistSpeechService != null) {
                        // Speech reading starts from the first new item, with all adapter items
                        // and the current audio column id.
                        mNewsAsyncTask = new Mix11NewsAsyncTask(data.get(0), mAdapter.getItems(), audio_column_id);
                        mNewsAsyncTask.execute();
                    }
                }
                refreshSearchHintText();
                // Load-more is enabled only when this page returned at least
                // Variable.DEFAULT_COUNT items, so a short page ends paging.
                mListViewLayout.setPullLoadEnable(NewsJsonUtil.getLoadedCount() >= Variable.DEFAULT_COUNT, false);
                mListViewLayout.showData(true);
                // When the search bar is configured as hidden, each refresh scrolls the list down
                // by the header height, and 100 ms later moves any floating video up by the same
                // amount.
                if (isRefresh && !TextUtils.isEmpty(searchSign) && topSearchView != null && TextUtils.equals("1", isSearchBarHidden)) {
                    mListViewLayout.getListView().setSmoothScroll(new XListView.OnExtraHeaderSmoothScrollListener() {

                        @Override
                        public void SmoothScroll() {
                            final int viewHeight = topSearchView.getMeasuredHeight();
                            mListViewLayout.getListView().smoothScrollBy(viewHeight, 100);
                            Util.getHandler(mContext).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (listVideoPlayer != null) {
                                        listVideoPlayer.moveFloatContainer(-viewHeight);
                                    }
                                }
                            }, 100);
                        }
                    });
                }
                scrollToFirst();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the indicators are cleared and the list is shown with whatever it
                // held before.
                stopRefresh();
                swipeRefreshLayout.setRefreshing(false);
                mListViewLayout.showData(true);
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private void showValidateTip(String code) {
        // Shows the server's tip in one alert per fragment, and never while an earlier dialog is
        // still showing.
        if (!TextUtils.isEmpty(NewsJsonUtil.getValidatebyTip(code)) && !hasShow) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            hasShow = true;
            dialog = MMAlert.showAlert(mContext, null, NewsJsonUtil.getValidatebyTip(code),
                    "提示", null, "取消", null, false, false);
        }
    }

    public void refreshSearchHintText() {
        if (searchList != null) {
            for (Map<DataListView, TextView> map : searchList) {
                // Only a search header registered for this list layout is updated, and only when
                // the adapter has at least one item.
                if (map.get(mListViewLayout) != null && mAdapter != null && mAdapter.getCount() > 0) {
                    String hint_title = ((ItemBaseBean) mAdapter.getItem(0)).getTitle();
                    TextView textView = map.get(mListViewLayout);
                    textView.setText(hint_title);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page becomes visible without a load, it loads if the adapter exists
        // and is empty; before view creation mAdapter is null and nothing happens.
        if (isVisibleToUser && !dataIsInView) {//切换时，如果数据未请求，则请求
            if (mAdapter != null && mAdapter.getCount() == 0) {
                initData();
            }
        }
        if (!isVisibleToUser) {
            // Hiding the page always destroys the video player.
            destoryListVideoPlayer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // parent is the FrameLayout added to rootLayout that imgListener gives to each new video
        // player.
        parent = new FrameLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(params);
        rootLayout.addView(parent);
        return rootLayout;
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // A "refresh" event for this sign only redraws the rows; it does not reload data.
        if (EventUtil.isEvent(event, sign, "refresh")) {
            mAdapter.notifyDataSetChanged();
        } else if (EventUtil.isEvent(event, "ReadNewsService", "refrashitem")) {
            mNowNewsId = (String) event.object;
            mAdapter.notifyDataSetChanged();
        }
    }

    private String getColumnId() {
        // Returns the value of the first pair containing "column_id=" with that text removed; for
        // example, "a=1&column_id=12" gives "12", and no such pair gives null.
        if (TextUtils.isEmpty(mxu_params)) {
            return null;
        }
        String[] pairs = mxu_params.split("&");
        String id = null;
        if (pairs != null && pairs.length > 0) {
            for (int index = 0; index < pairs.length; index++) {
                String param = pairs[index];
                if (param.contains("column_id=")) {
                    id = param.replace("column_id=", "");
                    break;
                }
            }
        }
        return id;
    }

    /**
     * 如果返回false,那么不响应上级返回事件
     */
    public boolean canGoBack() {
        // Returns false only when the header is a slider not on its first page.
        return mAdapter.getHeaderView() == null || !(mAdapter.getHeaderView() instanceof SliderImageViewBase) || ((SliderImageViewBase) mAdapter.getHeaderView()).getCurrentPos() == 0;
    }

    //请求二级栏目，无数据或失败时直接加载列表
    private void loadSubTag() {
        String column_url = ConfigureUtils.getUrl(api_data, "column_url", null);
        // Without secondColumnParams the URL is built from fid and name, for example column_url +
        // "&fid=12&name=News"; otherwise the params are appended, adding "&" unless the URL ends
        // with "?".
        String url = TextUtils.isEmpty(secondColumnParams) ? column_url + "&fid=" + column_id + "&name=" + column_name
                : column_url + (column_url.endsWith("?") ? "" : "&") + secondColumnParams;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<TagBean> tagBeans = JsonUtil.getTagBeanList(response);
                if (tagBeans != null && tagBeans.size() != 0) {
                    List<TabData> tabs = new ArrayList<>();
                    for (int index = 0; index < tagBeans.size(); index++) {
                        tabs.add(new TabData(tagBeans.get(index).getName(), tagBeans.get(index)));
                    }
                    // Sub tags become tabs with the first one selected; an empty list or a failed
                    // request loads the list straight away instead.
                    mListViewLayout.setSubTagDates(tabs, 0, 0);
                } else {
                    onLoadMore(mListViewLayout, true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                onLoadMore(mListViewLayout, true);
            }
        });
    }

    private ViewGroup parent;

    private IListVideoPlayer listVideoPlayer;
    /**
     * Only one player exists at a time: the old one is destroyed, and a new one is sized to the
     * tapped view and fed the ListVideoBean stored in the view's tag. Its scroll and header-reset
     * listeners are wired into the list.
     */
    View.OnClickListener imgListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            destoryListVideoPlayer();
            listVideoPlayer = new BaseListVideoPlayer();
            listVideoPlayer.setIsBaseCardItemView(true);
            listVideoPlayer.initVideoView(mContext, module_data, view.getMeasuredWidth(), view.getMeasuredHeight());
            listVideoPlayer.setParent(parent);
            listVideoPlayer.setFragmentParent(tintManager, rootLayout);
            listScrollListener = listVideoPlayer.getScrollListener();
            mListViewLayout.setResetListHeaderListener(listVideoPlayer.getResetHeaderListener());
            ListVideoBean playInfo = (ListVideoBean) view.getTag();
            listVideoPlayer.setPlayInfo(playInfo, isFromListContainer == 1 ? containerSign : sign);
            listVideoPlayer.startMoveFloatContainer(view, true);
            // The statistics event is sent only when a column action name was passed in.
            if (!TextUtils.isEmpty(statiticsPreAction_column)) {
                ThirdStatisticsUtil.onNormalAction(mContext, playInfo.getTitle(), isOpenColumn ?
                        statiticsPreAction_column + "_列表" : statiticsPreAction_tab, playInfo.getVideoId(), "视频", "视频观看");
            }
        }
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The change is forwarded only when a player with a live video player exists.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
    }

    private void addNewsSearchLayout() {
        String searchType = ConfigureUtils.getMultiValue(module_data, "attrs/searchType", "0");
        // Type "1" uses a 48 dp header whose text shows the first item's title and an optional
        // contribute button. Any other type uses a 55 dp header showing today's month, day and
        // weekday.
        if ("1".equals(searchType)) {
            topSearchView = LayoutInflater.from(mContext).inflate(R.layout.mix11_extra_search_header2, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(48));
            topSearchView.setLayoutParams(params);
            // The header is given to the list as an extra header, with the same height as its
            // layout params.
            mListViewLayout.getListView().setExtraHeaderView(topSearchView, Util.toDip(48));

            TextView textView = topSearchView.findViewById(R.id.mix1_search_text);
            Map<DataListView, TextView> map = new HashMap<>();
            map.put(mListViewLayout, textView);
            // Registering the text view lets refreshSearchHintText update it after every load.
            searchList.add(map);
            RelativeLayout search_content_ll = topSearchView.findViewById(R.id.search_content_ll);
            RelativeLayout search_left_btn = topSearchView.findViewById(R.id.search_left_btn);

            search_content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Go2Util.goTo(mContext, Go2Util.join(searchSign, "", null), null, null, null);
                }
            });
            //顶部搜索框 填充第一个列表数据热词
            if (mAdapter != null && mAdapter.getCount() > 0) {
                ItemBaseBean itemBaseBean = (ItemBaseBean) mAdapter.getItem(0);
                textView.setText(itemBaseBean.getTitle());
            }
            String isShowEdit = ConfigureUtils.getMultiValue(module_data, "attrs/isShowEdit", "0");
            // The header is visible in both cases; only the contribute button depends on
            // attrs/isShowEdit being "1".
            if (isShowEdit.equals("1")) {
                topSearchView.setVisibility(View.VISIBLE);
                search_left_btn.setVisibility(View.VISIBLE);
            } else {
                topSearchView.setVisibility(View.VISIBLE);
                search_left_btn.setVisibility(View.GONE);
            }
            search_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Target module sign comes from attrs/editJumpModuleSign, defaulting to
                    // "contribute".
                    String contribute_sign = ConfigureUtils.getMultiValue(module_data, "attrs/editJumpModuleSign", "contribute");

                    Bundle bundle = new Bundle();
                    bundle.putString("sign", contribute_sign);

                    Go2Util.startDetailActivity(mContext, contribute_sign, "ModContributeStyle6Edit", null, bundle);
                }
            });
        } else {
            topSearchView = LayoutInflater.from(mContext).inflate(R.layout.mix11_extra_search_header, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(55));
            topSearchView.setLayoutParams(params);
            mListViewLayout.getListView().setExtraHeaderView(topSearchView, Util.toDip(55));
            TextView time_text = topSearchView.findViewById(R.id.time_text);
            LinearLayout search_content_ll = topSearchView.findViewById(R.id.search_content_ll);
            Util.setText(time_text, DataConvertUtil.timestampToString(System.currentTimeMillis(), "MM月dd日") + " " + DataConvertUtil.getNowWeek());
            search_content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Go2Util.goTo(mContext, Go2Util.join(searchSign, "", null), null, null, null);
                }
            });

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Matches the register call in initReadNews.
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page always tears down the floating video.
        destoryListVideoPlayer();
    }

    /********************网络收藏和本地收藏单独处理****************************************/
    public void onStoreAction(Bundle bundle) {
        String id = bundle.getString("id", "");
        String module_id = bundle.getString("module_id", "");
        String title = bundle.getString("title", "");
        String pic1 = bundle.getString("pic1", "");
        String comment_count = bundle.getString("comment_count", "");
        // The favored flag from the bundle tells the handlers whether this call adds or removes
        // the favorite.
        isFavor = bundle.getBoolean("share_is_favor");

        // Cloud favorites send a FavorBean in which module_id fills the app, module and module-id
        // fields and the title also serves as the brief.
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            FavorBean mFavorBean = new FavorBean();
            mFavorBean.setApp_uniqueid(module_id);
            mFavorBean.setMod_uniqueid(module_id);
            mFavorBean.setContent_id(id);
            mFavorBean.setTitle(title);
            IndexPicBean indexPicBean = new IndexPicBean();
            indexPicBean.setUrl(pic1);
            mFavorBean.setIndexpic(indexPicBean);
            mFavorBean.setModule_id(module_id);
            String content_url = bundle.getString("content_url", "");
            mFavorBean.setContent_url(content_url);
            mFavorBean.setBrief(title);
            // From the toasts, the first listener handles a finished add and the second a finished
            // removal; each updates isFavor.
            FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, mFavorBean, new FavoriteUtil.FavorListener() {
                        @Override
                        public void success(String favor_id) {
                            ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
                            isFavor = true;
                            CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                        }

                        @Override
                        public void error() {
                            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                        }

                    }
                    , new FavoriteUtil.FavorListener() {
                        @Override
                        public void success(String message) {
                            isFavor = false;
                            CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                        }

                        @Override
                        public void error() {
                            CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
                        }
                    });
        } else {
            Map<String, String> favorMap = new HashMap<>();
            favorMap.put("id", id);
            favorMap.put("module_id", module_id);
            // Local favorites need a non-empty title; without one only the "add failed" toast is
            // shown, and a blank comment count is stored as "0".
            if (!TextUtils.isEmpty(title)) {
                favorMap.put("title", title);
                favorMap.put("pic1", pic1);
                favorMap.put("comment_count", TextUtils.isEmpty(comment_count) ? "0" : comment_count);
                FavoriteUtil.handlerFavor(isFavor, fdb, favorMap, new FavoriteUtil.HandleFavor() {
                    @Override
                    public void removeFavorite() {
                        isFavor = false;
                        CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);

                    }

                    @Override
                    public void addFavorite() {
                        ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
                        isFavor = true;
                        CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                    }
                });
            } else {
                CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
            }
        }
    }

    private void getAdhubData(int arg1, int arg2) {
    }


}
