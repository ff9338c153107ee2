/*
 * Base class of a news list row. Each subclass builds its views into a ListViewHolder through
 * makeViews, using the text, image and bottom helpers. The calls must come in order: initView
 * stores the holder, then setImageSize reads holder.images and sets imgWidth and imgHeight, then
 * setData uses those sizes to build image URLs. A tap on the row opens the item and records it in
 * the browse history, and the "···" menu forwards collect or share to one listener that all rows
 * share.
 */
package com.zenbefen.android.factory.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A row of the mixed news list. Subclasses lay out their views in initView; binding (title, time,
 * images), opening the item, the row menu and the read-aloud mark are common.
 */
public abstract class BaseItemView extends LinearLayout {
    /**
     * The order matters: index 0 is collect, and any other index is share.
     */
    private static final String[] MENU = {"收藏", "分享"};
    /**
     * This field is static, so every row of every kind uses the listener from the most recent
     * setOnItemViewListener call.
     */
    protected static onItemViewNewsListener itemViewListener;
    protected Context mContext;
    protected Map<String, String> module_data, list_data;
    protected FinalDb fdb;
    protected ArrayList list;
    protected int params;
    protected String cssid, nowNewsId;
    protected int position;
    protected int imgWidth, imgHeight;
    /**
     * holder stays null until initView runs, and setImageSize reads it, so initView must come
     * first.
     */
    protected ListViewHolder holder;

    public BaseItemView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        // Each side of the row gets 12dp of padding.
        int pad = Util.toDip(12);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(Color.WHITE);
    }

    /** The rows' menu listener, from the last list adapter that built a row (shared by all kinds). */
    public static void setOnItemViewListener(onItemViewNewsListener listener) {
        itemViewListener = listener;
    }

    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
    }

    /** Makes the row's views into holder. */
    public void initView(ListViewHolder holder, BaseItemView view, FinalDb fdb) {
        this.holder = holder;
        this.fdb = fdb;
        // Subclasses decide which holder fields they fill, and the rest keep their defaults, such
        // as null or an empty images array.
        makeViews(holder);
    }

    protected abstract void makeViews(ListViewHolder holder);

    public void setList(ArrayList list) {
        this.list = list;
    }

    public void setParams(int params) {
        this.params = params;
    }

    /** Gives the row's images (and video cover) their size. */
    public void setImageSize() {
        sizeImages();
        // holder.images defaults to an empty array, so a row without images skips this loop.
        for (ImageView image : holder.images) {
            // The layout params are changed in place; the image() helper gives each image 0×0
            // params, so images have no size until this call.
            image.getLayoutParams().width = imgWidth;
            image.getLayoutParams().height = imgHeight;
        }
        if (holder.cover != null) {
            holder.cover.getLayoutParams().width = imgWidth;
            holder.cover.getLayoutParams().height = imgHeight;
        }
    }

    /** A small image: a third of the width, 3:2. */
    protected void sizeImages() {
        // Example: if WIDTH is 1080 and Util.toDip(44) returns 132, then imgWidth = (1080 - 132) /
        // 3 = 316, using integer division.
        imgWidth = (Variable.WIDTH - Util.toDip(44)) / 3;
        // This keeps a 3:2 ratio with integer division, so 316 gives 210.
        imgHeight = imgWidth * 2 / 3;
    }

    public void resetView(ListViewHolder holder, BaseItemView view) {
        // Clears the texts so a reused row does not show the previous item's text before setData
        // runs.
        Util.setText(holder.title, "");
        Util.setText(holder.brief, "");
        Util.setText(holder.time, "");
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The id of the item being read aloud, whose title is marked. */
    public void getNewsId(String nowNewsId) {
        this.nowNewsId = nowNewsId;
    }

    /**
     * This default does nothing, so only subclasses that override it react to video taps.
     */
    public void setVideoListener(ListViewHolder holder, OnClickListener listener, int position) {
    }

    /** The row menu offers collect and share, through the rows' listener. */
    public void setOnMoreClickListener(ListViewHolder holder, final ItemBaseBean bean) {
        // A row without a menu view gets no menu.
        if (holder.more == null) {
            return;
        }
        holder.more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setItems(MENU, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The shared listener is read when the menu item is tapped, not when the
                        // menu is wired, so a listener set later still takes effect.
                        if (itemViewListener == null) {
                            return;
                        }
                        if (which == 0) {
                            itemViewListener.onConllectClickListener(bean);
                        } else {
                            itemViewListener.onShareClickListener(bean);
                        }
                    }
                }).show();
            }
        });
    }

    public void setData(ListViewHolder holder, final ItemBaseBean itemBean) {
        // itemBean must be a NewsBean, or this cast throws ClassCastException.
        final NewsBean bean = (NewsBean) itemBean;
        Util.setText(holder.title, bean.getTitle());
        if (holder.title != null) {
            // The title turns red when its id matches the item being read aloud; TextUtils.equals
            // also counts two null ids as a match.
            holder.title.setTextColor(TextUtils.equals(nowNewsId, bean.getId()) ? Color.parseColor("#EF4850") : Color.parseColor("#333333"));
        }
        Util.setText(holder.brief, bean.getBrief());
        String time = DataConvertUtil.formatTime(bean.getPublish_time(), "MM-dd HH:mm");
        // For example, a comment count of "12" gives the time line "MM-dd HH:mm  12评", while an
        // empty count adds nothing.
        String comments = TextUtils.isEmpty(bean.getComment_count()) ? "" : "  " + bean.getComment_count() + "评";
        // An ad shows "广告" in place of the time and the comment count.
        Util.setText(holder.time, bean.isAd() ? "广告" : time + comments);
        // Every image slot loads the same getImgUrl() address, sized by imgWidth and imgHeight, so
        // setImageSize must run before this.
        for (int i = 0; i < holder.images.length; i++) {
            ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(bean.getImgUrl(), imgWidth, imgHeight),
                    holder.images[i], ImageLoaderUtil.loading_400);
        }
        // The whole row is the tap target, and each bind replaces the listener, so a tap opens the
        // bean bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(bean);
            }
        });
    }

    /**
     * Opens the item: its outlink (with the link's own parameters), or its module's detail with id,
     * title and content_fromid.
     */
    protected void goDetail(NewsBean bean) {
        Map<String, String> extra = new HashMap<>();
        extra.put("id", bean.getId());
        extra.put("title", bean.getTitle());
        extra.put("content_fromid", bean.getContent_fromid());
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", extra), bean.getOutlink(), "", null);
        // The item is saved to the browse history in fdb, the database passed to initView, after
        // navigation has started.
        BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(),
                bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
    }

    /**
     * Appends a wrap-content TextView whose size is in sp and which ends with an ellipsis after
     * maxLines lines.
     */
    protected TextView text(LinearLayout parent, int sp, String color, int maxLines) {
        TextView view = Util.getNewTextView(mContext);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    protected ImageView image(LinearLayout parent) {
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image starts at 0×0 until setImageSize gives it its real size.
        parent.addView(view, new LayoutParams(0, 0));
        return view;
    }

    /** The time line with the menu button at its right. */
    protected void bottom(ListViewHolder holder, LinearLayout parent) {
        LinearLayout line = new LinearLayout(mContext);
        line.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        holder.time = text(line, 12, "#999999", 1);
        ((LayoutParams) holder.time.getLayoutParams()).weight = 1;
        holder.more = text(line, 14, "#999999", 1);
        ((TextView) holder.more).setText("···");
    }
}
