/*
 * Fills each contribute list row from a ContributeBean: title, contributor name with the post
 * time, and brief. A tap opens the post's detail page.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.modcontributestyle8.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Rows of a contribute list: title, contributor and time, brief; a tap opens the post.
 */
public class ContributeListAdapter extends DataListAdapter {
    private final Context context;
    private final String sign;

    public ContributeListAdapter(Context context, String sign) {
        this.context = context;
        this.sign = sign;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when there is no view to reuse; reused rows are refilled below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contribute2_list_item, parent, false);
        }
        final ContributeBean bean = (ContributeBean) items.get(position);
        ((TextView) convertView.findViewById(R.id.contribute2_item_title)).setText(bean.getTitle());
        // create_time holds seconds, so it is multiplied by 1000 to get milliseconds; an empty
        // value shows no time.
        String time = TextUtils.isEmpty(bean.getCreate_time()) ? ""
                : DataConvertUtil.timestampToString(Long.parseLong(bean.getCreate_time()) * 1000, "MM-dd HH:mm");
        ((TextView) convertView.findViewById(R.id.contribute2_item_info)).setText(
                ContributeJsonUtil.getUNameText(bean.getNickName(), bean.getUserName(), bean.getTel(), bean.getClient()) + "  " + time);
        ((TextView) convertView.findViewById(R.id.contribute2_item_brief)).setText(bean.getBrief());
        // The listener captures this row's bean, so each rebind of a reused view resets it to the
        // current post.
        convertView.setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("id", bean.getId());
            // Builds the target from the module sign and "ModContributeStyle8Detail", with the
            // post's id as the "id" parameter.
            Go2Util.goTo(context, Go2Util.join(sign, "ModContributeStyle8Detail", params), "", "", null);
        });
        return convertView;
    }
}
