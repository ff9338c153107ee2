/*
 * Feeds a mixed news list whose rows are item views chosen by the cssid of each item. appendData
 * merges each page with two ad lists at their ad positions, inserts the subscription component on
 * the first page and moves top items to the front. getItemViewType and getView then map positions
 * to view types and bound views, which getViewByCssid builds by reflection. A shared listener
 * handles the refresh, speech, collect and share actions of the item views. setModuleData must
 * come before rows are created, because new views take module_data and list_data from it.
 */
package com.zenbefen.android.factory.adaper;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.ModMixListStyle11SubFragment;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.mixlist.ItemView36;
import com.zenbefen.android.factory.views.mixlist.ItemView37;
import com.zenbefen.android.factory.views.mixlist.ItemView40;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle11Adapter extends DataListAdapter {
    private int item_Type = 1;
    protected CompSubscirbeBase compSubscirbeBase;
    /**
     * Row index that shows the subscription component, or -1 when subscribeLine is not a number.
     */
    private int subscribePosition;
    private String subscribeLine;

    private Map<String, String> module_data;
    private Map<String, String> list_data;
    private int isVodTypeTwo = 0;

    private DataRequestUtil mDataRequestUtil;

    private String hgOutlink = "news/NewsDetail";
    private boolean isFavor = false;


    private Context mContext;
    private FinalDb fdb;
    private ModMixListStyle11SubFragment mSubFragment;

    protected ArrayList adHubData;

    private String mSign;
    private DataListView listViewLayout;
    private View.OnClickListener listener;
    /**
     * Number of view types reported to the list, so types from 0 to 100 fit, including 100 for the
     * subscription row.
     */
    private static int MAX_ITEM_COUNT = 101;

    /**
     * Class name reached only through reflection for the speech actions, so the class is not
     * needed at compile time.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

    public ModMixListStyle11Adapter(Context context, ItemViewCallBack iCallBack, FinalDb
            fDB, int isVodTypeTwo, ModMixListStyle11SubFragment mSubFragment, String sign) {
        super(iCallBack);
        mContext = context;
        fdb = fDB;
        this.isVodTypeTwo = isVodTypeTwo;
        this.mSubFragment = mSubFragment;
        mSign = sign;
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    public void setVideoParent(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
        // subscribeLine stays a string here and is parsed to a row index only when the first page
        // is appended.
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
    }

    public View getHeaderView() {
        listViewLayout = listView;
        if (listViewLayout != null)
            return listViewLayout.getHeaderView();
        else
            return null;
    }

    /**
     * Also refreshes listViewLayout. listView must already be set, because it is used without a
     * null check.
     */
    public View getSecondHeaderView() {
        listViewLayout = listView;
        return listViewLayout.getSecondHeaderView();
    }


    public void setCompSubscirbeBase(CompSubscirbeBase compSubscirbeBase) {
        this.compSubscirbeBase = compSubscirbeBase;
        // Links the component back to this adapter. Passing null clears the field without touching
        // the old component.
        if (compSubscirbeBase != null)
            compSubscirbeBase.setAdapter(this);
    }

    public CompSubscirbeBase getCompSubscirbeBase() {
        return compSubscirbeBase;
    }

    @Override
    public void clearData() {
        super.clearData();
        // Clearing also hides the header, and appendData does not show it again.
        View view = getHeaderView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendData(ArrayList datas) {
        try {
            // exData holds 0-based list positions, and sorting by adPos first lets each insertion
            // count the ads placed before it. An ad fits this page when getCount() <= pos <=
            // getCount() + datas.size(). For example, with 10 rows shown and 10 new items, pos 15
            // is inserted at index 5 and pos 25 is skipped.
            if (exData != null) {
                Collections.sort(exData, new Comparator<NewsBean>() {
                    @Override
                    public int compare(NewsBean o1, NewsBean o2) {
                        return o1.getAdPos() - o2.getAdPos();
                    }
                });
                for (int i = 0; i < exData.size(); i++) {
                    NewsBean newsBean = (NewsBean) exData.get(i);
                    int pos = newsBean.getAdPos();
                    if (datas.size() + getCount() >= pos && getCount() - 1 < pos) {
                        datas.add(pos - getCount(), newsBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // adHubData positions are 1-based, because the index is adPos - getCount() - 1. With
            // an empty list, adPos 3 lands at index 2. An exception in either block stops only the
            // remaining inserts of that block.
            if (adHubData != null) {
                Collections.sort(adHubData, new Comparator<NewsBean>() {
                    @Override
                    public int compare(NewsBean o1, NewsBean o2) {
                        return o1.getAdPos() - o2.getAdPos();
                    }
                });
                for (int i = 0; i < adHubData.size(); i++) {
                    NewsBean newsBean = (NewsBean) adHubData.get(i);
                    if (datas.size() + getCount() + 1 >= newsBean.getAdPos() && getCount() < newsBean.getAdPos()) {
                        datas.add(newsBean.getAdPos() - getCount() - 1, newsBean);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The second header stays only while listViewLayout reports a new message. Otherwise it is
        // removed from the list.
        if (getSecondHeaderView() != null) {
            if (!listViewLayout.getNewMsg()) {
                listViewLayout.removeSecondHeaderView();
            } else {
                getSecondHeaderView().setVisibility(View.VISIBLE);
            }
        }
        // The subscription component is placed only on the first page, while the list is still
        // empty. Its row is clamped to the last index of the batch, so 12 with 8 items gives 7,
        // and moves with its placeholder when top items go to the front.
        NewsBean subscribeBean = new NewsBean();
        if (compSubscirbeBase != null && items.size() == 0) {
            datas = compSubscirbeBase.setDataList(datas, subscribeBean);
            try {
                subscribePosition = Integer.parseInt(subscribeLine);
                if (subscribePosition >= datas.size()) {
                    subscribePosition = datas.size() - 1;
                }
            } catch (Exception e) {
                subscribePosition = -1;
            }
        }
        // Each top item is put at index 0 as it is met, so several top items end up in reverse
        // order: tops A then B give B, A, and the other items keep their order after them. Top
        // items from later pages also go before all earlier rows.
        for (NewsBean value : (ArrayList<NewsBean>) datas) {
            if (ConvertUtils.toBoolean(value.getIsTop())) {
                items.add(0, value);
            } else {
                items.add(value);
            }
        }
        if (items.contains(subscribeBean)) {
            subscribePosition = items.indexOf(subscribeBean);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBaseBean itemBaseBean = (ItemBaseBean) items.get(position);
        try {
            // The subscription row returns the component itself instead of a recycled item view,
            // or an empty View while the component has no data. An exception here falls through to
            // a normal item view for that row.
            if (subscribePosition == position && compSubscirbeBase != null) {
                if (!compSubscirbeBase.hasData()) {
                    return new View(mContext);
                }
                return compSubscirbeBase;
            }
        } catch (Exception e) {
        }

        BaseItemView view = (BaseItemView) convertView;
        ListViewHolder holder;
        // A new view is built and set up once and then keeps its holder in the tag. Recycled views
        // of the same type reuse that holder and are only rebound below.
        if (view == null) {
            view = getViewByCssid(itemBaseBean.getCssid(), itemBaseBean.getModule_id());
            holder = new ListViewHolder(view);
            view.setModuleData(module_data, list_data);
            view.initView(holder, view, fdb);
            view.setList(items);
            view.setParams(isVodTypeTwo);
            view.setImageSize();
            view.resetView(holder, view);
            view.setTag(holder);
        } else {
            holder = (ListViewHolder) view.getTag();
        }

        // The ad tracking event is sent on every bind of an ad row, including when the row scrolls
        // back into view.
        if (itemBaseBean.isAd() && Variable.IS_OPEN_ADHUB && itemBaseBean.getResponse() != null) {
            Util.AdHubTrankEvent(itemBaseBean.getResponse());
        }

        view.setOnMoreClickListener(holder, itemBaseBean);
        view.getNewsId(mSubFragment.mNowNewsId);
        view.setData(holder, itemBaseBean);
        view.setPosition(position);
        view.setVideoListener(holder, listener, position);
        return view;
    }

    public void setAdHubData(ArrayList adHubData) {
        this.adHubData = adHubData;
    }

    public String getConfigData(String key, String value, String key2) {

        // Looks up key inside the map stored under key2 in list_data. When that gives an empty
        // value, the result comes from the global list style map, with value passed as its
        // fallback.
        Map<String, String> map = list_data == null ? null : ConfigureUtils.toMap(ConfigureUtils.getMultiValue(list_data, key2, ""));
        String configValue = ConfigureUtils.getMultiValue(map, key, "");
        return TextUtils.isEmpty(configValue) ? ConfigureUtils.getMultiValue(ConfigureUtils.list_style_map, key, value) : configValue;
    }

    public BaseItemView getViewByCssid(String cssid, String module_id) {
        BaseItemView view = null;
        if (!TextUtils.isEmpty(cssid)) {
            // The class name is built from ItemView plus cssid, so cssid "36" targets ItemView36.
            String path = "com.zenbefen.android.factory.views.mixlist.ItemView" + cssid;
            view = (BaseItemView) ReflectUtil.invokeByConstructor(path, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        }
        // When no view was created, the fallback uses ItemView5 for "tuji" items and ItemView9 for
        // the rest, and cssid is rewritten to match.
        if (view == null) {
            if (TextUtils.equals("tuji", module_id)) {
                cssid = "5";
                view = ItemView5.getInstance(mContext);
            } else {
                cssid = "9";
                view = ItemView9.getInstance(mContext);
            }
        }

        // The shared listener is set statically on these five classes only, and other item views
        // get none from here.
        if (TextUtils.equals("36", cssid)) {
            ItemView36.setOnItemViewListener(mOnItemViewListener);
        } else if (TextUtils.equals("9", cssid)) {
            ItemView9.setOnItemViewListener(mOnItemViewListener);
        } else if (TextUtils.equals("40", cssid)) {
            ItemView40.setOnItemViewListener(mOnItemViewListener);
        } else if (TextUtils.equals("5", cssid)) {
            ItemView5.setOnItemViewListener(mOnItemViewListener);
        } else if (TextUtils.equals("37", cssid)) {
            ItemView37.setOnItemViewListener(mOnItemViewListener);
        }

        // ItemView37 also needs the event sign and the list view.
        if(view instanceof ItemView37){
            ItemView37 mItemView37 = (ItemView37)view;
            mItemView37.setSign(mSign);
            mItemView37.setDataListView(listView);
        }

        view.setCssid(cssid);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        ItemBaseBean itemBaseBean = (ItemBaseBean) items.get(position);
        String cssid = itemBaseBean.getCssid();
        // Mirrors the fallback in getViewByCssid. It also treats cssid "100" like an empty one, so
        // such an item is not reported with the subscription type.
        if (TextUtils.isEmpty(cssid) || TextUtils.equals("100", cssid)) {
            if (TextUtils.equals("tuji", itemBaseBean.getModule_id())) {
                cssid = "5";
            } else {
                cssid = "9";
            }
        }
        // A cssid that does not convert uses the fallback 1, so "abc" gives type 1 while "36"
        // gives 36.
        item_Type = ConvertUtils.toInt(cssid, 1);
        if (subscribePosition == position && compSubscirbeBase != null) {
            item_Type = 100;
        }
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }

    onItemViewNewsListener mOnItemViewListener = new onItemViewNewsListener() {
        @Override
        public void onReFrashListViewListener() {
            // Asks listeners on the mSign channel to refresh, with an empty payload.
            EventUtil.getInstance().post(mSign, "refresh", "");
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onReadNewsClickListener(ItemBaseBean data) {//speech
            // When the first call returns null, nothing happens. ExitsSpeechFile is called twice,
            // once for the null check and once for its boolean. Without the speech file a download
            // dialog opens. With the file, the speech view for the item opens only if the floating
            // window permission is granted; otherwise that permission is requested.
            if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null) {//判断是否存在文件
                if (!(boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0])) {
                    ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog"
                            , new Class[]{FragmentManager.class}, mSubFragment.getFragmentManager());//下载发音文件弹窗
                } else if (FloatPermissionUtil.checkPermission(mContext)) {
                    ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView"
                            , new Class[]{String.class, String.class}, data.getId(), data.getColumn_id());//弹出语音播报View
                } else {
                    FloatPermissionUtil.applyPermission(mContext);//无权限
                }
            }
        }


        @Override
        public void onDownloadClickListener(ItemBaseBean data) {//下载

        }

        @Override
        public void onConllectClickListener(ItemBaseBean data) {//收藏

            // The item must be a NewsBean. Its id, module, title, image, comment count and content
            // URL go to the store action of the fragment.
            NewsBean news = (NewsBean) data;
            Bundle bundle = new Bundle();
            bundle.putString("id", news.getId());
            bundle.putString("module_id", news.getModule_id());
            bundle.putString("title", news.getTitle());
            bundle.putString("pic1", news.getImgUrl());
            bundle.putString("comment_count", news.getComment_count());
            bundle.putString("content_url", news.getContent_url());
            mSubFragment.onStoreAction(bundle);
            // The toast is shown right after the page has the collect, whatever its outcome.
            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();

        }


        @Override
        public void onShareClickListener(ItemBaseBean data) {
            String id = data.getId();
            // The detail is fetched before sharing. The id is appended with "&", so the configured
            // URL is expected to already hold a query string. A request error shows the
            // connection failure toast and a parse failure is logged, and in both cases no share
            // opens.
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;
            // A new NewsDetailUtil replaces the field for each share, and the success callback
            // reads the field when it runs, so it uses the one from the latest share.
            mNewsDetailUtil = new NewsDetailUtil(mContext, null, null, false);
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    try {
                        NewsDetailBean bean = DetailJsonUtil.getNewsDetailContent(result);
                        // The parsed detail, the raw id, hgOutlink and isFavor are passed together
                        // to the share screen.
                        mNewsDetailUtil.goShareActivity(mSign, bean, id, hgOutlink, isFavor, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String result) {
                    ValidateHelper.showFailureError(mContext, result);
                }
            });

        }


    };
    private NewsDetailUtil mNewsDetailUtil;
}
