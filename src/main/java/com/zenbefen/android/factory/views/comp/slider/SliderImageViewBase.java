/*
 * Builds a full-size ViewPager with a translucent title bar laid over its bottom. setImages
 * creates the page items and hands each one to a LoadImageCallback. show attaches an adapter over
 * those items and a page listener that rewrites the bar. The bar text combines the page's entry
 * from titles, an ad prefix when the matching SliderDataBean reports isAd, and the one-based page
 * number over the page count. Titles and slider data are read each time a page is selected, while
 * the pages come from the items in place when show runs.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.SliderDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A slider of images with the current page's title and its number in a bar at the bottom.
 */
public class SliderImageViewBase extends FrameLayout {
    private final ViewPager pager;
    private final TextView titleView;
    private final List<SliderImageViewItem> items = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List headItems;
    private int indicatorStyle;
    private List<SliderDataBean> sliderData;

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // The colour is black with 0x88 alpha, roughly half-opaque, so the image shows through the
        // bar.
        titleView.setBackgroundColor(0x88000000);
        titleView.setPadding(16, 8, 16, 8);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setAttr(Context context, Map<String, String> moduleData, int width, int height) {
        // Replaces the layout params with plain ViewGroup params of the given size in pixels.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setPageIndicator(int style) {
        indicatorStyle = style;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles == null ? new ArrayList<String>() : titles;
    }

    public void setShowTitle(boolean showTitle) {
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
    }

    /** Per page: whether it is an ad (its title says so) and the ad's response. */
    public void setSliderData(List<SliderDataBean> sliderData, Object listener) {
        this.sliderData = sliderData;
    }

    public int getCurrentPos() {
        return pager.getCurrentItem();
    }

    public void setHeadItems(List headItems) {
        this.headItems = headItems;
    }

    /** Makes count pages and has callback fill each one's image. */
    public void setImages(int count, LoadImageCallback callback) {
        // Each call discards the earlier items; count sets the number of pages the adapter
        // reports, and callback must not be null when count is above zero.
        items.clear();
        for (int i = 0; i < count; i++) {
            SliderImageViewItem item = new SliderImageViewItem(getContext());
            items.add(item);
            callback.loadImage(i, item);
        }
    }

    public void show(Context context) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is the stored item view itself, so isViewFromObject compares by
                // identity and destroyItem removes that same view.
                container.addView(items.get(position));
                return items.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // Writes the first page's bar at once, since the listener fires only when the page
        // changes.
        showTitle(0);
    }

    private void showTitle(int position) {
        // A page with no title entry gets an empty title; a page with no slider entry, or with no
        // slider data at all, gets no ad prefix.
        String title = position < titles.size() ? titles.get(position) : "";
        if (sliderData != null && position < sliderData.size() && sliderData.get(position).isAd()) {
            title = "广告 " + title;
        }
        // Title "A" on index 1 of 3 items gives "A  2/3". With no items, only the title is shown.
        titleView.setText(items.isEmpty() ? title : title + "  " + (position + 1) + "/" + items.size());
    }
}
