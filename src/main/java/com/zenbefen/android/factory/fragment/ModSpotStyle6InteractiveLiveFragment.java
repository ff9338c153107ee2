/*
 * Keeps the report list in step with the server through loadData, called on first build, on a
 * change of order and by a 30 s poll that each reply or error queues again. The order comes from
 * the module's attrs/contentSortType until setSortReferesh changes it. A poll whose list length
 * differs from what is shown is held in pending while the user is scrolled down, and the
 * activity's badge click shows it.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModSpotStyle6LiveDetail2Activity;
import com.zenbefen.android.factory.adapter.Spot6MessageAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * The live tab of the live detail: the host's reports, newest first unless the order is turned,
 * checked for new ones every 30 s. New reports wait behind the screen's badge (event hasnewreport)
 * while the list is scrolled down; at the top they show at once.
 */
public class ModSpotStyle6InteractiveLiveFragment extends BaseSimpleFragment {
    private static final long POLL = 30000;
    private String topic_id;
    /**
     * True asks the server for newest first (order=desc), false for oldest first (asc).
     */
    private boolean sortInverted;
    private RecyclerView mSpot4_detail_live_lv;
    private Spot6MessageAdapter adapter;
    private ArrayList<Spot4LiveMessageBean> pending;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            loadData(false);
        }
    };

    public static ModSpotStyle6InteractiveLiveFragment newInstance(String sign, String topic_id, boolean isManage) {
        ModSpotStyle6InteractiveLiveFragment fragment = new ModSpotStyle6InteractiveLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("topic_id", topic_id);
        bundle.putBoolean("isManage", isManage);
        bundle.putString("HIDE_ACTIONBAR", "1");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        topic_id = getArguments().getString("topic_id");
        // Read with "1" as the default setting and true passed to the conversion as its fallback.
        sortInverted = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/contentSortType", "1"), true);
        mSpot4_detail_live_lv = new RecyclerView(mContext);
        mSpot4_detail_live_lv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new Spot6MessageAdapter(mContext);
        mSpot4_detail_live_lv.setAdapter(adapter);
        if (mActivity instanceof ModSpotStyle6LiveDetail2Activity) {
            ((ModSpotStyle6LiveDetail2Activity) mActivity).setOnHasNewLiveReportClickListener(
                    new ModSpotStyle6LiveDetail2Activity.OnHasNewLiveReportClickListener() {
                        @Override
                        public void OnNewLiveReportClick() {
                            showPending();
                        }
                    });
        }
        loadData(true);
        return mSpot4_detail_live_lv;
    }

    public RecyclerView getmSpot4_detail_live_lv() {
        return mSpot4_detail_live_lv;
    }

    /**
     * @param inverted newest first
     */
    public void setSortReferesh(boolean inverted) {
        sortInverted = inverted;
        // A held list was fetched in the old order, so it is dropped and the reload shows its list
        // at once.
        pending = null;
        loadData(true);
    }

    private void loadData(final boolean show) {
        // Clears any queued poll so a reload from a sort change does not start a second poll
        // chain.
        mSpot4_detail_live_lv.removeCallbacks(poll);
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_report") + "&topic_id=" + topic_id
                + "&order=" + (sortInverted ? "desc" : "asc");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Once detached the reply is dropped and no poll is queued again, so polling ends.
                if (!isAdded()) {
                    return;
                }
                if (ValidateHelper.isValidData(mContext, response)) {
                    ArrayList<Spot4LiveMessageBean> list = SpotJsonUtil.getLiveMessageList(response);
                    // Only a change in length counts as new: with 12 reports shown, a poll
                    // returning 13 while scrolled down is held and badged, while an edited report
                    // at the same count of 12 is shown directly.
                    boolean changed = list.size() != adapter.getItemCount();
                    if (show || !changed || !mSpot4_detail_live_lv.canScrollVertically(-1)) {
                        adapter.setItems(list);
                    } else {
                        pending = list;
                        EventUtil.getInstance().post(sign, "hasnewreport", true);
                    }
                }
                // Queued after every reply while attached, valid or not.
                mSpot4_detail_live_lv.postDelayed(poll, POLL);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (isAdded()) {
                    mSpot4_detail_live_lv.postDelayed(poll, POLL);
                }
            }
        });
    }

    private void showPending() {
        if (pending != null) {
            adapter.setItems(pending);
            pending = null;
        }
        // Scrolls to the top even with nothing pending, where later polls show their lists at
        // once.
        mSpot4_detail_live_lv.scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        // Removes the queued poll so it does not fire once the view is gone.
        mSpot4_detail_live_lv.removeCallbacks(poll);
        super.onDestroyView();
    }
}
