/*
 * Hosts a ContributeDataListStyle2 view, a column bar over a ViewPager of list sub-views, and
 * keeps one content view for the fragment's lifetime. Tabs are loaded through the inherited
 * loadTab, after a short delay on start or on a tap of the failure layout. Page changes set sortId
 * from tagList, start the first load of that page's sub-view and move the column bar; currPosition
 * records the page for the event handler. The fragment registers with EventUtil when the view is
 * first built and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ContributeDataListStyle2;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modcontributestyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

public class ModContributeStyle2AllFragment extends ModContributeBaseFragment {
    private ContributeDataListStyle2 dataList;
    private int columnIndex;
    /**
     * Index of the selected page; event handling acts on this page's sub-view.
     */
    private int currPosition = 0;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Built only once; later calls return the same view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.main_layout, null);
            mContentView.findViewById(R.id.space).setVisibility(View.GONE);
            // The column bar is open unless the openColumn attribute is "0"; the default "1" means
            // open.
            dataList = new ContributeDataListStyle2(mContext, !TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1")),module_data, actionBar);
            dataList.setDataLoadListener(this);
            ((ViewGroup) mContentView).addView(dataList.getView(), 0);
            onPageSelected();
            EventUtil.getInstance().register(this);
            initBaseViews(mContentView);
            setListener();
        }
        // Detached from any earlier parent, because Android throws IllegalStateException when a
        // view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * A non-zero "columnIndex" argument selects that page after 3000 ms on the handler. An index
     * of 0 leaves the first page selected. Exceptions are printed and ignored.
     */
    private void onPageSelected() {
        try {
            if (getArguments() != null) {
                columnIndex = ConvertUtils.toInt(getArguments().getString("columnIndex"));
                if (dataList != null && columnIndex != 0) {
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dataList.getViewPager().setCurrentItem(columnIndex);
                        }
                    }, 3000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // While no data has been shown, the loading layout is displayed and the tab request runs
        // after 200 ms. The data list is reinitialised on every start.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 200);
        }
        if(dataList != null){
         dataList.reinit();
         }
    }

    @Override
    public void goBack() {
        // Leaves only when the data list reports isNonLeftView; otherwise this back press does
        // nothing here.
        if (dataList.isNonLeftView()) {
            super.goBack();
        }
    }

    private void setListener() {
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTab();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
        dataList.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float onPageScrolledPercent, int positionOffsetPixels) {
                dataList.getCompColumnBarBase().move(position, onPageScrolledPercent);
            }

            @Override
            public void onPageSelected(int position) {
                currPosition = position;
                ContributeTagBean contributeTagBean = null;
                // The bounds check guards against a tagList shorter than the pages; without a tag,
                // the page loads and sortId stays unchanged.
                if (tagList != null && position < tagList.size()) {
                    contributeTagBean = tagList.get(position);
                }

                if (tagList != null && contributeTagBean != null) {
                    try {
                        // Example: dataId "12" sets sortId to 12 and loads the page. A dataId of
                        // "abc" throws, so firstLoad is skipped for that page.
                        sortId = Integer.parseInt(tagList.get(position).getDataId());
                        dataList.getSubView(position).firstLoad();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dataList.getSubView(position).firstLoad();
                }
                dataList.getCompColumnBarBase().updatePosition(position, true);
            }
        });
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        super.setTabs(tabs);
        dataList.setTabs(tabs);
    }

    @Override
    public void show(boolean show) {
        super.show(show);
        dataList.show(show);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // "refrshList" with the object "success" reloads the current sub-view through onLoadMore.
        // RefreshData scrolls the current list to the top, but only while the fragment is visible
        // to the user.
        if (EventUtil.isEvent(eventBean, sign, "refrshList") && eventBean.object instanceof String
                && TextUtils.equals((String) eventBean.object, "success")) {
            onLoadMore(dataList.getSubView(currPosition), true);
        } else if (EventUtil.isEvent(eventBean, sign, Constants.RefreshData) && getUserVisibleHint()) {
            ListViewLayout listViewLayout = dataList.getSubView(currPosition);
            if (listViewLayout != null) {
                listViewLayout.getListView().smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
