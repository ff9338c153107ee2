/*
 * Shows a vertical, paged list of on-demand items related to one column and time range, and shares
 * what it has loaded with other screens. The view is built once in onCreateView, and assignViews
 * wires the adapter and starts the first load. onLoadMore then serves both refreshes and later
 * pages. A refresh first shows a cached page if the list is empty, then always requests the
 * network. Each successful non-empty page is appended and the whole list is posted as an event
 * keyed by sign.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.VodDianboAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModVodStyle9DianboDetailFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private Map<String, String> module_data;
    private VodDianboAdapter mAdapter;
    private RecyclerViewLayout mRecyclerview;
    /**
     * Holds the last parsed page until a non-empty response replaces it with the adapter's full
     * item list. The cache path sets it to null, so readers must allow for null.
     */
    private List vodBeanList = new ArrayList<>();
    private String starttime;
    private String endtime;
    private String columnId;
    public String sign;

    /**
     * Page size that decides whether more pages exist: a response of 3 items turns pull-to-load
     * off, while one of 5 or more leaves it on.
     */
    public static final int DEFAULT_SIZE = 5;

    public ModVodStyle9DianboDetailFragment() {
    }

    /**
     * Only this constructor sets the fields. It also keeps the sign, times and id in the arguments,
     * from which onCreate sets them again when the system recreates the fragment through the
     * no-argument one.
     */
    public ModVodStyle9DianboDetailFragment(String sign, Map<String, String> module_data, String starttime, String endtime, String columnId) {
        this.sign = sign;
        this.module_data = module_data;
        this.starttime = starttime;
        this.endtime = endtime;
        this.columnId = columnId;
        // api_data stays null when no module data is given, until onCreate takes the sign's APIs
        // from the arguments.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        Bundle args = new Bundle();
        args.putString("sign", sign);
        args.putString("starttime", starttime);
        args.putString("endtime", endtime);
        args.putString("id", columnId);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base class takes the sign, its module data and APIs from the arguments.
        super.onCreate(savedInstanceState);
        // These run after super.onCreate, so the times and id always come from the arguments,
        // whichever constructor made the fragment.
        starttime = getArguments().getString("starttime");
        endtime = getArguments().getString("endtime");
        columnId = getArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and adapter are made only once per instance, so assignViews and its first load
        // do not run again when the view is recreated.
        if (mContentView == null) {
            ((Activity) mContext).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ((Activity) mContext).
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.vod9_fragment_detail3, null);
            assignViews(mContentView);
        }
        // A reused view may still be attached to its old container, and Android throws if a view
        // with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible with items loaded, the selection resets to the first
        // item.
        if (isVisibleToUser) {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                mAdapter.setSelectedPosition(0);
            }
        }
    }

    private void assignViews(View view) {
        mRecyclerview = view.findViewById(R.id.recyclerview);
        // Registers this fragment so that pulling up on the list calls onLoadMore with isRefresh
        // false.
        mRecyclerview.setListLoadCall(this);
        mAdapter = new VodDianboAdapter(mContext, module_data, starttime, endtime);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter.setRefreshData(true);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.setEmpty_tip(getString(R.string.vod_no_relative_data));
        mRecyclerview.setEmptyTipColor(0xff999999);
        mRecyclerview.setPullLoadEnable(true);
        // The first load is a refresh, so it starts at offset 0.
        onLoadMore(mRecyclerview, true);
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null) return;

        int count = 0;

        // For a further page the offset is the number of items already shown, so with 10 loaded
        // the request asks for offset=10.
        if (!isRefresh) {
            count = adapter.getAdapterItemCount();
        }

        final int offset = count;

        String stem = ConfigureUtils.getUrl(api_data, "relation_dianbo");
        // Cache key built from the unencoded parameters
        final String requesturlForSaveDB = ConfigureUtils.getUrl(api_data, "relation_dianbo") + "&column_id=" + this.columnId
                + "&starttime=" + starttime
                + "&endtime=" + endtime
                + "&offset=" + String.valueOf(offset);
        // The cached page is only a quick first display; the network request below still runs and
        // replaces it on success.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            // The lookup key must match the one used by Util.save below, which is why both use the
            // unencoded times.
            DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, requesturlForSaveDB);
            if (listBean != null) {
                adapter.clearData();
                vodBeanList = null;
                adapter.appendData(VodJsonParse.getVodDetailList(listBean.getData()));
                recyclerLayout.showData(false);
            }
        }

        // The times are form-encoded here only, so a value such as "10:00 am" is sent as
        // "10%3A00+am" while the cache key keeps the raw text.
        String requestUrl = stem + "&column_id=" + this.columnId
                + "&starttime=" + URLEncoder.encode(starttime)
                + "&endtime=" + URLEncoder.encode(endtime)
                + "&offset=" + offset;
        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<VodBean> vodBeans = VodJsonParse.getVodDetailList(response);
                vodBeanList = vodBeans;
                // An empty refresh shows the empty tip, while an empty further page keeps the
                // current items and only shows a toast.
                if (vodBeans.size() == 0) {
                    if (!isRefresh) {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    } else {
                        recyclerLayout.showEmpty();
                    }
                } else {
                    if (isRefresh) {
                        // Only refresh responses are cached, and since offset is always 0 for a
                        // refresh, the cache holds the first page of each column and time range.
                        Util.save(fdb, DBListBean.class, response, requesturlForSaveDB);
                        // On refresh the old items are cleared after caching, so the first page
                        // replaces the list instead of being appended to it.
                        adapter.clearData();
                    }
                    adapter.appendData(vodBeans);
                    vodBeanList = adapter.getItems();
                    // Listeners registered under this fragment's sign get the full accumulated
                    // list, not just the new page.
                    EventUtil.getInstance().post(sign,"update_dianbo_relation",vodBeanList);
                    recyclerLayout.showData(true);
                }
                // Runs after both empty and non-empty responses, so an empty page also turns
                // further loading off.
                recyclerLayout.setPullLoadEnable(vodBeans.size() < DEFAULT_SIZE ? false : true);
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // On a network error the list shows its failure state and the message is shown
                // through the activity.
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, message);

            }
        });
    }
}
