/*
 * onCreate reads the id, inflates the subclass layout, runs initView and only then requests the
 * detail, so views the subclass sets up there exist before any callback runs. loadWebData parses
 * the response into bean, fills the template placeholders and loads the page. It then reports the
 * favourite state and praise count to the subclass through onFavorAction and onSupport. setView
 * wires the bottom bar's favourite, like and share buttons to onFavorClick, onSupportClick and
 * goShare; each of these returns without acting while bean is null. isFavor holds the favourite
 * state, and only FavoriteUtil's callbacks change it after load.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.view.NewsDetailBottomNewStyle6;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A news detail screen: the detail of the intent's "id" (the module's API "detail") rendered into
 * the web view from the template asset of getTemplate, and the bottom bar's favourite (kept in the
 * local database), like (the module's API "praise", remembered locally) and share.
 */
public abstract class NewsDetailSimpleBaseActivity extends BaseSimpleActivity {
    protected SimpleBridgeWebView mWebView;
    protected NewsDetailBottomNewStyle6 detailBottomView;
    protected AbsoluteLayout audioContainer;
    /** The text size of the article, 1 (small) to 3 (large). */
    protected int readNewsStyle;
    protected String id;
    /**
     * Null until a detail has loaded; the bottom-bar handlers check this before acting.
     */
    protected NewsDetailBean bean;
    private View contentView;
    /**
     * Favourite state of the article shown; it is passed to FavoriteUtil to choose between adding
     * and removing.
     */
    private boolean isFavor;

    protected abstract int getResId();

    protected abstract void initView();

    protected abstract String getTemplate();

    protected abstract void onFavorAction(boolean isFavor);

    protected abstract void onSupport(Boolean isSupport, Boolean isShowSupport, String praiseNum);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModuleData();
        contentView = mLayoutInflater.inflate(getResId(), null);
        setContentView(contentView, true);
        initView();
        loadData();
    }

    protected void initModuleData() {
        // The article id from the screen's bundle, appended to the detail and praise requests.
        id = bundle.getString("id");
    }

    /** Shows the loading view until the content is loaded. */
    protected void initBaseViews() {
        initBaseViews(contentView);
    }

    /** Wires the bottom bar. */
    protected void setView() {
        detailBottomView.getFavor().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavorClick();
            }
        });
        detailBottomView.getSupportIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSupportClick();
            }
        });
        detailBottomView.getShare().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare();
            }
        });
    }

    private void loadData() {
        // The article id is appended to the module's detail URL; for example, id 42 adds "&id=42".
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "detail") + "&id=" + id, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    loadWebData(response);
                } else {
                    showLoadingFailureContainer(false, contentView);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, contentView);
            }
        });
    }

    /** Shows the detail (a JSON object) in the web view and the bottom bar's state. */
    public void loadWebData(String result) {
        JSONObject json;
        try {
            // A response that is not a JSON object shows the failure view and leaves bean unset.
            json = new JSONObject(result);
        } catch (Exception e) {
            showLoadingFailureContainer(false, contentView);
            return;
        }
        bean = new NewsDetailBean();
        bean.setId(json.optString("id"));
        // module_id falls back to this screen's sign when the response has none.
        bean.setModule_id(json.optString("module_id", sign));
        bean.setTitle(json.optString("title"));
        bean.setBrief(json.optString("brief"));
        bean.setContent_url(json.optString("content_url"));
        bean.setIndexpic(json.optString("indexpic"));
        // Title, source and time are HTML-escaped and content goes in unescaped as markup;
        // read_style gets readNewsStyle, for example 2. If the asset cannot be read, readAsset
        // returns "" and the page is blank.
        String html = readAsset(getTemplate())
                .replace("{{read_style}}", String.valueOf(readNewsStyle))
                .replace("{{title}}", TextUtils.htmlEncode(bean.getTitle()))
                .replace("{{source}}", TextUtils.htmlEncode(json.optString("source")))
                .replace("{{publish_time}}", TextUtils.htmlEncode(json.optString("publish_time")))
                .replace("{{content}}", json.optString("content"));
        // The asset base URL lets the template refer to files in assets by relative paths.
        mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        showContentView(false, contentView);
        isFavor = FavoriteUtil.isFavor(fdb, bean.getId(), bean.getModule_id());
        onFavorAction(isFavor);
        // Initial state: not yet liked through this screen, count shown, count taken from
        // praise_num.
        onSupport(false, true, json.optString("praise_num"));
    }

    private String readAsset(String name) {
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads until read returns -1, copying only the n bytes filled each time.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoding happens after all bytes are collected, so a multi-byte character split
            // across two 8192-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private void onFavorClick() {
        if (bean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("module_id", bean.getModule_id());
        map.put("title", bean.getTitle());
        map.put("pic1", bean.getIndexpic());
        // FavoriteUtil decides from isFavor whether to add or remove; its callback updates the
        // field and tells the subclass.
        FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {
            @Override
            public void removeFavorite() {
                isFavor = false;
                onFavorAction(false);
            }

            @Override
            public void addFavorite() {
                isFavor = true;
                onFavorAction(true);
            }
        });
    }

    private void onSupportClick() {
        // A praise already saved locally for this id and module sends no request, so each article
        // takes one like per local database.
        if (bean == null || CommomLocalPraiseUtil.isPraise(fdb, bean.getId(), bean.getModule_id())) {
            return;
        }
        // The callback saves the praise for the article requested even if bean has been replaced
        // by the time the response arrives.
        final NewsDetailBean praised = bean;
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "praise") + "&id=" + praised.getId() + "&module_id=" + praised.getModule_id(),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isValidData(mContext, response)) {
                            CommomLocalPraiseUtil.savePraise(fdb, praised.getId(), praised.getModule_id());
                            String praiseNum = "";
                            try {
                                // A response that cannot be parsed leaves the count as "".
                                praiseNum = new JSONObject(response).optString("praise_num");
                            } catch (Exception ignored) {
                            }
                            // Reports the like as done, with the count hidden, plus the returned
                            // count.
                            onSupport(true, false, praiseNum);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        ValidateHelper.showFailureError(mContext, error);
                    }
                });
    }

    protected void goShare() {
        if (bean == null) {
            return;
        }
        // Share extras come from the loaded article; the picture is the article's index picture.
        Bundle share = new Bundle();
        share.putString("title", bean.getTitle());
        share.putString("content", bean.getBrief());
        share.putString("content_url", bean.getContent_url());
        share.putString("pic_url", bean.getIndexpic());
        share.putString("module", bean.getModule_id());
        Go2Util.goShareActivity(mContext, sign, share, null);
    }
}
