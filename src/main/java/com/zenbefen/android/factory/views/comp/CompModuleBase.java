/*
 * Fills a horizontally scrolling row with one 120 by 64 dp text card per NewsBean. Each card is
 * titled, coloured by the bean's card mark colour, and opens the bean's target through Go2Util on
 * tap. After building the cards it tells the listener whether any card was made. Each initData
 * call replaces all earlier cards.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The card header of a list: a row of cards, one per item, each opening its item.
 */
public class CompModuleBase extends HorizontalScrollView {
    private final LinearLayout cards;

    public interface INavigatorListener {
        /** Whether the cards have anything to show. */
        void handleCompModuleView(boolean show);
    }

    public CompModuleBase(Context context, Map<String, String> module_data) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        cards = new LinearLayout(context);
        cards.setPadding(Util.toDip(6), Util.toDip(8), Util.toDip(6), Util.toDip(8));
        addView(cards);
    }

    public void initData(ArrayList<NewsBean> list, INavigatorListener listener) {
        cards.removeAllViews();
        // A null list is treated as empty, so the listener then receives false.
        for (int i = 0; list != null && i < list.size(); i++) {
            final NewsBean bean = list.get(i);
            TextView card = new TextView(getContext());
            card.setText(bean.getTitle());
            card.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            card.setGravity(Gravity.CENTER);
            card.setMaxLines(2);
            card.setEllipsize(TextUtils.TruncateAt.END);
            // An empty mark colour falls back to dark grey. A non-empty value must be a colour
            // string that Color.parseColor accepts, or it throws.
            card.setTextColor(Color.parseColor(TextUtils.isEmpty(bean.getCard_mark_color()) ? "#333333" : bean.getCard_mark_color()));
            card.setBackgroundColor(Color.parseColor("#F5F5F5"));
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is joined from the bean's module id with its id and title as
                    // extras, and the bean's outlink is passed alongside it.
                    Map<String, String> extra = new HashMap<>();
                    extra.put("id", bean.getId());
                    extra.put("title", bean.getTitle());
                    Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "", extra), bean.getOutlink(), "", null);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(120), Util.toDip(64));
            lp.setMargins(Util.toDip(6), 0, Util.toDip(6), 0);
            cards.addView(card, lp);
        }
        // listener must not be null: it is called on every call, including with an empty list.
        listener.handleCompModuleView(cards.getChildCount() > 0);
    }
}
