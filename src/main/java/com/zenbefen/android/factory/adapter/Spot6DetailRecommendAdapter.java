/*
 * Shows one centred TextView per SpotLiveInfo in a row, with the row at selectedItem drawn in
 * white on blue. A tap does not change the highlight; it posts refresh_spot_program with the
 * tapped position under the module sign, and the highlight moves only when setSelectedItem is
 * called.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

/**
 * The sources (cameras) of a live in a row; a tap asks the screen to play that source (the event
 * refresh_spot_program with its position).
 */
public class Spot6DetailRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final String sign;
    private final ArrayList<SpotLiveInfo> infos;
    /**
     * Starts at 0, so the first source is highlighted until setSelectedItem is called.
     */
    private int selectedItem;

    public Spot6DetailRecommendAdapter(Context context, String sign, ArrayList<SpotLiveInfo> infos) {
        this.mContext = context;
        this.sign = sign;
        this.infos = infos;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
        // Refreshes every row, because both the old and the new selection must be restyled.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setPadding(Util.toDip(12), Util.toDip(6), Util.toDip(12), Util.toDip(6));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(infos.get(position).getName());
        // Every bind sets both colours, so a recycled view never keeps a stale highlight.
        view.setTextColor(position == selectedItem ? Color.WHITE : Color.parseColor("#333333"));
        view.setBackgroundColor(position == selectedItem ? Color.parseColor("#4C8FCC") : Color.parseColor("#EEEEEE"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one bound at the time; rows are rebound whenever the data
                // changes.
                EventUtil.getInstance().post(sign, "refresh_spot_program", position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
