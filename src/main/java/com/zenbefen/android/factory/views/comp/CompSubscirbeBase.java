package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The subscription row of a list: the columns the user subscribed to, shown at the row
 * attrs/CompSubscribe/subscribeLine of the list's first page.
 */
public class CompSubscirbeBase extends LinearLayout {
    private BaseAdapter adapter;
    private Map<String, String> module_data;
    private String params;
    private final List<TagBean> columns = new ArrayList<>();

    public CompSubscirbeBase(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F8F8F8"));
        setPadding(Util.toDip(12), Util.toDip(10), Util.toDip(12), Util.toDip(10));
        refreshData();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /** The statistics name of the list the row is in. */
    public void setParams(String params) {
        this.params = params;
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public boolean hasData() {
        return !columns.isEmpty();
    }

    /** Puts placeholder (the row's place) into datas at the configured row, or at its end. */
    public ArrayList setDataList(ArrayList datas, NewsBean placeholder) {
        int line = ConfigureUtils.getMultiNum(module_data, "attrs/CompSubscribe/subscribeLine", -1);
        if (line >= 0) {
            datas.add(Math.min(line, datas.size()), placeholder);
        }
        return datas;
    }

    /** Reads the subscribed columns again and redraws the list. */
    public void refreshData() {
        columns.clear();
        columns.addAll(new ColumnSortUtil(Util.getFinalDb(), null).getSubscribeColumns());
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText("我的订阅");
        title.setTextColor(Color.parseColor("#999999"));
        addView(title);
        LinearLayout row = new LinearLayout(getContext());
        addView(row);
        for (TagBean column : columns) {
            TextView item = new TextView(getContext());
            item.setText(column.getName());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setTextColor(Color.parseColor("#333333"));
            item.setPadding(0, Util.toDip(6), Util.toDip(16), 0);
            row.addView(item);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
