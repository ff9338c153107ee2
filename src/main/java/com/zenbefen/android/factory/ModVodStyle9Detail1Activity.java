/*
 * Shows a column's list of on-demand items under a header card with the column's picture, grade,
 * stars and brief. onCreate builds the list, picks a single-column or two-column adapter from
 * module config, requests the column info for the header, and registers a receiver for the
 * package's media-state broadcast. onStart starts the first refresh, which calls back into
 * onLoadMore. onLoadMore first shows a cached page from the local database, then requests the page
 * over the network, caches refresh responses and decides whether paging stays enabled. onResume
 * and the receiver both redraw the list one second later.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.VodNewSingleListAdapter;
import com.zenbefen.android.factory.adapter.VodNewTwoWayListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodDetailInfoBean;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.StarView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * 点播 theme9
 */
public class ModVodStyle9Detail1Activity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout listViewLayout;
    private BaseSimpleRecycleAdapter adapter;
    private String column_id = "";
    private String name = "";
    private AudioStateReceiver receiver;
    /**
     * Becomes true once a list response has been handled, even when parsing it throws. onStart
     * checks it so the progress view and refresh run only until data has arrived, not on every
     * return to this screen.
     */
    private boolean dataIsInView = false;

    private RelativeLayout vod_newdetail_topview_layout;
    private ImageView vod_newdetail_topview_indeximage;
    private ImageView vod_newdetail_topview_expandimage;
    private TextView vod_newdetail_topview_grade;
    private ExpandableTextView vod_newdetail_topview_brief;
    private StarView vod_newdetail_topview_starview;
    private View home_vod_newdetail_topview_mark;
    private TextView home_vod_newdetail_topview_title, home_vod_newdetail_topview_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent; it becomes the content view through setContentView below.
        RelativeLayout layout = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        layout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", ""));
        initBaseViews(layout);
        mRequestLayout.setVisibility(View.GONE);

        listViewLayout = new RecyclerViewLayout(mContext);
        // The top padding clears a 45dp bar plus barHeight, so the first row is not drawn under
        // the title bar.
        listViewLayout.setPadding(0, Util.toDip(45f) + barHeight, 0, Util.toDip(15f));
        listViewLayout.setListLoadCall(this);
        layout.findViewById(R.id.space).setVisibility(View.GONE);

        listViewLayout.setHeaderView(getHeaderView());

        // A value of 2 gives a two-column grid. Any other value, including the default 0 when the
        // attribute is missing, uses the single-column adapter.
        if (ConfigureUtils.getMultiNum(module_data,"attrs/vod_detail_type",0) == 2) {
            adapter = new VodNewTwoWayListAdapter(mContext,module_data);
            ((VodNewTwoWayListAdapter) adapter).setClassName("ModVodStyle9");
            listViewLayout.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            adapter = new VodNewSingleListAdapter(mContext,module_data);
            ((VodNewSingleListAdapter) adapter).setClassName("ModVodStyle9");
        }

        // 设置adapter
        listViewLayout.setAdapter(adapter);

        listViewLayout.setEmpty_tip(Util.getString(R.string.no_data));
        // Paging stays off until a response with at least 15 items turns it back on in onLoadMore.
        listViewLayout.setPullLoadEnable(false);
        layout.addView(listViewLayout, 0);
        setContentView(layout, false);
        // column_id must be set before getTitleName below and before onStart triggers onLoadMore,
        // because both build their URLs from it.
        column_id = bundle.getString("id");
        name = bundle.getString("name");
        actionBar.setTitle(name);

        getTitleName();
        receiver = new AudioStateReceiver();

        // The action is the package name plus ".media.state". The receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".media.state");
        mContext.registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the rows one second after resuming, so the list reflects changes made while
            // the screen was hidden.
            Util.getHandler(mContext).postDelayed(new Runnable() {

                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    @SuppressLint("InflateParams")
    private View getHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.vod9_detail_typetwo_list_topview, null);
        vod_newdetail_topview_indeximage = view.findViewById(R.id.vod_newdetail_topview_indeximage);
        vod_newdetail_topview_starview = view.findViewById(R.id.vod_newdetail_topview_starview);
        vod_newdetail_topview_grade = view.findViewById(R.id.vod_newdetail_topview_grade);
        vod_newdetail_topview_brief = view.findViewById(R.id.vod_newdetail_topview_brief);
        vod_newdetail_topview_expandimage = view.findViewById(R.id.vod_newdetail_topview_expandimage);
        vod_newdetail_topview_layout = view.findViewById(R.id.vod_newdetail_topview_layout);
        home_vod_newdetail_topview_mark = view.findViewById(R.id.home_vod_newdetail_topview_mark);
        home_vod_newdetail_topview_title = view.findViewById(R.id.home_vod_newdetail_topview_title);
        home_vod_newdetail_topview_select = view.findViewById(R.id.home_vod_newdetail_topview_select);

        home_vod_newdetail_topview_mark.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                "#ef4850"));
        vod_newdetail_topview_starview.setStarSzie(10, 4);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // After the first handled response this is skipped, so returning from another screen keeps
        // the current list without reloading it.
        if (!dataIsInView) {
            showProgressView(false, listViewLayout);
            listViewLayout.startRefresh();
        }
    }

    private void getTitleName() {
        // Column info for the header card. It is requested in parallel with the list and does not
        // touch the list.
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + column_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // If the response is invalid, no header view is filled and the title stays the
                // bundle's name.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    VodDetailInfoBean detailInfoBean = VodJsonParse.getVodDetailInfo(response);
                    try {
                        // If the grade is missing or not numeric, parsing throws and neither grade
                        // view changes. A decimal such as "4.5" lights its whole stars, 4.
                        vod_newdetail_topview_grade.setText(ConvertUtils.round(Float.valueOf(detailInfoBean.getGrade()),
                                1) + "");
                        vod_newdetail_topview_starview.setStarNum(Float.valueOf(detailInfoBean.getGrade()).intValue());
                    } catch (Exception e) {
                    }

                    // Replaces the title set from the bundle's name with the name returned by the
                    // server.
                    actionBar.setTitle(detailInfoBean.getName());

                    vod_newdetail_topview_brief.setText(getString(R.string.vod_introduce) + detailInfoBean.getBrief());
                    // The picture is requested at 104×78 dp.
                    ImageLoaderUtil.loadingImg(mContext, detailInfoBean.getIndexpic(), vod_newdetail_topview_indeximage,
                            Util.toDip(104), Util.toDip(78));
                }
            }
        }, null);
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // This is the adapter attached to recyclerLayout, so the local shadows the field of the
        // same name.
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null) return;
        // A refresh always starts at offset 0. Load-more starts after the items already shown:
        // with 20 rows loaded, it asks for count DEFAULT_COUNT starting at offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        // The full URL is also the cache key. Responses are saved only on refresh, so only the
        // offset-0 page is ever cached.
        String url = ConfigureUtils.getUrl(api_data, "vod") + "&count=" + Variable.DEFAULT_COUNT +
                "&column_id=" + column_id + "&offset=" + offset;

        // The cached page is shown only when the list is empty, which gives a first screen before
        // the network answers. The request below still runs and replaces it.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (listBean != null) {
                ArrayList<VodBean> listData = VodJsonParse.getVodDetailList(listBean.getData());
                adapter.clearData();
                adapter.appendData(listData);
                recyclerLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        showContentView(false, listViewLayout);
                        listViewLayout.showEmpty();
                        ToastUtil.showToast(mContext, "当前日期暂无内容");
                        return;
                    }

                    showContentView(false, listViewLayout);

                    // Saves the raw response under this URL, so the next cold start can show it at
                    // once.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<VodBean> listData = VodJsonParse.getVodDetailList(response);

                    Log.d("app_factory", "size = " + listData.size());
                    // An empty page leaves the current rows in place. On refresh this keeps any
                    // cached rows. On load-more it shows a "no more data" toast.
                    if (listData.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        // Rows are cleared only when a refresh returns items, so a failed or empty
                        // refresh never blanks the list.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(listData);
                    }

                    // The threshold is a fixed 15, not DEFAULT_COUNT. A page of 15 items keeps
                    // load-more on; a page of 14 turns it off.
                    recyclerLayout.setPullLoadEnable(listData.size() >= 15);
                    dataIsInView = true;
                    recyclerLayout.showData(true);
                } catch (Exception e) {
                    dataIsInView = true;
                    recyclerLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // dataIsInView stays false here, so the next onStart shows the progress view and
                // refreshes again.
                showLoadingFailureContainer(false, listViewLayout);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after unregistering, so a second pass cannot unregister the same
        // receiver twice.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }

        System.gc();
    }

    /**
     * Reacts to every media-state broadcast the same way, by redrawing all rows one second later.
     * The intent's contents are not read.
     */
    private class AudioStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                Util.getHandler(mContext).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        }
    }
}
