/*
 * A one-line news ticker. Construction inflates a layout holding an icon and a ViewFlipper, then
 * applies a background colour and top and bottom outer margins taken from a configuration map.
 * setNewsBeanList fills the flipper with one clickable single-line TextView per news item, and a
 * click on one opens its item through Go2Util. The map is read only during construction or
 * explicit setFilpperMargin calls, while the list can be replaced at any time.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle11.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mix11ViewFlipper extends LinearLayout {

    private Context mContext;
    private RelativeLayout main_layout;
    private ImageView mix11_view_flipper_iv;
    private ViewFlipper mix11_view_flipper_layout;
    private LinearLayout mix11_flipper_content_layout;

    /**
     * Holds key/value pairs parsed from "attrs/rollNewsType"; as a field, it keeps keys across
     * repeated setFilpperMargin calls.
     */
    private Map<String, String> diatance = new HashMap<String, String>();
    /**
     * Both margins stay 0 when the configuration value is empty; they are converted with
     * Util.toDip only when applied.
     */
    private int default_top_sideDiatance;
    private int default_bootom_sideDiatance;

    public static Mix11ViewFlipper getInstance(Context context, Map<String, String> map) {
        return new Mix11ViewFlipper(context, map);
    }

    public Mix11ViewFlipper(Context context, Map<String, String> map) {
        this(context, null, map);
    }

    public Mix11ViewFlipper(Context context, @Nullable AttributeSet attrs, Map<String, String> map) {
        this(context, attrs, 0, map);
    }

    public Mix11ViewFlipper(Context context, @Nullable AttributeSet attrs, int defStyleAttr, Map<String, String> map) {
        super(context, attrs, defStyleAttr);
        initView(context, map);
    }

    private void initView(Context context, Map<String, String> map) {
        mContext = context;
        // Inflates with this view as root, so the children attach directly and the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.mix11_view_flipper_layout, this);
        main_layout = findViewById(R.id.mix11_flipper_mian_layout);
        mix11_view_flipper_iv = findViewById(R.id.mix11_view_flipper_iv);
        mix11_view_flipper_layout = findViewById(R.id.mix11_view_flipper_layout);
        mix11_flipper_content_layout = findViewById(R.id.mix11_flipper_content_layout);

        ThemeUtil.setImageResource(mix11_view_flipper_iv, R.drawable.view_flipper_icon);
        mix11_flipper_content_layout.setBackgroundResource(R.drawable.mix_item_bg);
        // White is used when the map has no "attrs/listBackground".
        setBackgroundColor(ConfigureUtils.getMultiColor(map, "attrs/listBackground", "#ffffff"));
        setFilpperMargin(map);

    }

    /**
     * Example: "topOutMargin:10;bottomOutMargin:20" gives a top margin of 10 and a bottom margin
     * of 20 before toDip. An item without ':' throws inside the try; pairs parsed before it stay
     * in the map, and the margin fields keep their earlier values.
     */
    public void setFilpperMargin(Map<String, String> map) {
        String spcing = ConfigureUtils.getMultiValue(map, "attrs/rollNewsType", "");
        try {
            if (!TextUtils.isEmpty(spcing)) {
                String[] items = spcing.split(";");
                for (String item : items) {
                    String[] pair = item.split(":");
                    diatance.put(pair[0], pair[1]);
                }
                default_top_sideDiatance = ConvertUtils.toInt(diatance.get("topOutMargin"));
                default_bootom_sideDiatance = ConvertUtils.toInt(diatance.get("bottomOutMargin"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Relies on main_layout's parent being a LinearLayout; the params are changed in place,
        // and the left and right margins are fixed at 0.
        LinearLayout.LayoutParams params = (LayoutParams) main_layout.getLayoutParams();
        params.setMargins(0, Util.toDip(default_top_sideDiatance), 0, Util.toDip(default_bootom_sideDiatance));

    }

    public void setNewsBeanList(List<NewsBean> newsBeans) {
        if (newsBeans != null && newsBeans.size() > 0) {
            // A single item is added twice so the flipper has two children to alternate. This
            // changes the caller's list. Null or empty adds nothing; a new list replaces the
            // earlier children.
            mix11_view_flipper_layout.removeAllViews();
            if (1 == newsBeans.size()) {
                newsBeans.add(newsBeans.get(0));
            }
            for (final NewsBean newsBean : newsBeans) {
                TextView textView = Util.getNewTextView(mContext);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(ColorUtil.getColor("#ff5e5e5e"));
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(newsBean.getTitle());
                mix11_view_flipper_layout.addView(textView);

                // Each listener captures its own final newsBean, so a click opens that item with
                // its id, title and content_fromid, joined with its module id, and passes its
                // outlink separately.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> bundle = new HashMap<>();
                        bundle.put("id", newsBean.getId());
                        bundle.put("title", newsBean.getTitle());
                        bundle.put("content_fromid", newsBean.getContent_fromid());
                        Go2Util.goTo(mContext, Go2Util.join(newsBean.getModule_id(), "", bundle), newsBean.getOutlink(), "", null);
                    }
                });
            }
        }
    }
}
