/*
 * Lays out VoteSortBean items as a grid inside a plain list adapter, sizing cells from the screen
 * width in Variable.WIDTH. Each list position is one horizontal row holding showNumRow cells.
 * getCount folds the item count into rows, and getView maps a row back to its item indices, so the
 * two must change together. Cells after the last item are still added, left empty. The
 * constructor's type argument is not stored.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VoteSortBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

/**
 * The votes in rows of showNumRow cells, each an image (width : height = voteRate) and a title;
 * a cell opens the vote's detail.
 */
public class VoteSortAdapter extends DataListAdapter {
    private final Context mContext;
    private final String sign;
    private final int showNumRow;
    private final float voteRate;

    public VoteSortAdapter(Context context, String sign, int showNumRow, float voteRate, int type) {
        this.mContext = context;
        this.sign = sign;
        // Clamped to at least 1 so the divisions in getCount and getView never divide by zero.
        this.showNumRow = Math.max(1, showNumRow);
        // Zero or negative ratios fall back to 1 (square images), which keeps the height division
        // below finite and positive.
        this.voteRate = voteRate > 0 ? voteRate : 1;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items at 3 per row give (7 + 2) / 3 = 3 rows, the last holding one
        // item.
        return (items.size() + showNumRow - 1) / showNumRow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call builds the row and its cells anew.
        LinearLayout row = new LinearLayout(mContext);
        int space = Util.toDip(8);
        row.setPadding(space, space, 0, 0);
        // The row's left padding and each cell's right margin are one space apart, so the cells
        // plus their gaps fill the width: with WIDTH 1080, space 24 px and 3 per row, (1080 - 24)
        // / 3 - 24 = 328, and 24 + 3 × (328 + 24) = 1080.
        int cellWidth = (Variable.WIDTH - space) / showNumRow - space;
        // Row p covers items p×n through p×n + n - 1; with n = 3, row 2 covers items 6 to 8.
        for (int i = position * showNumRow; i < (position + 1) * showNumRow; i++) {
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            row.addView(cell, new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout.LayoutParams) cell.getLayoutParams()).rightMargin = space;
            // The empty cell stays in the row, so a short last row keeps the same cell widths and
            // positions as the full rows.
            if (i >= items.size()) {
                continue;
            }
            final VoteSortBean bean = (VoteSortBean) items.get(i);
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Height is width divided by the ratio, truncated: 328 / 1.5 gives 218.
            int imageHeight = (int) (cellWidth / voteRate);
            cell.addView(image, new LinearLayout.LayoutParams(cellWidth, imageHeight));
            // loading_400 serves as the placeholder while loading, and is shown directly when the
            // bean has no picture URL.
            if (!TextUtils.isEmpty(bean.getPicUrl())) {
                ImageLoaderUtil.loadingImg(mContext, bean.getPicUrl(), image, ImageLoaderUtil.loading_400, cellWidth, imageHeight);
            } else {
                ThemeUtil.setImageResource(mContext, image, ImageLoaderUtil.loading_400);
            }
            TextView title = new TextView(mContext);
            title.setText(bean.getTitle());
            title.setTextColor(Color.parseColor("#333333"));
            title.setMaxLines(2);
            cell.addView(title);
            cell.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The detail screen receives the bean's id and status_flag under the keys "id"
                    // and "isActive".
                    map.put("id", bean.getId());
                    map.put("isActive", bean.getStatus_flag());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModVoteStyle1Detail", map), "", "", null);
                }
            });
        }
        return row;
    }
}
