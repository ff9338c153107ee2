package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;

import java.util.Map;

/**
 * The search box of an action bar. It shows when the module has a search link
 * (attrs/navSearchLink), which a tap on it opens.
 */
public class ActionbarSearchLayout extends TextView {
    private String link;

    public ActionbarSearchLayout(Context context) {
        super(context);
        setText("搜索");
        setTextColor(Color.parseColor("#999999"));
        setGravity(Gravity.CENTER);
        setPadding(Util.toDip(16), 0, Util.toDip(16), 0);
        setBackground(ShapeUtil.getDrawable(Util.toDip(14), Color.WHITE));
        setVisibility(GONE);
    }

    public void setModuleData(Map<String, String> module_data) {
        link = ConfigureUtils.getMultiValue(module_data, "attrs/navSearchLink", "");
        setVisibility(TextUtils.isEmpty(link) ? GONE : VISIBLE);
    }

    public String getLink() {
        return link;
    }
}
