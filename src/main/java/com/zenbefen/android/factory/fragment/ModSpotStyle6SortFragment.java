/*
 * Shows one sorted list of spots as a pull-to-refresh page, with an optional tap-to-search header
 * and a feed ad. A refresh first fills an empty adapter from cached responses. It then requests
 * three groups in a fixed chain: notice, then living, then record. Each step starts the next from
 * its finally block or its error listener, so a failed step still moves on. Refresh steps save
 * their responses under their URLs and add their items to the shared spotLists, and the record
 * step swaps the adapter's rows for that list. Loading more fetches only the record group, and the
 * onDestroy flag halts the chain once the fragment is torn down.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.SpotStyle6Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModSpotStyle6SortFragment extends BaseSimpleFragment implements DataLoadListener, View.OnClickListener {
    /**
     * Sort id from the "id" argument; when it is non-empty, getContentView turns it into the
     * "&sid=" filter kept in params.
     */
    private String sortId;
    private String column_id;
    private ListViewLayout listView;
    private SpotStyle6Adapter adapter;
    /**
     * True when the content view was made while the page was hidden; the first load then waits for
     * setUserVisibleHint to report the page shown.
     */
    private boolean isFirstInit = false;
    /**
     * Set at the end of onDestroy; each load step and most response callbacks check it and return,
     * because the adapter and list view have been released by then.
     */
    private boolean onDestroy = false;
    /**
     * Collects one refresh's items in notice, living, record order before the record step hands
     * the whole list to the adapter; it also holds cached items for a moment while they are shown.
     */
    private ArrayList<SpotBean> spotLists;
    /**
     * Lists parsed from the latest notice and living responses; their sizes are taken off the
     * adapter count to get the record offset when loading more.
     */
    private ArrayList<SpotBean> noticeList;
    private ArrayList<SpotBean> livingList;
    /**
     * Last record page parsed; on load-more only this page is appended, and its size decides
     * whether another page can be pulled.
     */
    private ArrayList<SpotBean> recordList;
    /**
     * Rebuilt on each onLoadMore with the current offset; the cache lookups and the cache saves
     * both use these strings as keys.
     */
    private String noticeUrl, livingUrl, recordUrl;
    /**
     * Extra query added to all three request URLs; it stays null when the sort id is empty, so no
     * filter is sent.
     */
    private String params;

    private View mHeaderView;
    private EditText spotSearchText;
    private boolean isShowSearch;

    private int searchActionBarBg;
    private int searchActionBarTitleColor;
    /**
     * Feed ad entry built when the ad request succeeds and handed to the adapter, which places it
     * by its set position.
     */
    private SpotBean adcdspBean;
    private String fid;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        Bundle arg = getArguments();
        if (arg == null) getActivity().finish();
        sortId = arg.getString("id");
        column_id = arg.getString("column_id");
        fid = arg.getString("fid");
        isShowSearch = arg.getBoolean("isShowSearch");
        searchActionBarBg = arg.getInt("searchActionBarBg");
        searchActionBarTitleColor = arg.getInt("searchActionBarTitleColor");

        if (!Util.isEmpty(sortId)) {
            params = "&sid=" + sortId;
        }
        // A page that its pager gives back after onDestroy loads again, in initListView or when shown.
        onDestroy = false;
        initListView();
        // A view can have only one parent, so the list is detached from any parent it has before
        // it is returned as this fragment's content.
        ViewGroup vg = (ViewGroup) listView.getParent();
        if (vg != null) {
            vg.removeView(listView);
        }
        isFirstInit = !getUserVisibleHint();
        return listView;
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first load runs only once per content view: in initListView for a page made while
        // shown, here the first time it is shown for a page made beside the shown one.
        if (isVisibleToUser && isFirstInit && listView != null) {
            listView.firstLoad();
            isFirstInit = false;
        }
    }

    /**
     * 初始化视图
     */
    private void initListView() {
        // A fresh list layout is built for each content view, with this fragment as its load
        // callback, so both refresh and load-more arrive at onLoadMore.
        listView = new ListViewLayout(mContext, null);
        listView.setListLoadCall(this);
        listView.setBackgroundColor(ModuleData.getListBgColor(module_data));

        // The search box only opens the search screen: with focus turned off, a tap fires onClick
        // instead of raising a keyboard.
        if (isShowSearch) {
            mHeaderView = mLayoutInflater.inflate(R.layout.spot6_search_layout, null);
            RelativeLayout rl_spot6_search_layout = mHeaderView.findViewById(R.id.rl_spot6_search_layout);
            spotSearchText = mHeaderView.findViewById(R.id.spot6_search_text);
            EditText editText = mHeaderView.findViewById(R.id.spot6_search_text);
            rl_spot6_search_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            editText.setFocusable(false);

            listView.getListView().addHeaderView(mHeaderView);
            spotSearchText.setOnClickListener(this);
            spotSearchText.setFocusable(false);
            listView.setSelection(3);
        }

        spotLists = new ArrayList<>();
        adapter = new SpotStyle6Adapter(mContext, sign, column_id);
        listView.setAdapter(adapter);
        // Loading more stays off until a record response brings back a full page.
        listView.getListView().setPullLoadEnable(false);
        if (getUserVisibleHint()) {
            listView.firstLoad();
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void onLoadMore(final DataListView xListView, final boolean isRefresh) {
        // Runs for both pull-to-refresh and load-more. A refresh runs the whole notice, living,
        // record chain from offset 0, while load-more asks only for the next record page.
        if (onDestroy) return;
        final DataListAdapter adapter = xListView.getAdapter();
        int dataFrom = 0;
        if (!isRefresh) {
            // The adapter holds the notice and living items ahead of the records, so their counts
            // are taken off to get the record offset. For example, 25 rows with 3 notice and 2
            // living items give offset 20.
            dataFrom = adapter.getCount() - getNoticeCount() - getLivingCount();
        }
        // All three URLs share one endpoint and the same paging and differ only in show_tailer: 1
        // for notice, 2 for living and 0 for record.
        noticeUrl = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=1&offset=" + dataFrom + "&count=" + Variable.DEFAULT_COUNT;
        livingUrl = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=2&offset=" + dataFrom + "&count=" + Variable.DEFAULT_COUNT;
        recordUrl = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=0&offset=" + dataFrom + "&count=" + Variable.DEFAULT_COUNT;
        if (!Util.isEmpty(params)) {
            noticeUrl += params;
            livingUrl += params;
            recordUrl += params;
        }
        //请求直播信息流广告
        if (isRefresh) {

            // The feed ad is requested only on refresh, Variable.WIDTH wide and half that high. A
            // success passes the ad to the adapter, and a click opens the URL the ad reports.
            AdCDSPUtil.requestCDSPData(mContext,
                    Variable.WIDTH, (int) (Variable.WIDTH * 0.5),
                    Variable.ADCDSP_SPOT_FEED_POSTID,
                    new AdCDSPUtil.AdCDSPResponseListener() {
                        @Override
                        public void successAD(final View adView) {
                            adcdspBean = new SpotBean();
                            adcdspBean.setModule_id("ad");
                            adcdspBean.setCdsp(true);
                            adcdspBean.setCdspView(adView);
                            adcdspBean.setAdcdsp_pos(Variable.ADCDSP_SPOT_FEED_POSITION);
                            ((SpotStyle6Adapter) adapter).setAdcdspBean(adcdspBean);
                        }

                        @Override
                        public void click(String clickUrl) {
                            Go2Util.goTo(mContext, "", clickUrl, "", null);
                        }
                    });
        }

        // When the list is empty on refresh, responses cached under the same offset-0 URLs are
        // shown first, so the page has content while the network chain runs.
        if (isRefresh && adapter.getCount() == 0) {
            spotLists.clear();
            DBListBean db1 = (DBListBean) Util.find(fdb, DBListBean.class, noticeUrl);
            DBListBean db2 = (DBListBean) Util.find(fdb, DBListBean.class, livingUrl);
            DBListBean db3 = (DBListBean) Util.find(fdb, DBListBean.class, recordUrl);
            if (db1 != null) {
                String result = db1.getData();
                if (!Util.isEmpty(result)) {
                    // The second argument tags the group: 0 for notice, 1 for living and 2 for
                    // record, the same codes the network steps use.
                    ArrayList<SpotBean> tempList = SpotJsonUtil.getSpotListWithType(result, 0);
                    if (tempList != null && tempList.size() > 0) {
                        spotLists.addAll(tempList);
                    }
                }
            }
            if (db2 != null) {
                String result = db2.getData();
                if (!Util.isEmpty(result)) {
                    ArrayList<SpotBean> tempList = SpotJsonUtil.getSpotListWithType(result, 1);
                    if (tempList != null && tempList.size() > 0) {
                        spotLists.addAll(tempList);
                    }
                }
            }
            if (db3 != null) {
                String result = db3.getData();
                if (!Util.isEmpty(result)) {
                    ArrayList<SpotBean> tempList = SpotJsonUtil.getSpotListWithType(result, 2);
                    if (tempList != null && tempList.size() > 0) {
                        spotLists.addAll(tempList);
                    }
                }
            }
            if (onDestroy) {
                return;
            }
            adapter.clearData();
            adapter.appendData(spotLists);
            if (adapter.getCount() > 0) {
                xListView.showData(true);
            }
        }
        // Cached items are dropped from the collector so the network responses rebuild it from
        // empty; the adapter keeps showing the cache until the record step replaces its rows.
        if (isRefresh) {
            spotLists.clear();
        }
        if (!isRefresh) {
            getRecordData(xListView, isRefresh);
        } else {
            getNoticeData(xListView, isRefresh);
        }
    }

    /**
     * Zero before any notice response has been parsed.
     */
    public int getNoticeCount() {
        if (noticeList == null) {
            return 0;
        }
        return noticeList.size();
    }

    public int getLivingCount() {
        if (livingList == null) {
            return 0;
        }
        return livingList.size();
    }

    private void getNoticeData(final DataListView xListView, final boolean isRefresh) {
        if (onDestroy) return;
        // Success, bad data and error all go on to getLivingData, so one failed group does not
        // stop the other two.
        mDataRequestUtil.request(noticeUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (onDestroy) return;
                    if (!ValidateHelper.isValidData(mActivity, result, false)) {
                        if (isRefresh)
                            noticeList.clear();
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are cached, keyed by the offset-0 URL that the
                        // cache lookup in onLoadMore uses.
                        Util.save(fdb, DBListBean.class, result, noticeUrl);
                    }
                    // Replaced on every response, not appended, so the offset in onLoadMore counts
                    // only the latest notice page.
                    noticeList = SpotJsonUtil.getSpotListWithType(result, 0);
                    if (isRefresh && noticeList != null && noticeList.size() > 0) {
                        spotLists.addAll(noticeList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    getLivingData(xListView, isRefresh);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getLivingData(xListView, isRefresh);
            }
        });
    }

    private void getLivingData(final DataListView xListView, final boolean isRefresh) {
        if (onDestroy) return;
        // Like the notice step; every outcome goes on to getRecordData.
        mDataRequestUtil.request(livingUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (onDestroy) return;
                try {
                    if (!ValidateHelper.isValidData(mActivity, result, false)) {
                        if (isRefresh)
                            livingList.clear();
                        return;
                    }
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, result, livingUrl);
                    }

                    livingList = SpotJsonUtil.getSpotListWithType(result, 1);
                    if (isRefresh && livingList != null && livingList.size() > 0) {
                        spotLists.addAll(livingList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    getRecordData(xListView, isRefresh);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getRecordData(xListView, isRefresh);
            }
        });
    }

    private void getRecordData(final DataListView xListView, final boolean isRefresh) {
        if (onDestroy) return;
        // Last link of the chain: its finally block and error listener are the only places a
        // network load updates what the list shows.
        mDataRequestUtil.request(recordUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (onDestroy) return;
                    if (!ValidateHelper.isValidData(mActivity, result, false)) {
                        // On bad data during load-more, the user is told there is nothing more and
                        // paging is switched off. On refresh, the finally block still shows what
                        // the notice and living steps collected.
                        if (recordList != null)
                            recordList.clear();
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            xListView.setPullLoadEnable(false);
                        }
                        return;
                    }
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, result, recordUrl);
                    }
                    recordList = SpotJsonUtil.getSpotListWithType(result, 2);

                    if (isRefresh && recordList != null && recordList.size() > 0) {
                        spotLists.addAll(recordList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after the early return for bad data. A refresh replaces the
                    // adapter's rows with everything collected, while load-more appends just this
                    // page.
                    if (onDestroy) return;
                    if (isRefresh) {
                        adapter.clearData();
                        adapter.appendData(spotLists);
                    } else {
                        adapter.appendData(recordList);
                    }
                    // At least DEFAULT_COUNT records allow another load-more, and a short page
                    // ends paging. An empty or null page leaves the setting as it was. If
                    // DEFAULT_COUNT were 20, 20 records would keep paging and 12 would stop it.
                    if (recordList != null && recordList.size() > 0) {
                        xListView.setPullLoadEnable(recordList.size() >= Variable.DEFAULT_COUNT);
                    }
                    xListView.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (onDestroy) return;
                // A failed record request keeps any rows already shown, from the cache or from
                // earlier pages, and shows the failure view only when the list is empty; paging is
                // turned off either way.
                if (adapter.getCount() > 0) {
                    xListView.showData(true);
                } else {
                    xListView.showFailure();
                }
                xListView.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the adapter's timers and releases the adapter, the lists and the views. The flag
        // is set last, so steps and callbacks still pending return early instead of touching the
        // nulled adapter or list.
        super.onDestroy();
        if (adapter != null) {
            adapter.cancelAllTimer();
            adapter.clearData();
            adapter = null;
        }
        if (recordList != null) {
            recordList.clear();
            recordList = null;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }
        if (listView != null) {
            listView = null;
        }
        onDestroy = true;
    }

    @Override
    public void onClick(View view) {
        // Opens the search screen under this module's sign, passing on the action bar colours
        // given when the page was made.
        if (view.getId() == R.id.spot6_search_text) {
            Bundle bundle = new Bundle();
            bundle.putInt("SearchActionBarBg", searchActionBarBg);
            bundle.putInt("SearchActionBarTitleColor", searchActionBarTitleColor);
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle6Search", null), "", "", bundle);
        }

    }

    /**
     * Packs the page's settings into its arguments; getContentView reads every one of these keys
     * except "sign".
     */
    public static final ModSpotStyle6SortFragment newInstance(String sign, String id, String fid,
                                                              boolean isShowSearch, int searchActionBarBg,
                                                              int searchActionBarTitleColor, String column_id) {
        ModSpotStyle6SortFragment f = new ModSpotStyle6SortFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", id);
        bundle.putString("column_id", column_id);
        bundle.putString("fid", fid);
        bundle.putBoolean("isShowSearch", isShowSearch);
        bundle.putInt("searchActionBarBg", searchActionBarBg);
        bundle.putInt("searchActionBarTitleColor", searchActionBarTitleColor);
        f.setArguments(bundle);
        return f;
    }
}
