/*
 * Draws SpotBean rows of three kinds: notices (time_status 0) with a countdown, live (1) and
 * recorded (any other value) topics with their click count, and feed-ad rows that host the bean's
 * own view. appendData starts a one-second Handler tick that redraws the list while any non-ad
 * notice is present, and cancelAllTimer stops it. setAdcdspBean places one ad into items at its
 * clamped position. A tap on a non-ad row opens ModSpotStyle6LiveDetail2 with the topic id and the
 * column.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

/**
 * The rows of a spot sort page: notices (with the time left to their start, ticking while the list
 * shows), live and recorded topics, and a feed ad at its place. A tap opens the live detail.
 */
public class SpotStyle6Adapter extends DataListAdapter {
    private final Context mContext;
    private final String sign;
    private final String column_id;
    /**
     * Runs on the main looper, so each tick redraws on the UI thread.
     */
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Redrawing re-runs countdown for every notice row, which makes the time left fall
            // once per second.
            notifyDataSetChanged();
            // Posts itself again, so the tick continues until its callbacks are removed.
            timer.postDelayed(this, 1000);
        }
    };
    private SpotBean adcdspBean;

    public SpotStyle6Adapter(Context context, String sign, String column_id) {
        this.mContext = context;
        this.sign = sign;
        this.column_id = column_id;
    }

    /**
     * Puts the feed ad at its row, replacing an earlier ad.
     */
    public void setAdcdspBean(SpotBean bean) {
        // Removes the earlier ad first, so at most one ad set through this method is in the list.
        if (adcdspBean != null) {
            items.remove(adcdspBean);
        }
        adcdspBean = bean;
        // Clamps the ad's position into 0..size; for example, with 3 items a position of 5 goes to
        // index 3 (the end) and -1 goes to 0.
        items.add(Math.min(Math.max(bean.getAdcdsp_pos(), 0), items.size()), bean);
        notifyDataSetChanged();
    }

    @Override
    public void appendData(ArrayList data) {
        super.appendData(data);
        // Removes any pending tick first, so repeated appends never leave two ticks running.
        timer.removeCallbacks(tick);
        for (Object item : items) {
            // Only notices need the tick; ad rows and live or recorded topics have nothing that
            // counts down.
            if (((SpotBean) item).getTime_status() == 0 && !((SpotBean) item).isCdsp()) {
                timer.postDelayed(tick, 1000);
                break;
            }
        }
    }

    public void cancelAllTimer() {
        timer.removeCallbacks(tick);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpotBean bean = (SpotBean) getItem(position);
        // Ad rows get a fresh, untagged FrameLayout every time, so this view is never refilled as
        // a normal row.
        if (bean.isCdsp()) {
            FrameLayout adRow = new FrameLayout(mContext);
            // The ad view may still sit in an earlier wrapper, and a view can have only one
            // parent, so it is detached first.
            if (bean.getCdspView().getParent() != null) {
                ((ViewGroup) bean.getCdspView().getParent()).removeView(bean.getCdspView());
            }
            adRow.addView(bean.getCdspView());
            return adRow;
        }
        // A missing tag marks a recycled ad wrapper, which is replaced by a freshly inflated row.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot6_list_item, parent, false);
            convertView.setTag(R.id.spot6_item_title);
        }
        ImageView img = convertView.findViewById(R.id.spot6_item_img);
        TextView status = convertView.findViewById(R.id.spot6_item_status);
        TextView title = convertView.findViewById(R.id.spot6_item_title);
        TextView info = convertView.findViewById(R.id.spot6_item_info);
        title.setText(bean.getTitle());
        int width = Variable.WIDTH;
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic() == null ? "" : bean.getIndexPic().getUrl(), img,
                ImageLoaderUtil.loading_400, width, width * 9 / 16);
        if (bean.getTime_status() == 0) {
            status.setText(R.string.spot_notice);
            status.setBackgroundColor(Color.parseColor("#2F8DDF"));
            info.setText(countdown(bean.getStart_time()));
        } else {
            status.setText(bean.getTime_status() == 1 ? R.string.spot_living : R.string.spot_record);
            status.setBackgroundColor(Color.parseColor(bean.getTime_status() == 1 ? "#E53935" : "#757575"));
            info.setText(mContext.getString(R.string.spot6_person_num, bean.getClickCount()));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("column_id", column_id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle6LiveDetail2", null), "", "", bundle);
            }
        });
        return convertView;
    }

    /**
     * The time left until the start (seconds or ms since 1970), as the detail's countdown shows it.
     */
    private String countdown(String startTime) {
        long start = ConvertUtils.toLong(startTime);
        // Values below 10^11 are taken as seconds and scaled to milliseconds; the result is
        // clamped at 0, so past starts show zero time.
        long left = Math.max(0, (start < 100000000000L ? start * 1000 : start) - System.currentTimeMillis()) / 1000;
        long day = left / 86400;
        // For example, 90061 seconds left gives day 1, then 90061 % 86400 = 3661, which is 1 hour,
        // 1 minute and 1 second.
        if (day > 0) {
            return mContext.getString(R.string.spot6_detail_notice_time_hasday, day, left % 86400 / 3600, left % 3600 / 60, left % 60);
        }
        // With less than a day left, the hours come straight from left / 3600.
        return mContext.getString(R.string.spot6_detail_notice_time, left / 3600, left % 3600 / 60, left % 60);
    }
}
