/*
 * Binds each CommentBean to a row of name, text and formatted time. setBundleData fills one shared
 * Bundle describing the content. A tap copies that bundle, adds the tapped comment's id and name
 * as the reply target, and opens the comment screen for the module sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

/**
 * The comments of a content: name, text and time per row; a tap on a row opens the comment
 * screen to reply to it.
 */
public class NewCommentListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private final String sign;
    /**
     * Filled by setBundleData and read on every tap; taps only read copies of it, never write to
     * it.
     */
    private final Bundle bundleData = new Bundle();

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb) {
        super(context);
        this.sign = sign;
    }

    /**
     * What the comment screen needs to know of the content.
     */
    public void setBundleData(String sign, String cid, String content_id, String mod_uniqueid, String app_uniqueid,
                              String column_id, String title, String cmid) {
        bundleData.putString("cid", cid);
        bundleData.putString("content_id", content_id);
        bundleData.putString("mod_uniqueid", mod_uniqueid);
        bundleData.putString("app_uniqueid", app_uniqueid);
        bundleData.putString("column_id", column_id);
        // The title is stored under "content_title", not "title".
        bundleData.putString("content_title", title);
        bundleData.putString("cmid", cmid);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_comment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final CommentBean bean = (CommentBean) items.get(position);
        holder.setTextView(R.id.comment_item_name, bean.getUsername());
        holder.setTextView(R.id.comment_item_content, bean.getContent());
        String time = "";
        if (!TextUtils.isEmpty(bean.getCreate_time())) {
            try {
                // Numeric create_time is taken as seconds and multiplied by 1000 to get
                // milliseconds.
                time = DataConvertUtil.timestampToString(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd HH:mm");
            } catch (NumberFormatException e) {
                // A value that does not parse as a number is shown exactly as it came.
                time = bean.getCreate_time();
            }
        }
        holder.setTextView(R.id.comment_item_time, time);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Copying keeps reply_id and reply_name out of the shared bundle, so one tap's
                // reply target never carries over to the next.
                Bundle extra = new Bundle(bundleData);
                extra.putString("reply_id", bean.getId());
                extra.putString("reply_name", bean.getUsername());
                // true is passed with the module sign and the extras; what it controls is decided
                // inside goToComment.
                Go2Util.goToComment(mContext, sign, true, extra);
            }
        });
    }
}
