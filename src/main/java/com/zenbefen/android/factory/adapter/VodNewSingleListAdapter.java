/*
 * Binds VodBean items into one-column rows and sends each tap down one of two routes picked when
 * the tap happens. setRefreshData chooses the route. setClassName supplies the name from which the
 * detail route and its "go/" configuration key are built, so both should be set before rows can be
 * tapped. module_data supplies the "uniqueid" sign, which names the event channel and prefixes the
 * route.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * A one-column video list: picture, title and publish time per row. A tap posts "video_change"
 * in refresh mode (the page that shows the list plays it), otherwise it opens className +
 * "Detail2" (e.g. ModVodStyle9Detail2) for the video.
 */
public class VodNewSingleListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private final Map<String, String> module_data;
    /**
     * False by default, so a tap opens the detail screen until setRefreshData(true) is called.
     */
    private boolean isRefreshData;
    /**
     * Read at tap time, so a change after binding affects the next tap without rebinding.
     */
    private String className;

    public VodNewSingleListAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
    }

    public void setRefreshData(boolean isRefreshData) {
        this.isRefreshData = isRefreshData;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vod_detail_single_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // items must hold VodBean at every position, or this cast throws ClassCastException.
        final VodBean bean = (VodBean) items.get(position);
        holder.setTextView(R.id.vod_single_list_item_title, bean.getTitle());
        holder.setTextView(R.id.vod_single_list_item_brief, bean.getPublish_time());
        // The picture is requested at 120 x 68 dp, which Util.toDip converts to pixels.
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), (ImageView) holder.retrieveView(R.id.vod_single_list_item_image),
                Util.toDip(120), Util.toDip(68));
        // A fresh listener is set on each bind, replacing the one a recycled row held, so the tap
        // always acts on the bean now at this position.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Read per tap with "" as the default when the module has no uniqueid.
                String sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
                if (isRefreshData) {
                    // Hands the tapped bean to whatever listens under this sign for
                    // "video_change"; no screen is opened.
                    EventUtil.getInstance().post(sign, "video_change", bean);
                } else {
                    // With className "ModVodStyle9" the route joins the sign with
                    // "ModVodStyle9Detail2" and no parameters, and the configuration key read is
                    // "go/ModVodStyle9Detail2"; the outlink and a bundle built from the bean go
                    // along.
                    Go2Util.goTo(mContext, Go2Util.join(sign, className + "Detail2", null), bean.getOutlink(),
                            ConfigureUtils.getMultiValue(module_data, "go/" + className + "Detail2", ""), VodUtil.getBundle(bean));
                }
            }
        });
    }
}
