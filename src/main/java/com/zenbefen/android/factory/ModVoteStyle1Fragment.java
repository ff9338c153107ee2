/*
 * Lists vote categories under a slider header of up to five votes; each feed is shown first from
 * the local cache and then replaced by the network reply. onStart posts loadHeader after 500 ms,
 * and loadHeader reads the "vote_list" data, builds the header, then calls
 * listViewLayout.firstLoad. This fragment is the list's load callback, so list data comes from
 * onLoadMore and the "vote_node" endpoint. dataIsInView is set when a list reply arrives and keeps
 * later onStart calls from loading again. While the list scrolls, a column host, if one is set, is
 * told how far the header has moved.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.VoteSortAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.bean.VoteSortBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VoteJsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.votestyle1.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
@SuppressLint("HandlerLeak")
public class ModVoteStyle1Fragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Container added once as a list header; createHeaderViews refills it whenever header data
     * arrives.
     */
    private LinearLayout mHeaderView;
    private ListViewLayout listViewLayout;
    /**
     * Last vote list read for the header; when the header request fails, its emptiness decides
     * between the failure view and loading the list anyway.
     */
    private ArrayList<VoteBean> header_items;
    private boolean dataIsInView = false;
    /**
     * showNumRow, vote_rate and type are overwritten from the module attributes in getContentView
     * and passed to the adapter there.
     */
    private int showNumRow = 2;
    private float vote_rate = 1;
    private int type = 0;

    /**
     * Slider height factor: the slider is Variable.WIDTH * cardScale tall, so a width of 1080 with
     * the configured default 0.563 gives (int) 608.04 = 608.
     */
    private float cardScale = 0.506f;

    /** How far the list has scrolled, as last told to a column host. */
    private int scrollY;

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getContentView(LayoutInflater inflater) {
        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(64));
        // A new view has no rows yet, also on a page that its pager gives back.
        dataIsInView = false;
        // The attribute defaults here (3 rows, ratio "1", type 0, aspect "0.563") win over the
        // field initializers.
        showNumRow = ConfigureUtils.getMultiNum(module_data, "attrs/showNumRow", 3);
        vote_rate = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/widthHeightPercent", "1"));
        type = ConfigureUtils.getMultiNum(module_data, "attrs/voteNodeType", 0);
        cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563"));
        initHeader();
        // This fragment becomes the list's load callback, and onLoadMore below answers it.
        listViewLayout.setListLoadCall(this);
        listViewLayout.setAdapter(new VoteSortAdapter(mContext, sign, showNumRow, vote_rate, type));
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // The whole category list arrives in one reply, so only pull-to-refresh is on.
        listViewLayout.getListView().setPullLoadEnable(false);
        listViewLayout.getListView().setPullRefreshEnable(true);
        listViewLayout.setBackgroundColor(Color.WHITE);
        setListener();
        return listViewLayout;
    }

    /**
     * 初始化headerview
     */
    private void initHeader() {
        //headerview
        mHeaderView = new LinearLayout(mContext);
        listViewLayout.getListView().addHeaderView(mHeaderView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Header loading is deferred 500 ms and skipped once a list response has arrived in this
        // view, so returning to a screen whose view was kept does not reload.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadHeader();
                }
            }, 500);
        }
        if (listViewLayout != null)
            ConfigureUtils.addIngoreView(listViewLayout);
    }

    protected void setListener() {
        // Retry restarts from the header, which then loads the list, and shows the request layout
        // in place of the failure layout.
        listViewLayout.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHeader();
                listViewLayout.getmRequestLayout().setVisibility(View.VISIBLE);
                listViewLayout.getmFailureLayout().setVisibility(View.GONE);

            }
        });
        listViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header's top gives the scroll while it shows; once it has left, its height.
                if (columnScrollChangedListener != null) {
                    int y = mHeaderView.getParent() != null ? -mHeaderView.getTop() : mHeaderView.getHeight();
                    // Example: a header top of -120 gives y = 120; after a last value of 100, the
                    // host gets setDy(20).
                    columnScrollChangedListener.setDy(y - scrollY);
                    scrollY = y;
                }
            }
        });
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final String url = ConfigureUtils.getUrl(api_data, "vote_node");
        final DataListAdapter adapter = xListLayout.getAdapter();
        // Cached rows and their save time are shown at once; the request below still runs and
        // replaces them.
        DBListBean fastBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (fastBean != null) {
            try {
                ArrayList<VoteSortBean> vList = VoteJsonUtil.getVoteSortList(fastBean.getData());
                adapter.clearData();
                adapter.appendData(vList);
                listViewLayout.setRefreshTime(fastBean.getSave_time());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // showData runs even when the cached JSON can't be parsed.
                listViewLayout.showData(true);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, json)) return;
                    // Only a refresh writes the reply to the cache, keyed by the URL.
                    if (isRefresh)
                        Util.save(fdb, DBListBean.class, json, url);
                    ArrayList<VoteSortBean> vList = VoteJsonUtil.getVoteSortList(json);
                    // An empty reply keeps the rows already shown; a toast appears only when this
                    // call is not a refresh.
                    if (vList.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        adapter.clearData();
                        adapter.appendData(vList);
                    }
                } catch (Exception e) {
                } finally {
                    // This sits in finally, so any successful reply marks data as shown, including
                    // one rejected by isValidData or one that fails to parse.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Only a network error reaches here; the list shows its failure layout.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * 获取头部投票列表，先使用本地缓存数据
     */
    public void loadHeader() {
        final String url = ConfigureUtils.getUrl(api_data, "vote_list");
        // The cached header is drawn first; the network reply below rebuilds it.
        DBListBean fastBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (fastBean != null) {
            try {
                header_items = VoteJsonUtil.getVoteList(fastBean.getData());
                createHeaderViews(header_items);
            } catch (Exception e) {
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    listViewLayout.getmFailureLayout().setVisibility(View.GONE);
                    // createHeaderViews(null) returns at once, so a header drawn from the cache
                    // stays, and the list still loads.
                    if (!ValidateHelper.isValidData(mActivity, json)) {
                        createHeaderViews(null);
                        listViewLayout.firstLoad();
                        return;
                    }
                    // Unlike the list, the header reply is cached on every successful request.
                    Util.save(fdb, DBListBean.class, json, url);
                    header_items = VoteJsonUtil.getVoteList(json);
                    setHeader(header_items);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The list still loads when the header can't be read.
                    listViewLayout.firstLoad();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // With no header data at all, the failure view shows. If a header was read, from
                // the cache or an earlier reply, the list is loaded without the header refresh.
                if (header_items == null || header_items.size() == 0) {
                    listViewLayout.showFailure();
                } else {
                    onLoadMore(listViewLayout, true);
                }
            }
        });
    }

    /**
     * 创建headerview并首次加载列表
     *
     * @param headerList
     */
    private void setHeader(ArrayList<VoteBean> headerList) {
        // Building the header before firstLoad puts it above the rows when the list first shows.
        createHeaderViews(headerList);
        listViewLayout.firstLoad();
    }

    /**
     * 创建headerview
     *
     * @param data_list
     */
    private void createHeaderViews(final List<VoteBean> data_list) {
        // Empty or null data leaves any header already shown untouched.
        if (data_list == null || data_list.size() == 0) {
            return;
        }
        List<String> titles = new ArrayList<>();
        // Titles and slider pages stop at five: a list of 8 votes gives 5 titles and 5 images,
        // though setHeadItems receives all 8.
        for (int dataLength = data_list.size(), i = 0; i < dataLength && i < 5; i++) {
            titles.add(data_list.get(i).getTitle());
        }
        final int length = titles.size();
        // Cleared first because the cache and the network reply each build a header; without this,
        // the slider would be added twice.
        if (this.mHeaderView.getChildCount() > 0) {
            this.mHeaderView.removeAllViews();
        }
        // If CompUtil gives no slider, only the type-1 strip, if any, is added.
        final SliderImageViewBase compSliderImage = CompUtil.getSliderImage(mContext, module_data);
        if (compSliderImage != null) {
            // Height is Variable.WIDTH * cardScale; the DESITY term is multiplied by 0 and adds
            // nothing.
            compSliderImage.setAttr(mContext, module_data, Variable.WIDTH, (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale));
            compSliderImage.setPageIndicator(0);
            compSliderImage.setTitles(titles);
            compSliderImage.setHeadItems(data_list);
            compSliderImage.setImages(length, new LoadImageCallback() {

                @Override
                public void loadImage(int pos, SliderImageViewItem sliderImageViewItem) {
                    initImageView(data_list, pos, sliderImageViewItem);
                }
            });
            compSliderImage.show(mContext);
            mHeaderView.addView(compSliderImage);
        }
        // Type 1 stacks a 9 dp grey strip under the slider; the header turns vertical only in this
        // case.
        if (type == 1) {
            mHeaderView.setOrientation(LinearLayout.VERTICAL);
            final View view = new View(mContext);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(9)));
            view.setBackgroundColor(0xfff4f5f4);
            mHeaderView.addView(view);
        }
    }

    private void initImageView(final List<VoteBean> childs_data, final int pos, final SliderImageViewItem sliderImageViewItem) {
        final ImageView imageView = sliderImageViewItem.getImageView();
        String imageUrl = childs_data.get(pos).getPicUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // Images are requested at Variable.WIDTH by WIDTH * 0.487, so a width of 1080 gives
            // (int) 525.96 = 525, a different factor from the slider's cardScale.
            ImageLoaderUtil.loadingImg(mContext, imageUrl, imageView, ImageLoaderUtil.loading_400, Variable.WIDTH,
                    (int) ((Variable.WIDTH - Variable.DESITY * 0) * 0.487f));
        } else {
            // Without a picture URL, the loading_400 placeholder image is shown.
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The item is read from the list at click time. An item with its own URL opens
                // that URL; otherwise the ModVoteStyle1Detail page in this module opens with id,
                // and with isActive from status_flag.
                VoteBean item = childs_data.get(pos);
                if (!TextUtils.isEmpty(item.getUrl())) {
                    Go2Util.goTo(mContext, null, item.getUrl(), null, null);
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", item.getId());
                    map.put("isActive", item.getStatus_flag());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModVoteStyle1Detail", map), "", "", null);
                }
            }
        });
    }
}
