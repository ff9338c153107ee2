/*
 * Subclasses call loadTab to fetch the sorts. On success it stores tagList, sets sortId to the
 * first sort, passes one TabData per sort to setTabs and calls show(true) to reveal the content;
 * any failure shows the loading-failure view instead. Each list pages its posts through
 * onLoadMore, which builds the contribute_list URL from sortId and the adapter's row count, so
 * sortId must be set before the lists load. The action bar's write menu opens a pick-type alert
 * and navigates to the module's ModContributeStyle8Edit screen with the choice. Back is handed to
 * the hosting activity's goBack.
 */
package com.zenbefen.android.factory;

import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modcontributestyle8.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A contribute module's list screen: its sorts (contribute_sort) as tabs, the posts of the sort
 * shown (contribute_list, paged) in each, and a menu to write a post.
 */
public abstract class ModContributeBaseFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    private static final int MENU_WRITE = 1;
    /**
     * Becomes true once setTabs has been given the sorts.
     */
    protected boolean dataIsInView;
    protected List<ContributeTagBean> tagList;
    /**
     * Id of the sort whose posts onLoadMore requests; loadTab sets it to the first sort.
     */
    protected int sortId;

    @Override
    protected boolean isBelowActionBar() {
        // Content is laid out below the action bar rather than under it.
        return true;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView write = new TextView(mContext);
        write.setText(R.string.contribute_write);
        write.setTextColor(0xffffffff);
        write.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        write.setGravity(android.view.Gravity.CENTER);
        // The click listener ignores the menu id, so any menu tap in this bar opens the write
        // alert.
        actionBar.addMenu(MENU_WRITE, write, false);
        actionBar.setMenuClickListener((id, v) -> MMAlert.showAlert(mContext, Util.getString(R.string.contribute_title_write_story),
                mContext.getResources().getStringArray(R.array.contribute_pick_type), null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        // whichButton is the index picked from contribute_pick_type, passed as a
                        // string; for example, picking 1 sends pickType "1".
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle8Edit", Collections.singletonMap("pickType", String.valueOf(whichButton))), "", "", null);
                    }
                }));
    }

    /**
     * Loads the sorts, then shows them as tabs and the first one's posts.
     */
    protected void loadTab() {
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "contribute_sort"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                tagList = ContributeJsonUtil.getTagList(response);
                // An invalid response or an empty sort list shows the failure view and leaves
                // sortId and the tabs unchanged.
                if (!ValidateHelper.isValidData(mContext, response) || tagList.isEmpty()) {
                    showLoadingFailureContainer(false, mContentView);
                    return;
                }
                // The first sort's data id, converted by ConvertUtils, selects the posts shown
                // first.
                sortId = ConvertUtils.toInt(tagList.get(0).getDataId());
                ArrayList<TabData> tabs = new ArrayList<>();
                for (ContributeTagBean tag : tagList) {
                    tabs.add(new TabData(tag.getName(), tag));
                }
                setTabs(tabs);
                show(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, mContentView);
            }
        });
    }

    public void setTabs(ArrayList<TabData> tabs) {
        // Here it only records that data is in view; the tabs passed in are not used.
        dataIsInView = true;
    }

    public void show(boolean show) {
        if (show) {
            // show(false) does nothing in this class.
            showContentView(false, mContentView);
        }
    }

    @Override
    public void goBack() {
        ((BaseActivity) mActivity).goBack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
    }

    /**
     * The posts of the sort shown: a refresh shows the cached first page while it loads.
     */
    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        final DataListAdapter adapter = listView.getAdapter();
        // Offset is 0 on a refresh and the current row count otherwise; for example, with 20 posts
        // shown the next page asks for offset=20.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_list") + "&sort_id=" + sortId
                + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + (isRefresh ? 0 : adapter.getCount());
        // Only a refresh of an empty list reads the cache, keyed by the full offset-0 URL, so the
        // last saved first page is visible while the request runs.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean cache = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (cache != null) {
                adapter.appendData(ContributeJsonUtil.getSubmitList(cache.getData()));
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response shows the failure state and leaves the adapter, cached rows
                // included, untouched.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    listView.showFailure();
                    return;
                }
                ArrayList<ContributeBean> list = ContributeJsonUtil.getSubmitList(response);
                // A refresh saves the response as the new cache and clears the adapter first, so
                // fresh rows replace the cached ones instead of adding to them.
                if (isRefresh) {
                    Util.save(fdb, DBListBean.class, response, url);
                    adapter.clearData();
                } else if (list.isEmpty()) {
                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                }
                // Load more then stays enabled only while pages come back full; a page shorter
                // than DEFAULT_COUNT marks the end of the list.
                adapter.appendData(list);
                ((ListViewLayout) listView).getListView().setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                listView.showData(isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error shows the failure state and the error message; the rows already
                // shown are kept.
                listView.showFailure();
                ValidateHelper.showFailureError(mContext, error);
            }
        });
    }
}
