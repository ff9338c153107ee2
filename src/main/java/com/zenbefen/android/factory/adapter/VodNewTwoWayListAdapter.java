/*
 * Shows VodBean items as cards in a two-column RecyclerView grid and decides, on each tap, whether
 * to broadcast the tapped video or open another page. Card image size is computed once in the
 * constructor from the screen width and reused for every image load. onBindViewHolder binds one
 * item per position and pads it by column. In refresh mode a tap posts a "video_change" event
 * carrying the bean under the module's uniqueid. Otherwise the page name set through setClassName
 * picks the destination passed to Go2Util, with the bean packed into parameters or a Bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VodNewTwoWayListAdapter extends BaseSimpleRecycleAdapter {

	private Context mContext;
	private Map<String, String> module_data;
	/**
	 * Set through setRefreshData; when true, taps only post the event and never navigate.
	 */
	private boolean isRefreshData = false;

	/**
	 * Name of the hosting page, compared against fixed names on each tap to choose the navigation
	 * target; null or any other value takes the default player route.
	 */
	private String className;
	private int width, hight;


	public VodNewTwoWayListAdapter(Context mContext, Map<String, String> module_data) {
		super(mContext);
		this.mContext = mContext;
		this.module_data = module_data;
		// Two cards share the screen width minus 30dp, matching the padding applied in
		// onBindViewHolder: 10 + 5 on the left card and 5 + 10 on the right. With Variable.WIDTH =
		// 1080 and Util.toDip(30) = 90, width is (1080 - 90) / 2 = 495.
		width = (Variable.WIDTH - Util.toDip(30)) / 2;
		// Image height is a fixed fraction of width: (int) (495 * 0.746575) = 369.
		hight = (int) (width * 0.746575);
	}

	public void setRefreshData(boolean isRefreshData) {
		this.isRefreshData = isRefreshData;
	}

	@Override
	public void appendData(ArrayList data) {
		// Adds after the existing items and rebinds the whole list; duplicates are kept.
		items.addAll(data);
		notifyDataSetChanged();
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getCount() {
		// Number of two-card rows, rounded up: 5 items give (5 - 1) / 2 + 1 = 3, and an empty or
		// null list gives 0.
		return items != null && items.size() > 0 ? (items.size() - 1) / 2 + 1 : 0;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vod_detail_typetwo_list_item2, null));
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position, boolean isItem) {
		ViewHolder holder = (ViewHolder) hd;
		final VodBean bean = (VodBean) items.get(position);
		// Even positions are the left column and get the wider left padding, odd positions the
		// right column; position 3, for example, is padded 5dp left and 10dp right.
		if (position % 2 == 0) {
			holder.vod_newdetail_list_item2_layout.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(5), Util.toDip(10));
		} else {
			holder.vod_newdetail_list_item2_layout.setPadding(Util.toDip(5), Util.toDip(10), Util.toDip(10), Util.toDip(10));
		}

		holder.vod_newdetail_list_item2_title.setText(bean.getTitle());
		// The second text line shows the publish time.
		holder.vod_newdetail_list_item2_brief.setText(bean.getPublish_time());
		ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.vod_newdetail_list_item2_image, width, hight);

		holder.vod_newdetail_list_item2_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The sign is read from module_data at tap time, so it reflects what the map holds
				// then.
				String sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
				if (isRefreshData) {
					EventUtil.getInstance().post(sign, "video_change", bean);
				} else {
					// Style 7 targets the bean's own module_id and passes id and title as
					// parameters to Go2Util.join instead of a Bundle.
					if (TextUtils.equals("ModVodStyle7Detail1", className)) {
						Map<String, String> defaultParams = new HashMap<String, String>();
						defaultParams.put("id", bean.getId());
						defaultParams.put("title", bean.getTitle());
						Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", defaultParams), bean.getOutlink(), "", null);
					} else if (TextUtils.equals("ModVodStyle8Detail1", className)) {
						// Styles 8 and 13 open a named page under this module's sign, with the
						// bean as a Bundle and an empty go value; style 9 also passes the
						// configured go/ModVodStyle9Detail2 value.
						Go2Util.goTo(mContext, Go2Util.join(sign, "ModVodStyle8Detail2", null), bean.getOutlink(), "", VodUtil.getBundle(bean));
					} else if (TextUtils.equals("ModVodStyle9", className)) {
						Go2Util.goTo(mContext, Go2Util.join(sign, "ModVodStyle9Detail2", null), bean.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9Detail2", ""), VodUtil.getBundle(bean));
					} else if (TextUtils.equals("ModVodStyle13", className)) {
						Go2Util.goTo(mContext, Go2Util.join(sign, "ModVodStyle13Detail1Player", null), bean.getOutlink(), "", VodUtil.getBundle(bean)); // 跳转新页面的播放
					} else {//原始
						Bundle bundle = VodUtil.getBundle(bean);
						// Only the default route adds the tapped adapter position to the Bundle,
						// as vod_play_position.
						bundle.putInt("vod_play_position", position);
						Go2Util.goTo(mContext, Go2Util.join(sign, "ModVodStyle4Detail1Player", null), bean.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle4Detail1Player", ""), bundle);
					}
				}

			}
		});
	}


	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		return new ViewHolder(view);
	}

	/**
	 * Looks up the card's container, image, title and time views once per created holder.
	 */
	static class ViewHolder extends RVBaseViewHolder {
		private LinearLayout vod_newdetail_list_item2_layout;
		private ImageView vod_newdetail_list_item2_image;
		private TextView vod_newdetail_list_item2_title;
		private TextView vod_newdetail_list_item2_brief;

		public ViewHolder(View rootView) {
			super(rootView);
			this.itemView = rootView;
			vod_newdetail_list_item2_layout = rootView.findViewById(R.id.vod_newdetail_list_item2_layout);
			vod_newdetail_list_item2_image = rootView.findViewById(R.id.vod_newdetail_list_item2_image);
			vod_newdetail_list_item2_title = rootView.findViewById(R.id.vod_newdetail_list_item2_title);
			vod_newdetail_list_item2_brief = rootView.findViewById(R.id.vod_newdetail_list_item2_brief);
		}
	}

}
