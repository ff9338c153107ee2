/*
 * Loads a list of spot sort columns and shows one ModSpotStyle6SortFragment page per column in a
 * pager, with a scaling tab strip only when there are two or more columns. getContentView reads
 * the arguments and inflates the layout, then getAppModuleData requests the column list. A valid
 * response is cached and passed to adapterModuleData; a failed request falls back to the cached
 * copy or to showDefaultFragment. Separately, getMemberGroup asks the server whether the logged-in
 * user has report rights, and the answer shows or hides the menu icon that opens the spot list
 * screen. The onDestroy flag makes late list callbacks return without touching the released views.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.Spot6SortPagerAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.fragment.ModSpotStyle6SortFragment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModSpotStyle6Fragment extends BaseSimpleFragment {

    /**
     * Created on the first successful or default load and kept afterwards, so null here means the
     * pages are not built yet; onResume and setUserVisibleHint rely on that.
     */
    private Spot6SortPagerAdapter adapter;
    /**
     * The same list instance is handed to the adapter; adapterModuleData clears and refills it,
     * while showDefaultFragment only appends to it.
     */
    private List<ModSpotStyle6SortFragment> fragmentList;

    private RelativeLayout mRlTitleView;
    private int selectedColor;
    /**
     * Parsed columns, read by the navigator adapter each time it builds a title.
     */
    private ArrayList<SpotTypeBean> columnContent;
    private MagicIndicator titleView;
    private MyViewPager mViewPager;
    private TagBean tagBean;
    /**
     * Holds "&sid=<tag id>" only when the two-argument constructor got a tag with a non-empty id;
     * otherwise it stays null and is still sent as mxu_params.
     */
    private String params;
    private String mColumnName;
    private String columnId;//传入过来的栏目id
    private int searchActionBarBg;
    private int searchActionBarTitleColor;
    /**
     * True only when module_data has attrs/isShowSearch equal to "1"; only the first page receives
     * it.
     */
    private boolean isShowSearch;
    /**
     * Bottom padding in dip that keeps the content clear of the bottom menu.
     */
    private int menuHeight;
    /**
     * Cleared when the view is built and set at the very end of onDestroy; the list request and
     * its callbacks test it first.
     */
    private boolean onDestroy = false;

    /**
     * For a tag whose id is "12", params becomes "&sid=12"; a null tag or empty id leaves params
     * null.
     */
    public ModSpotStyle6Fragment(Map<String, String> module_data, TagBean tagBean) {
        this.module_data = module_data;
        this.tagBean = tagBean;
        if (null != tagBean) {
            if (!Util.isEmpty(tagBean.getId())) {
                params = "&sid=" + tagBean.getId();
            }
        }
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public ModSpotStyle6Fragment() {

    }

    private ImageView icon_spot6_menu_list;
    /**
     * Result of the last rights request; decides whether the menu icon is visible.
     */
    private boolean hasReportRight;
    /**
     * Read as an int argument; 1 hides the action bar, any other value (0 when absent) keeps it.
     */
    private int isFromListContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads assume arguments were set; a missing key reads as 0.
        searchActionBarBg = getArguments().getInt("ActionBarBg");
        searchActionBarTitleColor = getArguments().getInt("ActionBarTitleColor");
        Bundle bundle = mActivity.getIntent().getBundleExtra("extra");
        // sign stays the module's own (from the arguments) when the launching intent has no
        // "extra" bundle, as in the launcher.
        sign = bundle != null ? bundle.getString("sign") : sign;
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Rights are fetched only when the page becomes visible, the pages exist, a user token is
        // present and no right has been granted yet.
        super.setUserVisibleHint(isVisibleToUser);
        if (hasReportRight || !isVisibleToUser || adapter == null || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        getMemberGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == adapter) {
            return;
        }
        // A user who logged out loses the icon at once; a user who logged in without a known right
        // triggers a new request, and the icon stays hidden until its response says otherwise.
        if (hasReportRight && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            hasReportRight = false;
            icon_spot6_menu_list.setVisibility(View.GONE);
        } else if (!hasReportRight && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            getMemberGroup();
            icon_spot6_menu_list.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // An empty column_name keeps whatever title the base class set.
        if (!TextUtils.isEmpty(mColumnName)) {
            actionBar.setTitle(mColumnName);
        }
        if (isFromListContainer == 1) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (getArguments() != null) {
            // This value is kept only for "more" modules; other modules take the height from the
            // configuration below.
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);

            columnId = getArguments().getString("id");
            String paramsValue = getArguments().getString("mxu_params");
            // columnId is resolved in order: the "id" argument, then "id" inside mxu_params, then
            // "column_id".
            if (TextUtils.isEmpty(columnId) && getArguments().containsKey("mxu_params")) {
                Map<String, String> paramsMap = Go2Util.parseParams(paramsValue);
                if (paramsMap != null && paramsMap.size() > 0) {
                    columnId = paramsMap.get("id");
                }
            }
            if (TextUtils.isEmpty(columnId) && getArguments().containsKey("column_id")) {
                columnId = getArguments().getString("column_id");
            }

            mColumnName = getArguments().getString("column_name");
            isFromListContainer = getArguments().getInt("isFromListContainer");
        }
        if (!ConfigureUtils.isMoreModule(sign)) {
            // Falls back from attrs/menuActualHeight to attrs/menuHeight and finally to 0.
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        String showSearch = ConfigureUtils.getMultiValue(module_data, "attrs/isShowSearch", "0");
        // Any value other than "1", including a missing one that defaults to "0", turns search
        // off.
        if (!Util.isEmpty(showSearch) && TextUtils.equals("1", showSearch)) {
            isShowSearch = true;
        } else {
            isShowSearch = false;
        }
        // Reset so that a view rebuilt after onDestroy can load data again.
        onDestroy = false;
        mContentView = mLayoutInflater.inflate(R.layout.spot6_fragment_layout, null);
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        icon_spot6_menu_list = mContentView.findViewById(R.id.icon_spot6_menu_list);
        initBaseViews(mContentView);
        showProgressView(false, mContentView);
        initViews();
        setListener();
        // The list must exist before the request starts, since both callbacks add pages to it.
        fragmentList = new ArrayList<>();
        getAppModuleData();
        return mContentView;
    }

    private void setListener() {
        // The retry view comes from the base class and may be absent; clicking it shows the
        // progress view again and repeats the whole request.
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    showProgressView(false, mContentView);
                    getAppModuleData();
                }
            });
        }
    }

    private void getAppModuleData() {
        if (onDestroy) return;
        // The cached entry is looked up before the request starts, so the error listener can reuse
        // it without another lookup.
        final String url = ConfigureUtils.getUrl(api_data, "get_tuwenol_sort");
        final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (onDestroy) return;
                // A response is used only when it is JSON and passes validation; it is then stored
                // under the same url as the cache key before the pages are built.
                if (JsonUtil.isJson(response) && ValidateHelper.isValidData(mContext, response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    showContentView(false, mContentView);
                    adapterModuleData(response);
                } else {
                    showDefaultFragment();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (onDestroy) return;
                // On failure the last cached response is shown; with no cache the single default
                // page is used.
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showDefaultFragment();
                }
            }
        });
    }

    /**
     * Reached when the response is invalid, or the request fails with no cache; it adds one page
     * for columnId and locks swiping.
     */
    private void showDefaultFragment() {
        showContentView(false, mContentView);
        Util.setVisibility(mRlTitleView, View.GONE);
        // The incoming columnId serves as both the page's column and its parent argument, with no
        // fid.
        ModSpotStyle6SortFragment fragment = ModSpotStyle6SortFragment.newInstance(sign, columnId, null, isShowSearch, searchActionBarBg, searchActionBarTitleColor, columnId);
        fragmentList.add(fragment);
        if (null == adapter) {
            FragmentManager fm = getChildFragmentManager();
            adapter = new Spot6SortPagerAdapter(fm, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        // One page only, so swiping is switched off and the tab strip stays hidden.
        mViewPager.setCanScroll(false);
        mViewPager.setCurrentItem(index);
    }

    private void initViews() {
        mRlTitleView = mContentView.findViewById(R.id.rl_title_view);
        mViewPager = mContentView.findViewById(R.id.view_pager);
        // "#2f8ddf" is used when the configuration has no attrs/colorScheme; the titles and the
        // indicator line share this color.
        selectedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#2f8ddf");
        // The menu icon opens the ModSpotStyle6SpotList screen of the same sign, passing params as
        // mxu_params.
        icon_spot6_menu_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("mxu_params", params);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle6SpotList", null), null, "", mBundle);
            }
        });
        // A logged-in user gets the rights check right away; the icon starts hidden from the
        // layout or onResume.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            getMemberGroup();
        }
    }

    private void adapterModuleData(String response) {
        // Cleared first so a reload replaces the pages instead of adding to them.
        fragmentList.clear();
        columnContent = SpotJsonUtil.getSpotSortList(response);
        // With no columns there is a single page for the incoming columnId, with no fid, and
        // the tab strip stays hidden.
        if (columnContent == null || columnContent.size() == 0) {
            Util.setVisibility(mRlTitleView, View.GONE);
            ModSpotStyle6SortFragment fragment = ModSpotStyle6SortFragment.newInstance(sign, columnId, null, isShowSearch, searchActionBarBg, searchActionBarTitleColor, columnId);
            fragmentList.add(fragment);
        } else if (columnContent.size() == 1) {
            Util.setVisibility(mRlTitleView, View.GONE);
            ModSpotStyle6SortFragment fragment = ModSpotStyle6SortFragment.newInstance(sign, columnContent.get(0).getId(), columnContent.get(0).getFid(), isShowSearch, searchActionBarBg, searchActionBarTitleColor, columnId);
            fragmentList.add(fragment);
        } else {
            // Two or more columns build the tab strip first; for three columns this gives three
            // pages, with search only on page 0.
            customActionBar();
            int count = columnContent.size();
            for (int i = 0; i < count; i++) {
                SpotTypeBean bean = columnContent.get(i);
                ModSpotStyle6SortFragment fragment;
                if (i == 0) {
                    fragment = ModSpotStyle6SortFragment.newInstance(sign, bean.getId(), bean.getFid(), isShowSearch, searchActionBarBg, searchActionBarTitleColor, columnId);
                } else {
                    fragment = ModSpotStyle6SortFragment.newInstance(sign, bean.getId(), bean.getFid(), false, searchActionBarBg, searchActionBarTitleColor, columnId);
                }
                fragmentList.add(fragment);
            }
        }
        // The adapter is made once; later loads hand it the refilled list.
        if (null == adapter) {
            FragmentManager fm = getChildFragmentManager();
            adapter = new Spot6SortPagerAdapter(fm, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        // Swiping is allowed only when there is more than one page.
        if(fragmentList.size()==1){
            mViewPager.setCanScroll(false);
        }else{
            mViewPager.setCanScroll(true);
        }
        // index comes from the base class and selects the starting page.
        mViewPager.setCurrentItem(index);

    }

    private void customActionBar() {
        titleView = new MagicIndicator(mContext);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Fewer than five columns, for example four, turn adjust mode on; five or more leave it
        // off.
        if (columnContent.size() < 5) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Unselected titles are grey (0xff999999) and the selected one uses selectedColor;
                // a max scale of 1 keeps the text the same size.
                ScaleTransitionPagerTitleView view = new ScaleTransitionPagerTitleView(context);//自带缩放的标题
                view.setNormalColor(0xff999999);
                view.setSelectedColor(selectedColor);
                view.setTextSize(14);
                view.setMaxScale(1);
                view.setText(columnContent.get(index).getName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured index makes a tapped title jump straight to its page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return view;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(mContext);
                indicator.setColors(selectedColor);
                // The indicator line is 1.5 dip high in the scheme color.
                indicator.setLineHeight(Util.dip2px(1.5f));
                return indicator;
            }

        });
        titleView.setNavigator(commonNavigator);
        // The pager listener needs titleView to exist already, and the bar is placed after the
        // navigator is attached.
        setViewPagerListener();
        initCusActionBar();
    }

    /**
     * actionbar的共有属性
     */
    protected void initCusActionBar() {
        // The strip is as wide as Variable.WIDTH, 35 dip high and vertically centered.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(35));
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleView.setLayoutParams(params);
        // Old children are removed so the bar holds only the newest indicator.
        mRlTitleView.removeAllViews();
        mRlTitleView.addView(titleView);
    }


    private void setViewPagerListener() {
        // Each pager event is forwarded to the indicator so the tab highlight follows swipes as
        // well as taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void dynamicChangeTab() {
        // The move runs after Variable.DYNAMIC_TAB_DELAY on the handler from Util.getHandler.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page 0 is skipped because the pager already starts there; the delay lets the
                // pages attach first. A fragment destroyed meanwhile has no pager left to move.
                if (index != 0 && mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);

    }

    private void getMemberGroup() {
        // No request is made once the fragment is destroyed.
        if (onDestroy) return;
        String url = ConfigureUtils.getUrl(api_data, "plus_get_live_report_right");
        // The rights request is made for the group in Variable.GID.
        url += "&id=" + Variable.GID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that starts with "{" is read as an operate-permission object;
                // anything else, including an empty response, goes to the report-authority parser.
                if (!TextUtils.isEmpty(response) && response.startsWith("{")) {
                    hasReportRight = SpotJsonUtil.isHasOperatePermission(response);
                } else {
                    hasReportRight = SpotJsonUtil.isHasReportAuthority(response);
                }
                if (hasReportRight) {
                    Util.setVisibility(icon_spot6_menu_list, View.VISIBLE);
                } else {
                    Util.setVisibility(icon_spot6_menu_list, View.GONE);
                }
            }
        }, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are dropped so the released pages and views are not held after destruction.
        if (adapter != null) {
            adapter = null;
        }

        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
        }

        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList = null;
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }

        if (mContentView != null) {
            mContentView = null;
        }
        // Set last, so list responses that arrive later return at once instead of using the nulled
        // fields.
        onDestroy = true;
    }
}
