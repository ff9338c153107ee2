/*
 * Turns a module's JSON response into the header widgets of a ListViewLayout and the views around
 * them. adapterData parses the text once, then fills or reuses the slider header, the card header
 * and the marquee header in that order, and adds a pull-to-refresh header. Each widget is created
 * on the first call, stored in the layout, and given new data on later calls. Separate entry
 * points build or refresh the subscribe component and start ad loading. The ad path calls a helper
 * class found by name through reflection and returns results through a dynamic proxy listener.
 */
package com.zenbefen.android.factory.mixutils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.ModMixListStyle11SubFragment;
import com.zenbefen.android.factory.bean.AdHubResponseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.modmixliststyle11.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.Mix11ViewFlipper;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.xlistview.XListViewHeader;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModMixListStyle11Helper {

    private ListViewLayout mListViewLayout;
    private Context mContext;
    /**
     * Raw config flag that ConvertUtils.toBoolean reads each time the slider is filled; it
     * defaults to "1".
     */
    private String shouldShowSlideTitle;
    private CompSubscirbeBase compSubscirbeBase;
    /**
     * Must parse as an integer for getComSubscribeView to return a component; an empty or
     * non-numeric value turns that component off.
     */
    private final String subscribeLine;
    /**
     * Pixel height used to request sized slide images; it stays 0 when the configured aspect ratio
     * is empty or "0".
     */
    private int slideHeight;
    private Map<String, String> module_data;
    /**
     * count and position are reset by adHubDataAccept and then changed by the proxy callbacks and
     * the load loop, so they hold state only for the most recent ad request.
     */
    private int count;
    private int position;
    /**
     * Null until addRefreshHeaderView runs; that method uses it as a guard so the header is added
     * only once.
     */
    private XListViewHeader refreshHeader;


    public ModMixListStyle11Helper(Context mContext, Map<String, String> module_data, ListViewLayout listViewLayout){
        this.mContext = mContext;
        this.module_data = module_data;
        this.mListViewLayout=listViewLayout;
        shouldShowSlideTitle = ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1");
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
        // 获取高宽比，并计算出相应的高度
        String aspect_ratio = ConfigureUtils.getMultiValue(module_data,
                "attrs/CompSlider/slider_aspect_ratio", "0.563");
        // The density term is multiplied by zero, so the height is the screen width times the
        // ratio; for example a width of 1080 with the default 0.563 gives (int) 608.04 = 608. A
        // non-numeric ratio makes parseFloat throw NumberFormatException out of the constructor.
        if (!TextUtils.isEmpty(aspect_ratio) && !"0".equals(aspect_ratio)) {
            slideHeight = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float
                    .parseFloat(aspect_ratio));
        }

    }

    public void adapterData(String json, NewsBean newsBean, ListViewLayout newsListView) {
        // Only text that starts with "{" is parsed; any other input leaves every view unchanged.
        if (json.startsWith("{")){
            try {
                JSONObject jsonObject=new JSONObject(json);
                //轮播图
                adapterSliderData(jsonObject,newsBean);
                //cards
                adapterModuleData(jsonObject);
                //马跑灯
                adapterMarqueeView(jsonObject);
                //添加刷新头部
                addRefreshHeaderView(newsListView);
            } catch (JSONException e) {
                // Only the JSONObject constructor throws here, so if parsing fails none of the
                // four steps runs.
                e.printStackTrace();
            }
        }
    }

    private void adapterSliderData(JSONObject jsonObject, NewsBean bean){
        final ArrayList<NewsBean> slideList = NewsJsonUtil.getNewsListOfSlide(jsonObject);
        ArrayList<String> titles = new ArrayList<String>();
        // With no slides the header is not touched at all, even when an extra bean was passed in.
        if (listIsEmpty(slideList)) {
            return;
        }
        for (int i = 0; i < slideList.size(); i++) {
            titles.add(slideList.get(i).getTitle());
        }
        // The extra bean, such as an ad slide, always goes last, so its title and image share the
        // final index.
        if(bean!=null) {
            slideList.add(bean);
            titles.add(bean.getTitle());
        }
        // Reuses the header already in the layout so repeated refreshes do not stack new sliders;
        // a new one is built only when the layout has none.
        SliderImageViewBase slideImageViewBase= (SliderImageViewBase) mListViewLayout.getHeaderView();
        if (slideImageViewBase==null){
           slideImageViewBase = getSlideImage();
           if (null!=slideImageViewBase){
               mListViewLayout.setHeaderView(slideImageViewBase);
           }
        }

        if (slideImageViewBase==null){
            return;
        }
        slideImageViewBase.setVisibility(View.VISIBLE);
        slideImageViewBase.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
        slideImageViewBase.setTitles(titles);
        // Slider data is set only when ad support is on and an extra bean exists; it mirrors
        // slideList item for item, so ad flags and responses match the image indexes.
        if(Variable.IS_OPEN_ADHUB&&bean!=null){
            List<SliderDataBean> sliderDataBeans=new ArrayList<SliderDataBean>();
            for (int i = 0; i < slideList.size(); i++) {
                NewsBean tmpBean = slideList.get(i);
                SliderDataBean dataBean=new SliderDataBean();
                dataBean.setAd(tmpBean.isAd());
                dataBean.setTitle(tmpBean.getTitle());
                dataBean.setResponse(tmpBean.getResponse());
                sliderDataBeans.add(dataBean);
            }
            if (sliderDataBeans.size()>0){
                slideImageViewBase.setSliderData(sliderDataBeans,null);
            }
        }
        slideImageViewBase.setHeadItems(slideList);
        // The slider calls back once for each index from 0 to size-1, and initImageView binds the
        // matching bean to that item.
        slideImageViewBase.setImages(slideList.size(), new LoadImageCallback() {
            @Override
            public void loadImage(int i, SliderImageViewItem item) {
                initImageView(slideList, i, item);
            }
        });
        slideImageViewBase.show(mContext);
    }

    private void adapterModuleData(JSONObject jsonObject) {
        ArrayList<NewsBean> newsbeans=NewsJsonUtil.getNewsListOfModule(jsonObject);
        // Like the slider, the card header is created once and afterwards only receives fresh
        // data.
        CompModuleBase compModuleBase= (CompModuleBase) mListViewLayout.getCardView();
        if (compModuleBase==null){
            compModuleBase=CompUtil.getCompModule(mContext,module_data);
            if (null!=compModuleBase){
                mListViewLayout.setCardHeaderView(compModuleBase,false);
            }
        }
        if (compModuleBase != null) {
            compModuleBase.initData(newsbeans, new CompModuleBase.INavigatorListener() {
                @Override
                public void handleCompModuleView(boolean show) {
                    // The component reports when it has nothing to show, and the card header is
                    // then removed from the layout.
                    if (!show) {
                        mListViewLayout.removeCardHeaderView();
                    }
                }
            });
        }
    }

    private void adapterMarqueeView(JSONObject jsonObject){
        ArrayList<NewsBean> cycleNewsList=NewsJsonUtil.getNewsBeanOfCycle(jsonObject);
        // An empty or missing cycle list keeps the marquee as it was, so a marquee built on an
        // earlier call is not cleared.
        if (listIsEmpty(cycleNewsList)) {
            return;
        }
        Mix11ViewFlipper marQueeView= (Mix11ViewFlipper) mListViewLayout.getMarqueeView();
        if (marQueeView==null){
            marQueeView= Mix11ViewFlipper.getInstance(mContext,module_data);
            mListViewLayout.setMarQHeaderView(marQueeView,false);
        }
        marQueeView.setNewsBeanList(cycleNewsList);
    }


    /**
     * 设置轮播图显示内容
     */
    private void initImageView(final List newsList, int position,
                               SliderImageViewItem item) {
                // The position comes from the slider callback and indexes the list captured in
                // adapterSliderData, so it must lie within that list's bounds.
                final NewsBean bean = (NewsBean) newsList.get(position);

                // Date and title overlays are filled only for slider styles that have a suspend
                // view.
                if (item.getSlider_suspend_view() != null) {
                    item.getSuspend_date().setText(DataConvertUtil.formatTime(
                            bean.getPublish_time(), "MM"
                                    + Util.getString(R.string.mix_month) + "dd"
                                    + Util.getString(R.string.mix_day)));
                    item.getSuspend_title().setText(bean.getTitle());
                }

                ImageView imageView = item.getImageView();

                String flagUrl = bean.getImgUrl();
                if (!TextUtils.isEmpty(flagUrl)) {
                    // The image is requested at screen width by slideHeight; a missing URL shows
                    // the loading placeholder.
                    String url = Util.getImageUrlByWidthHeight(flagUrl, Variable.WIDTH,
                            slideHeight);
                    ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
                } else {
                    ThemeUtil.setImageResource(mContext, imageView,
                            ImageLoaderUtil.loading_400);
                }
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, String> extraData = new HashMap<String, String>();
                        // Ad clicks are reported only for beans flagged as ads, with ad support on
                        // and a stored response.
                        if(bean.isAd()){
                            if(Variable.IS_OPEN_ADHUB&&bean.getResponse()!=null){
                                Util.AdHubClickEvent(bean.getResponse());
                            }
                        }
                        // The statistics call runs only for items that carry an outlink.
                        if (!TextUtils.isEmpty(bean.getOutlink())) {
                            NewsJsonUtil.onNewsStatiticsAction(mContext, bean);
                        }
                        extraData.put("title", bean.getTitle());
                        extraData.put("content_fromid", bean.getContent_fromid());
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        // Navigation uses the module id plus title and source id as extras, with
                        // the outlink passed alongside and the item id in the bundle; the history
                        // record is saved after this call.
                        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", extraData), bean.getOutlink(), "",
                                bundle);
                        BrowseHistoryDBUtil.save(Util.getFinalDb(),bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(),bean.getTitle(),bean.getPublish_time(),"");

                    }
                });
    }

    private SliderImageViewBase getSlideImage() {
        int slideWidth = Variable.WIDTH;
        // Starts from the configured slideHeight (default 200), scaled by parseSize320. Because
        // the ratio default is "0.563", the ratio-based height below replaces it unless the config
        // sets the ratio to empty or "0".
        int slideHeight_standard = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        // 获取宽高比，计算实际高度
        String aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(aspect_ratio) && !"0".equals(aspect_ratio)) {
            slideHeight_standard = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(aspect_ratio));
        }
        // The concrete slider type comes from module_data; when CompUtil returns null the caller
        // leaves the header unset.
        SliderImageViewBase sliderImage = CompUtil.getSliderImage(mContext, module_data);
        if (sliderImage != null) {
            sliderImage.setAttr(mContext, module_data, slideWidth, slideHeight_standard);
            sliderImage.setPageIndicator(0);
            sliderImage.setVisibility(View.VISIBLE);
        }
        return sliderImage;
    }

    private boolean listIsEmpty(List list) {
        return list == null || list.size() == 0;
    }


    public CompSubscirbeBase getComSubscribeView(String type) {
        // The parse only checks that subscribeLine is numeric, and the result is discarded. On
        // failure the cached component is dropped and null is returned.
        try {
            Integer.parseInt(subscribeLine);
        } catch (Exception e) {
            compSubscirbeBase = null;
            return null;
        }
        // The type argument is applied only when the component is first created; later calls
        // refresh the existing instance and ignore type.
        if (compSubscirbeBase == null) {
            compSubscirbeBase = CompUtil.getCompSubscribe(mContext, module_data);
            if (compSubscirbeBase != null) {
                compSubscirbeBase.setParams(type);
                compSubscirbeBase.setModule_data(module_data);
            }
        } else {
            compSubscirbeBase.refreshData();
        }
        return compSubscirbeBase;
    }

    public void setSubscribePosition(ArrayList newsList) {
        if (compSubscirbeBase != null) {
            // Does nothing until getComSubscribeView has created the component.
            compSubscirbeBase.setDataList(newsList, new NewsBean());
        }
    }

    public interface AdResponseListener{
        void adResponse(Object response,Boolean isEnd);
    }

    /**
     * Asks for up to num ads, one call per id, taking ids start to num-1 from the comma-separated
     * ADHUB_AD_ID_SETS. In the recommended category ids 0 to 4 get positions -1 to 3; with six ids
     * the loop runs five times. The other named category uses ids 5 to 8 with positions 0 to 3.
     * Any other category keeps num at 0, so no ad is requested.
     */
    public void adHubDataAccept(String cid, String catName, String subName,final AdResponseListener listener){
        if(!Variable.IS_OPEN_ADHUB){ return; }

        position=0;
        count=0;
        int start=0;
        int num=0;
        if(TextUtils.equals("推荐", catName)||(subName!=null&&subName.contains("推荐"))||TextUtils.equals(cid, "tuijian")){
            num=5;
            // Starting count at -1 here means five callbacks are needed before the end signal, one
            // for each of the five requests; in the other case count starts at 0 and four are
            // needed.
            position=-1;count=-1;
        }
        if(TextUtils.equals("民生",catName)||(subName!=null&&subName.contains("民生"))){
            start=5;
            num=9;
        }
        // The checks above run first, but with no configured ids nothing is loaded and the
        // listener is never called.
        if(TextUtils.isEmpty(Variable.ADHUB_AD_ID_SETS)){ return; }

        final String[] adIds = Variable.ADHUB_AD_ID_SETS.split(",");
        final  ArrayList<NewsBean> list=new ArrayList<NewsBean>();
        try {
            // Both classes are looked up by name; if either is absent, the ClassNotFoundException
            // falls to the generic catch below and is only logged.
            Class<?> adHubUtils =  Class.forName("com.zenbefen.android.factory.AdHubUtils");
            Class<?> listenerClass=Class.forName("com.zenbefen.android.factory.AdHubResponseListener");
            Method loadAdHubData=adHubUtils.getMethod("loadAdHubData", new Class[]{Context.class,String.class,int.class,listenerClass});
            // The proxy implements the ad listener interface, so every method called on it passes
            // through invoke and raises count, whatever the method's name.
            Object proxyListener=Proxy.newProxyInstance(ModMixListStyle11SubFragment.class.getClassLoader(), new Class[]{listenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args)
                        throws Throwable {
                    Log.e("AdHub","invoke:"+method.getName());
                    count++;
                    if(TextUtils.equals(method.getName(),"onAdLoaded")){
                        AdHubResponseBean response= (AdHubResponseBean) args[0];
                        Log.e("AdHub","onAdLoaded:"+response.toString());
                        NewsBean bean=new NewsBean();
                        // Maps the request position to a placement: -1 marks a slider item, and 0
                        // to 3 give list positions 4, 10, 16 and 25; any other value leaves the
                        // bean's defaults.
                        switch (response.getPosition()){
                            case -1:bean.setSlide(true);break;
                            case 0:bean.setAdPos(4);break;
                            case 1:bean.setAdPos(10);break;
                            case 2:bean.setAdPos(16);break;
                            case 3:bean.setAdPos(25);break;
                        }
                        bean.setResponse(response.getResponse());
                        bean.setCssid("9");
                        bean.setModule_id("ad");
                        bean.setCard_mark("");
                        bean.setCard_mark_color("");
                        bean.setTitle(response.getHeadline());
                        bean.setOutlink(response.getClickUrl());
                        bean.setImgUrl(response.getImageUrls()!=null&&response.getImageUrls().size()>0?(String) response.getImageUrls().get(0):"");
                        bean.setAd(true);
                        // Slider ads go to the listener one at a time. List ads build up in the
                        // shared list, and the whole list so far is sent after each load.
                        if(response.getPosition()!=-1){
                            list.add(bean);
                        }else{
                            if(listener!=null){
                                listener.adResponse(bean,false);
                            }
                        }
                        listener.adResponse(list,false);
                    }
                    // Once four or more callbacks have arrived the listener receives (null, true)
                    // as the end signal; later callbacks send it again.
                    if(count>=4){
                        listener.adResponse(null,true);
                    }
                    return null;
                }
            });
            for(int i=start;i<(adIds.length<num?adIds.length:num);i++){
                // The method is static, so the target is null. position is passed before it is
                // incremented, so each id gets its own placement.
                loadAdHubData.invoke(null,mContext,adIds[i],position,proxyListener);
                position++;
            }

        } catch (InvocationTargetException e) {
            // Exceptions thrown inside loadAdHubData arrive wrapped; the cause is printed, and any
            // ids left in the loop are not requested.
            System.out.println("此处接收被调用方法内部未被捕获的异常");
            e.getTargetException().printStackTrace();
        } catch (Exception e) {
            Log.e("AdHub","loadAdHubData:"+e.getMessage());
        }
    }

    /***
     * 添加下拉刷新头部
     */
    public  void  addRefreshHeaderView(ListViewLayout newsListView){
        // Keeps a second header from being added when adapterData runs again.
        if (refreshHeader != null){
            return;
        }
        refreshHeader = new XListViewHeader(mContext);
        newsListView.getListView().addHeaderView(refreshHeader);
    }

    /**
     *  更新刷新头部的可见高度
     * @param height
     */
    public void updateRefreshHeader(int height){
        if (refreshHeader != null){
            // Does nothing before addRefreshHeaderView has run; the height passes through
            // Util.toDip before it reaches the header.
            refreshHeader.setVisiableHeight(Util.toDip(height));
        }
    }
}
