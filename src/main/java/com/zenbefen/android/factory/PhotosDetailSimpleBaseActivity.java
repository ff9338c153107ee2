/*
 * onCreate inflates the subclass layout, then initView finds the pager and brief views, adds the
 * share menu and brings up the loading view, and loadData requests the detail. On success the
 * response is kept in detail and its pics array in pics. PhotoAdapter pages over pics and
 * showBrief reads from it, while the title goes to the action bar. Page changes refresh the brief.
 * The share menu reads detail and the current page's picture, so it does nothing until detail has
 * loaded.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.Target;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A photo set's screen: the pictures of the intent's "id" (the module's API "detail", its "pics"
 * of url and brief) in a swiped gallery with "n/total brief" under it, and share in the action
 * bar, which hands the share screen getShareBundle with the photo set.
 */
public abstract class PhotosDetailSimpleBaseActivity extends BaseSimpleActivity {
    private static final int MENU_SHARE = 1;
    private View contentView;
    private ViewPager photoPager;
    private TextView photoBrief;
    private JSONObject detail;
    /**
     * Empty until a detail loads, so the adapter then has no pages.
     */
    private JSONArray pics = new JSONArray();

    protected abstract int getResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = mLayoutInflater.inflate(getResId(), null);
        setContentView(contentView, true);
        initView();
        loadData();
    }

    protected void initView() {
        // The subclass layout must contain photo_pager and photo_brief.
        photoPager = findViewById(R.id.photo_pager);
        photoBrief = findViewById(R.id.photo_brief);
        TextView share = new TextView(this);
        share.setText(R.string.photos_share);
        share.setTextColor(Color.WHITE);
        share.setGravity(Gravity.CENTER);
        share.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        actionBar.addMenu(MENU_SHARE, share, false);
        photoPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showBrief(position);
            }
        });
        // Shows the loading view until loadData succeeds or fails.
        initBaseViews(contentView);
    }

    /** Extras for the share screen besides the photo set's title, link and picture. */
    protected Bundle getShareBundle() {
        return new Bundle();
    }

    private void loadData() {
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "detail") + "&id=" + bundle.getString("id"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isValidData(mContext, response)) {
                        // An invalid response is sent to the same catch as malformed JSON, so both
                        // show the failure view.
                        throw new IllegalArgumentException(response);
                    }
                    detail = new JSONObject(response);
                } catch (Exception e) {
                    showLoadingFailureContainer(false, contentView);
                    return;
                }
                // A detail without pics gets an empty array, giving zero pages.
                pics = detail.optJSONArray("pics") == null ? new JSONArray() : detail.optJSONArray("pics");
                actionBar.setTitle(detail.optString("title"));
                photoPager.setAdapter(new PhotoAdapter());
                // The pager starts on page 0, which fires no page-change event, so the first brief
                // is set here.
                showBrief(0);
                showContentView(false, contentView);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, contentView);
            }
        });
    }

    private void showBrief(int position) {
        JSONObject pic = pics.optJSONObject(position);
        // Position is 0-based but shown 1-based: position 2 of 5 with brief "x" gives "3/5 x";
        // with no picture at that position only the counter shows.
        photoBrief.setText((position + 1) + "/" + pics.length() + " " + (pic == null ? "" : pic.optString("brief")));
    }

    @Override
    public void onMenuClick(int id, View v) {
        // Ignored until the detail has loaded.
        if (id == MENU_SHARE && detail != null) {
            Bundle share = getShareBundle();
            share.putString("title", detail.optString("title"));
            share.putString("content", detail.optString("brief"));
            share.putString("content_url", detail.optString("content_url"));
            // Shares the picture of the page shown, or "" when there is none.
            JSONObject pic = pics.optJSONObject(photoPager.getCurrentItem());
            share.putString("pic_url", pic == null ? "" : pic.optString("url"));
            share.putString("module", sign);
            Go2Util.goShareActivity(mContext, sign, share, null);
        }
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pics.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The picture loads at its original size with the loading_400 placeholder, and
            // FIT_CENTER scales it into the page.
            ImageLoaderUtil.loadingImg(mContext, pics.optJSONObject(position).optString("url"), image, ImageLoaderUtil.loading_400,
                    Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's ImageView when the pager releases it.
            container.removeView((View) object);
        }
    }
}
