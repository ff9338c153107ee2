/*
 * Builds a paged video-on-demand screen whose tabs come from the configured columnSet string: a
 * tab tagged recommend shows a program list and a tab tagged all shows a channel list, each an
 * XListView with its own loading and failure layouts. getContentView reads layout settings from
 * module_data, then getViews builds the pager and queues the first tab's load through
 * mLoadDataHandler, and setListeners wires paging, pull-to-refresh, retry and item clicks. Each
 * list first shows any response cached in fdb under its URL, then requests fresh data, saves it
 * and rebuilds its adapter. stateMap records which tab has loaded so that reselecting a tab does
 * not reload it. Channel rows each fetch their sub-columns into a two-column grid that a tap
 * expands or collapses, or that opens the channel's detail page when there are none.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModVodStyle9Fragment extends BaseSimpleFragment implements ModuleBackEvent {


    /**
     * Key in stateMap for the recommend tab; TAB_CHANNEL is the key for every other tag, since the
     * handler treats any tag other than recommend as the channel tab.
     */
    private final String TAB_PROGRAME = "programe";
    private final String TAB_CHANNEL = "channel";

    private SimplePagerView dataView;
    private LayoutInflater mInflater;
    private RelativeLayout mContentView;
    private XListView mProgramList;
    private ProgramAdapter mProgramAdapter;
    private LinearLayout mProgramRequsetLayout;
    private LinearLayout mProgramFailedLayout;
    private XListView mChannelList;
    private ChannelAdapter mChannelAdapter;
    private LinearLayout mChannelRequsetLayout;
    private LinearLayout mChannelFailedLayout;

    /**
     * Null until the first successful parse in setProgramData, which replaces it. The item click
     * reads it, and the error handler reads it to decide whether the failure layout is needed.
     */
    private ArrayList<VodBean> programs;
    private ArrayList<VodBean> channels;
    /**
     * Raw configured height, not yet converted; Util.toDip converts it only when it is passed to
     * each list's init.
     */
    private int menuHight;
    private String detailClassName;

    /**
     * The card spacings are stored already converted by Util.toDip; when both stay 0, rows keep
     * their layout's own margins.
     */
    private int card_Horizontal_Space = 0;
    private int card_Vertical_Space = 0;
    private int dividerColor = 0;

    @Override
    protected View getContentView(LayoutInflater mInflater) {
        mContentView = (RelativeLayout) mInflater.inflate(R.layout.vod9_main_layout, null);
        // getArguments must be non-null here; if MENU_HEIGHT is absent the value read is 0, which
        // triggers the fallback below.
        menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
        // Only when no height was passed and the module is not a more-module does the height come
        // from config: menuActualHeight first, then menuHeight, then 0.
        if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }

        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        // The list background falls back to the global background when the module sets no
        // listBackground; both lists use the same lookup later.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalBackground", "")));

        card_Horizontal_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", Variable.Card_Horizontal_Space));
        card_Vertical_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", Variable.Card_Vertical_Space));
        dividerColor = ConfigureUtils.getMultiColor(module_data, "attrs/dividerColor", Variable.DividerColor);
        detailClassName = ConfigureUtils.getMultiValue(module_data, "attrs/detailClassName", "");

        // The inflater must be stored before getViews, which inflates both list pages with it, and
        // getViews must run before setListeners because the listeners attach to the pager and
        // lists that getViews creates.
        this.mInflater = mInflater;
        getViews();
        setListeners();
        return mContentView;
    }

    @Override
    public void onResume() {
        // The broadcast_play preference decides the program list's highlight each time the
        // fragment resumes.
        Log.d("app_factory", "broadcast_play = " + mSharedPreferenceService.get("broadcast_play", ""));

        // For "playing" or "play" the row whose id equals vod_play_id gets the playing icon.
        // Before any program data has loaded the adapter is null and nothing happens.
        if (("playing".equals(mSharedPreferenceService.get("broadcast_play", ""))
                || "play".equals(mSharedPreferenceService.get("broadcast_play", "")))
                && mProgramAdapter != null) {
            mProgramAdapter.setSelectedId(mSharedPreferenceService.get("vod_play_id", ""));
            mProgramAdapter.notifyDataSetChanged();
        } else if ("pause".equals(mSharedPreferenceService.get("broadcast_play", ""))
                || Util.isEmpty(mSharedPreferenceService.get("broadcast_play", ""))) {
            if (mProgramAdapter != null) {
                mProgramAdapter.setSelectedId("a");
                mProgramAdapter.notifyDataSetChanged();
            }
        }

        super.onResume();
    }

    /**
     * Pages in tab order. Only tabs tagged recommend or all add a page, so the order of columnSet
     * decides which list each page shows.
     */
    private List<View> views = new ArrayList<>();

    @Override
    public void goBack() {

    }

    private void getViews() {
        // The pager view wraps both the tab bar and the ViewPager that getViews and setListeners
        // use.
        dataView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        // columnSet is a comma-separated list of tag=title entries; for example
        // "recommend=Programs,all=Channels" gives two tabs whose tags are recommend and all. An
        // entry without '=' throws on volumeInfo[1], which ends the loop but keeps the tabs
        // already added. An empty string fails on its first entry and leaves the list empty.
        String columnSet = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "");
        List<TabData> volumeList = new ArrayList<>();
        try {
            String[] volumes = columnSet.split(",");
            for (String volume : volumes) {
                String[] volumeInfo = volume.split("=");
                volumeList.add(new TabData(volumeInfo[1], volumeInfo[0]));
            }
        } catch (Exception e) {
        }
        // An empty list falls back to a single recommend tab, so volumeList.get(0) below always
        // has an element.
        if (volumeList.size() == 0) {
            volumeList.add(new TabData("节目推荐", "recommend"));
        }

        // The cast holds because volumeList was created as an ArrayList.
        dataView.getCompColumnBarBase().setTagsList((ArrayList<TabData>) volumeList);
        dataView.getCompColumnBarBase().showColunmBar();
        int tabBarHeight = 0;
        // The tab bar shows only when openColumn is true and there are at least two tabs. Its
        // height is 35 minus the raw card_vertical_space value; for example, "5" gives toDip(30).
        // Otherwise tabBarHeight stays 0.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1")) && volumeList.size() > 1) {
            dataView.enableTabBar(true);
            tabBarHeight = Util.toDip(35 - ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0")));
        }

        // Both pages inflate the same layout, so each gets its own list, request spinner and
        // failure layout by the same ids.
        View programView = mInflater.inflate(R.layout.vod9_live_list, null);
        mProgramList = programView.findViewById(R.id.list_view);
        mProgramList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalBackground", "")));
        // Both lists receive the tab bar height and the converted menu height, so they share the
        // same insets.
        mProgramList.init(tabBarHeight, Util.toDip(menuHight));
        mProgramRequsetLayout = programView.findViewById(R.id.request_layout);
        mProgramFailedLayout = programView.findViewById(R.id.loading_failure_layout);

        View channelView = mInflater.inflate(R.layout.vod9_live_list, null);
        mChannelList = channelView.findViewById(R.id.list_view);
        mChannelList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalBackground", "")));
        mChannelList.init(tabBarHeight, Util.toDip(menuHight));
        mChannelRequsetLayout = channelView.findViewById(R.id.request_layout);
        mChannelFailedLayout = channelView.findViewById(R.id.loading_failure_layout);

        // With tags recommend then all, the program page comes first; reversing them in columnSet
        // reverses the pages.
        for (TabData tabData : volumeList) {
            if (TextUtils.equals("recommend", (CharSequence) tabData.getTag())) {
                views.add(programView);
            } else if (TextUtils.equals("all", (CharSequence) tabData.getTag())) {
                views.add(channelView);
            }
        }
        dataView.setViews(views);
        // Inserted at index 0, so the pager sits beneath the other children of the content layout,
        // including the hidden space view.
        mContentView.addView(dataView, 0);

        // The first tab's tag goes to the handler after 300 ms rather than loading at once. A
        // recommend tag loads programs; any other tag loads channels.
        Message msg = new Message();
        msg.obj = volumeList.get(0).getTag();
        mLoadDataHandler.sendMessageDelayed(msg, 300);

    }

    /**
     * Set to true only in setProgramData or setChannelData when the result is non-null, and never
     * reset. Pull-to-refresh and retry call the network methods directly, so they still reload.
     */
    private HashMap<String, Boolean> stateMap = new HashMap<>();

    @SuppressLint("HandlerLeak")
    private Handler mLoadDataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (((String) msg.obj).equals("recommend")) {
                // The null check is needed because HashMap.get returns null before the first load,
                // and unboxing that null in the negation would throw.
                if (stateMap.get(TAB_PROGRAME) == null || !stateMap.get(TAB_PROGRAME)) {
                    getProgramDataFromDB();
                }

            } else {
                if (stateMap.get(TAB_CHANNEL) == null || !stateMap.get(TAB_CHANNEL)) {
                    getChannelDataFromDB();
                }

            }

        }
    };


    private void setListeners() {
        // Selecting a page moves the column bar to that tab and sends the tab's tag through the
        // same delayed handler path as the initial load. An index that the tag list cannot resolve
        // is ignored by the empty catch.
        dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int i) {
                dataView.getCompColumnBarBase().updatePosition(i, false);
                try {
                    Message msg = new Message();
                    msg.obj = ((TabData) dataView.getCompColumnBarBase().getTagsList().get(i)).getTag();
                    mLoadDataHandler.sendMessageDelayed(msg, 300);
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

                // The column bar indicator follows the swipe using the page index and its offset.
                dataView.getCompColumnBarBase().move(arg0, arg1);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        mProgramList.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh goes straight to the network and skips both the cache read and the
                // stateMap check.
                getProgramData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mChannelList.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                getChannelData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // With the two header rows, a click at position 2 opens programs[0]; positions 0 and 1 and
        // any position past the end do nothing.
        mProgramList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has two header rows ahead of the data
                int pos = position - 2;
                if (pos >= 0 && pos < programs.size()) {
                    VodBean bean = programs.get(pos);
                    // When detailClassName is configured, only the id is passed to that target;
                    // otherwise goDetail also passes the name and audio flag.
                    if (!TextUtils.isEmpty(detailClassName)) {
                        Map<String, String> param = new ArrayMap<>();
                        param.put("id", bean.getId());
                        goNewDianboDetail(param);
                    } else {
                        goDetail(bean);
                    }
                }
            }
        });

        // Retry swaps the failure layout for the spinner and refetches; the cache is not read
        // again.
        mProgramFailedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mProgramFailedLayout.setVisibility(View.GONE);
                mProgramRequsetLayout.setVisibility(View.VISIBLE);
                getProgramData();
            }
        });

        mChannelFailedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mChannelFailedLayout.setVisibility(View.GONE);
                mChannelRequsetLayout.setVisibility(View.VISIBLE);
                getChannelData();
            }
        });


    }

    /**
     * The target is built from sign, detailClassName and the parameters, with an empty outlink and
     * an empty go value.
     */
    private void goNewDianboDetail(Map<String, String> param) {
        Go2Util.goTo(mContext, Go2Util.join(sign, detailClassName, param), "", "", null);
    }

    /**
     * The "column" API URL is both the request address and the cache key. Cached data is rendered
     * at once with its stored save time, and a network request always follows to replace it.
     */
    private void getProgramDataFromDB() {
        String url = ConfigureUtils.getUrl(api_data, "column");
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);

        if (dbListBean != null) {
            mProgramRequsetLayout.setVisibility(View.GONE);
            setProgramData(dbListBean.getData(), dbListBean.getSave_time());
        }
        getProgramData();
    }

    private void getProgramData() {
        final String url = ConfigureUtils.getUrl(api_data, "column");
        // Without a connection a toast is shown, but the request is still attempted.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                // The raw response is saved under the URL before rendering, so the next cache read
                // returns exactly this string; its refresh time is the current epoch milliseconds
                // as text.
                Util.save(fdb, DBListBean.class, result, url);
                mProgramRequsetLayout.setVisibility(View.GONE);
                mProgramList.stopRefresh();
                setProgramData(result, System.currentTimeMillis() + "");
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                mProgramRequsetLayout.setVisibility(View.GONE);
                mProgramList.stopRefresh();
                // The error toast appears only when connected, since the offline case was already
                // reported before the request.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                // The failure layout appears only when no programs are shown, so a list filled
                // from the cache stays visible after a failed refresh.
                if (programs == null || programs.size() <= 0) {
                    mProgramFailedLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * stateMap is marked before parsing, so a response that fails to parse still counts as loaded.
     * On a parse exception programs keeps its previous list. The adapter is replaced only for a
     * non-empty list, so an empty result leaves the old rows. Pull-to-load is disabled, so the
     * list is never paged.
     */
    private void setProgramData(String result, String save_time) {
        if (result != null) {
            stateMap.put(TAB_PROGRAME, true);
            mProgramList.setRefreshTime(save_time);

            try {
                programs = VodJsonParse.getVodList(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (programs != null && programs.size() > 0) {
                mProgramFailedLayout.setVisibility(View.GONE);
                mProgramAdapter = new ProgramAdapter(programs);
                mProgramList.setAdapter(mProgramAdapter);
                mProgramList.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Mirrors the program cache-then-network path, using the "ccolumn" API URL as both request
     * address and cache key.
     */
    private void getChannelDataFromDB() {
        String url = ConfigureUtils.getUrl(api_data, "ccolumn");
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);

        if (dbListBean != null) {
            mChannelRequsetLayout.setVisibility(View.GONE);
            setChannelData(dbListBean.getData(), dbListBean.getSave_time());
        }

        getChannelData();
    }

    /**
     * Same connectivity, save, refresh-time and error rules as getProgramData, applied to the
     * channel page's views.
     */
    private void getChannelData() {
        final String url = ConfigureUtils.getUrl(api_data, "ccolumn");
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                Util.save(fdb, DBListBean.class, result, url);
                mChannelRequsetLayout.setVisibility(View.GONE);
                mChannelList.stopRefresh();
                setChannelData(result, System.currentTimeMillis() + "");
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                mChannelRequsetLayout.setVisibility(View.GONE);
                mChannelList.stopRefresh();
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                if (channels == null || channels.size() <= 0) {
                    mChannelFailedLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same rules as setProgramData: the tab is marked loaded before parsing, and only a non-empty
     * channel list replaces the adapter.
     */
    private void setChannelData(String result, String save_time) {
        if (result != null) {
            stateMap.put(TAB_CHANNEL, true);
            mChannelList.setRefreshTime(save_time);

            try {
                channels = VodJsonParse.getVodList(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (channels != null && channels.size() > 0) {
                mChannelFailedLayout.setVisibility(View.GONE);
                mChannelAdapter = new ChannelAdapter(channels);
                mChannelList.setAdapter(mChannelAdapter);
                mChannelList.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Records each sub-column URL for which a request has been sent. A URL that is both cached and
     * recorded is served from the cache alone.
     */
    private HashMap<String, Boolean> channelColumnMap = new HashMap<>();

    /**
     * The cache, if present, fills the grid first. The URL is recorded before the response arrives
     * and stays recorded after an error, so later calls with a cache entry skip the network. An
     * error sets the grid tag to 0, which makes a tap open the channel detail.
     */
    private void requestColumnData(final String urlString, final ViewHolder holder) {
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, urlString);
        if (dbListBean != null) {
            adapterColumnData(dbListBean.getData(), holder);
            if (channelColumnMap.get(urlString) != null && channelColumnMap.get(urlString)) {
                return;
            }
        }
        channelColumnMap.put(urlString, true);
        mDataRequestUtil.request(urlString, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Util.save(fdb, DBListBean.class, result, urlString);
                    adapterColumnData(result, holder);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                holder.mGrid.setTag(0);
            }
        });
    }

    /**
     * Each array item becomes a map of id, name, content, is_audio, outlink and img_url. Malformed
     * JSON stops parsing but keeps the items read so far.
     */
    private void adapterColumnData(String result, final ViewHolder holder) {

        final ArrayList<Map<String, String>> data = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject item = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("id", JsonUtil.parseJsonBykey(item, "id"));
                map.put("name", JsonUtil.parseJsonBykey(item, "name"));
                map.put("content", JsonUtil.parseJsonBykey(item, "content"));
                map.put("is_audio", JsonUtil.parseJsonBykey(item, "is_audio"));
                map.put("outlink", JsonUtil.parseJsonBykey(item, "outlink"));

                String imgUrl = "";
                try {
                    JSONObject iconObj = item.getJSONObject("icon");
                    JSONObject icon1Obj = iconObj.getJSONObject("icon_1");
                    JSONObject defaultIconObj = icon1Obj.getJSONObject("default");
                    // The image URL joins host, dir, filepath and filename from
                    // icon.icon_1.default; a missing object at any level leaves it empty.
                    imgUrl = JsonUtil.parseJsonBykey(defaultIconObj, "host") + JsonUtil.parseJsonBykey(defaultIconObj, "dir") + JsonUtil.parseJsonBykey(defaultIconObj, "filepath") + JsonUtil.parseJsonBykey(defaultIconObj, "filename");
                } catch (Exception e) {
                }
                map.put("img_url", imgUrl);
                data.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fragment detached from its activity returns here, before any view is touched, because
        // SimpleAdapter needs the activity.
        if (getActivity() == null) {
            return;
        }
        if (data.size() > 0) {
            // The grid tag carries the sub-column count: three items set 3, which makes the row
            // header toggle the grid instead of opening the detail page.
            holder.mGrid.setTag(data.size());
            // Each grid cell shows only the name; the item id is the numeric value of the id
            // field.
            holder.mGrid.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.vod9_channel_gridview_item, new String[]{"name"}, new int[]{R.id.vod_2_item_gridview_item_name}) {
                @Override
                public long getItemId(int position) {
                    return Long.parseLong(((HashMap<String, String>) getItem(position)).get("id").toString());
                }
            });
        } else {
            holder.mGrid.setTag(0);
        }

        // A sub-column tap passes its whole map with its outlink to the ModVodStyle9Detail1 target
        // under the module's uniqueid, with the go/ModVodStyle9 config value.
        holder.mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Map<String, String> map = data.get(arg2);
                Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle9Detail1", map), map.get("outlink"), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9", ""), null);
            }
        });
    }

    /**
     * The audio flag is passed under the key Is_audio, spelled with a capital I, alongside id and
     * name.
     */
    private void goDetail(VodBean bean) {
        Map<String, String> param = new HashMap<>();
        param.put("id", bean.getId());
        param.put("name", bean.getName());
        param.put("Is_audio", bean.getIs_audio());
        Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle9Detail1", param), bean.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9", ""), null);
    }

    /**
     * Rows are recycled through a ViewHolder stored in the view tag, so margins and colors are
     * applied only when a row is first inflated.
     */
    private class ProgramAdapter extends BaseAdapter {
        private ArrayList<VodBean> list;
        /**
         * The id of the program shown as playing; onResume sets it, and getView compares each
         * row's id against it.
         */
        private String selectedId = "";

        public ProgramAdapter(ArrayList<VodBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Callers must call notifyDataSetChanged afterwards, as onResume does, for the icons to
         * redraw.
         */
        private void setSelectedId(String selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.vod9_live_list_item, null);
                holder.mLogo = view.findViewById(R.id.item_logo);
                holder.mName = view.findViewById(R.id.item_name);
                holder.mProgram = view.findViewById(R.id.item_program);
                holder.mMark = view.findViewById(R.id.video_item_mark);
                holder.mVodLayout = view.findViewById(R.id.vod_layout);
                holder.mLine = view.findViewById(R.id.item_layout_line);

                // Margins are horizontal on both sides, vertical on top and 0 at the bottom; the
                // cast requires the card's parent in the row layout to be a LinearLayout.
                if (card_Horizontal_Space > 0 || card_Vertical_Space > 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mVodLayout.getLayoutParams();
                    params.setMargins(card_Horizontal_Space, card_Vertical_Space, card_Horizontal_Space, 0);
                    holder.mVodLayout.setLayoutParams(params);
                }
                holder.mLine.setBackgroundColor(dividerColor);
                holder.mVodLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", Variable.Card_Color));

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            VodBean bean = list.get(position);

            holder.mName.setText(bean.getName());
            // With showTime "1", the update time is read as seconds, multiplied by 1000 to
            // milliseconds and formatted as month and day after a fixed label. A value that does
            // not parse gives empty text.
            if (ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "0").equals("1")) {
                holder.mProgram.setVisibility(View.VISIBLE);
                try {
                    holder.mProgram.setText("最新更新：" + new SimpleDateFormat("MM月dd日").format(new Date(Long.parseLong(bean.getContent_update_time()) * 1000L)));
                } catch (Exception e) {
                    holder.mProgram.setText("");
                }

            } else {
                // INVISIBLE keeps the line's space, so rows have the same height whether or not
                // the time is shown.
                holder.mProgram.setVisibility(View.INVISIBLE);
            }

            ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), holder.mLogo, Util.toDip(80.0F), Util.toDip(50.0F));
            // An is_audio value of "0" always gets the play icon, even for the selected id. Other
            // items get the headphone icon, in its playing variant only when the id matches
            // selectedId.
            if ("0".equals(bean.getIs_audio())) {
                ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.vod_icon_play_l_2x);
            } else if (selectedId.equals(bean.getId())) {
                ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.vod_icon_headphone_l_playing_2x);
            } else {
                ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.vod_icon_headphone_l_2x);
            }

            return view;
        }

    }

    /**
     * Every getView inflates a fresh row and starts its sub-column loading, so scrolling a row
     * back into view rebuilds it and requests again.
     */
    private class ChannelAdapter extends BaseAdapter {
        private ArrayList<VodBean> list;
        /**
         * The last row's toggle, one flag for the whole adapter; each row tells whether it is open
         * by its own grid container.
         */
        private boolean isOpen = false;
        private float imageWidthAsScreenRatio;
        private float imageHeightAsWidthRatio;
        private int height;

        public ChannelAdapter(ArrayList<VodBean> list) {
            this.list = list;
            // Logo size comes from two ratios of the screen width: with WIDTH 1080 and the
            // defaults 0.25 and 0.5625, the logo is 270 wide and (int) 151.875 = 151 high, and
            // height is 151 plus dip2px(10).
            imageWidthAsScreenRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/imageWidthAsScreenRatio", "0.25"));
            imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/imageHeightAsWidthRatio", "0.5625"));
            height = (int) (Variable.WIDTH * imageWidthAsScreenRatio * imageHeightAsWidthRatio) + Util.dip2px(10.0F);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            view = mInflater.inflate(R.layout.vod9_channel_list_item, null);
            holder.mVodLayout = view.findViewById(R.id.item_layout_main);
            holder.mLogo = view.findViewById(R.id.item_logo);
            holder.mName = view.findViewById(R.id.item_name);
            holder.mArrow = view.findViewById(R.id.item_arrow);
            holder.mGrid = view.findViewById(R.id.item_grid);
            holder.mLayout01 = view.findViewById(R.id.item_layout_1);
            holder.mLayout02 = view.findViewById(R.id.item_layout_2);
            holder.mLayout03 = view.findViewById(R.id.item_layout_3);
            holder.mLine = view.findViewById(R.id.item_layout_line);

            // Same margin rule as program rows, except it is applied on every call, since rows are
            // never recycled.
            if (card_Horizontal_Space > 0 || card_Vertical_Space > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mVodLayout.getLayoutParams();
                params.setMargins(card_Horizontal_Space, card_Vertical_Space, card_Horizontal_Space, 0);
                holder.mVodLayout.setLayoutParams(params);
            }
            holder.mLine.setBackgroundColor(dividerColor);
            holder.mVodLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", Variable.Card_Color));

            // The logo is sized to match the ratios used for the image load below, so the loaded
            // bitmap fits its view.
            if (holder.mLogo.getLayoutParams() != null) {
                holder.mLogo.getLayoutParams().width = (int) (Variable.WIDTH * imageWidthAsScreenRatio);
                holder.mLogo.getLayoutParams().height = (int) (Variable.WIDTH * imageWidthAsScreenRatio * imageHeightAsWidthRatio);
            }
            // Sub-columns lay out two per row with 10 dp gaps and no selection highlight.
            holder.mGrid.setNumColumns(2);
            holder.mGrid.setHorizontalSpacing(Util.dip2px(10.0F));
            holder.mGrid.setVerticalSpacing(Util.dip2px(10.0F));
            holder.mGrid.setSelector(android.R.color.transparent);

            final VodBean bean = list.get(position);

            ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), holder.mLogo, (int) (Variable.WIDTH * imageWidthAsScreenRatio), (int) (Variable.WIDTH * imageWidthAsScreenRatio * imageHeightAsWidthRatio));
            String name = bean.getName();
            String columnId = bean.getId();
            // The sub-column URL appends &fid= and the channel id to the sub_column API URL, so
            // that base URL must already carry a query string.
            String columnUrl = ConfigureUtils.getUrl(api_data, "sub_column") + "&fid=" + columnId;
            holder.mName.setText(name);

            // This request parses the same way as adapterColumnData, but its item click honors
            // detailClassName. requestColumnData below also fills the same grid, and whichever
            // response lands last sets the adapter and click listener.
            mDataRequestUtil.request(columnUrl, new HGLNet.SuccessResponseListener() {

                @Override
                public void successResponse(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        final ArrayList<Map<String, String>> data = new ArrayList<>();
                        try {
                            JSONArray array = new JSONArray(result);
                            for (int i = 0, len = array.length(); i < len; i++) {
                                JSONObject item = array.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", JsonUtil.parseJsonBykey(item, "id"));
                                map.put("name", JsonUtil.parseJsonBykey(item, "name"));
                                map.put("content", JsonUtil.parseJsonBykey(item, "content"));
                                map.put("is_audio", JsonUtil.parseJsonBykey(item, "is_audio"));
                                map.put("outlink", JsonUtil.parseJsonBykey(item, "outlink"));

                                String imgUrl = "";
                                try {
                                    JSONObject iconObj = item.getJSONObject("icon");
                                    JSONObject icon1Obj = iconObj.getJSONObject("icon_1");
                                    JSONObject defaultIconObj = icon1Obj.getJSONObject("default");
                                    imgUrl = JsonUtil.parseJsonBykey(defaultIconObj, "host") + JsonUtil.parseJsonBykey(defaultIconObj, "dir") + JsonUtil.parseJsonBykey(defaultIconObj, "filepath") + JsonUtil.parseJsonBykey(defaultIconObj, "filename");
                                } catch (Exception e) {
                                }
                                map.put("img_url", imgUrl);
                                data.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        if (data.size() > 0) {
                            holder.mGrid.setTag(data.size());
                            holder.mGrid.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.vod9_channel_gridview_item, new String[]{"name"}, new int[]{R.id.vod_2_item_gridview_item_name}) {
                                @Override
                                public long getItemId(int position) {
                                    return Long.parseLong(((HashMap<String, String>) getItem(position)).get("id").toString());
                                }
                            });
                        } else {
                            holder.mGrid.setTag(0);
                        }

                        holder.mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                Map<String, String> map = data.get(arg2);
                                if (!TextUtils.isEmpty(detailClassName)) {
                                    goNewDianboDetail(map);
                                } else {
                                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle9Detail1", map), map.get("outlink"), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9", ""), null);
                                }
                            }
                        });
                    }
                }
            }, new HGLNet.ErrorResponseListener() {

                @Override
                public void errorResponse(String arg0) {
                    holder.mGrid.setTag(0);
                }
            });

            requestColumnData(columnUrl, holder);

            // Tapping the header opens the channel detail when the grid has no sub-columns;
            // otherwise it toggles the grid container.
            holder.mLayout01.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View arg0) {
                    // the grid's tag holds the number of sub columns
                    int gridSize = 0;
                    try {
                        // A null tag, before any response, fails the cast to int and leaves
                        // gridSize at 0.
                        gridSize = (int) holder.mGrid.getTag();
                    } catch (Exception e) {
                    }
                    if (gridSize == 0) {
                        goDetail(bean);
                    } else if (holder.mLayout03.getVisibility() == View.VISIBLE) {
                        ThemeUtil.setImageResource(mContext, holder.mArrow, R.drawable.vod_item_collapse_arrow_down_2x);
                        holder.mLayout02.setBackgroundColor(0xffffffff);
                        holder.mLayout03.setVisibility(View.GONE);
                        isOpen = false;
                    } else {
                        ThemeUtil.setImageResource(mContext, holder.mArrow, R.drawable.vod_item_collapse_arrow_up_2x);
                        holder.mLayout02.setBackgroundColor(0xfffafafa);
                        holder.mLayout03.setVisibility(View.VISIBLE);
                        isOpen = true;
                    }
                }
            });

            return view;

        }

    }

    /**
     * Shared by both adapters. Program rows use the logo, name, program line, mark, card layout
     * and divider; channel rows use the card layout, logo, name, arrow, grid, the three layouts
     * and divider. The grid's tag also carries the sub-column count.
     */
    static class ViewHolder {
        LinearLayout mVodLayout;
        LinearLayout mLayout01;
        LinearLayout mLayout02;
        FrameLayout mLayout03;
        ImageView mLogo;
        ImageView mArrow;
        ImageView mMark;
        TextView mName;
        TextView mProgram;
        NoScrollGridView mGrid;
        View mLine;
    }

}
