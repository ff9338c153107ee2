/*
 * Shows a single-column RecyclerView list of VodBean titles with one row marked as selected, and
 * announces selection changes to other components through EventUtil. The selected index starts at
 * 0. onBindViewHolder styles each row from it and the row click handler updates it.
 * setSelectedPosition also updates it, redraws every row and posts a "video_dainbo_change" event
 * under the module's uniqueid, carrying the chosen bean. The flag set by setRefreshData decides
 * whether a click goes through that path.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.Map;

public class VodDianboAdapter extends BaseSimpleRecycleAdapter{
	private Context mContext;
	private Map<String, String> module_data;
	/**
	 * The module's uniqueid, used as the EventUtil channel for selection events.
	 */
	private String sign;
	/**
	 * When true, a row click calls setSelectedPosition, which redraws the list and posts the
	 * event; when false, the click only changes selectedItem.
	 */
	private boolean isRefreshData = false;
	
	private String className;
	private int width,hight;
	/**
	 * Index into items of the highlighted row.
	 */
	private int selectedItem = 0;
	private String starttime,endtime;

	public VodDianboAdapter(Context mContext, Map<String, String> module_data, String starttime, String endtime) {
		super(mContext);
		this.mContext = mContext;
		this.module_data = module_data;
		this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
		this.starttime = starttime;
		this.endtime = endtime;
	}
	
	public void setRefreshData(boolean isRefreshData) {
		this.isRefreshData = isRefreshData;
	}
	
	@Override
	public void appendData(ArrayList data) {
		// Appends to the current items and rebinds everything with notifyDataSetChanged;
		// duplicates are not filtered.
		items.addAll(data);
		notifyDataSetChanged();
	}
	
	public void setClassName(String className) {
		this.className = className;
	}

	public int getCount() {
		// Returns 0 for a null or empty list, otherwise one row per item.
		return (items == null || items.size() <= 0) ? 0 : items.size();
	}
	
	//联动
	public void setSelectedPosition(int position) {
		// Positions at or past the end of items are ignored and leave the selection and list
		// untouched; with 4 items, position 4 does nothing.
		if (position < items.size()) {
			selectedItem = position;
			// Redraws every row, so the previously highlighted row loses its style as well as the
			// new one gaining it.
			notifyDataSetChanged();
			if (items != null && position < items.size()) {
				VodBean vodBean = (VodBean) items.get(position);
				EventUtil.getInstance().post(sign, "video_dainbo_change", vodBean);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean isItem) {
		// Inflates without a parent, so any layout params on the root of the item layout are not
		// applied.
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vod_detail_dianbo_item, null));
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position,boolean isItem) {
		ViewHolder holder = (ViewHolder) hd;
		final VodBean vodBean =(VodBean) items.get(position);

		holder.txt_title.setText(vodBean.getTitle());
		// Styling is reapplied on every bind because recycled holders keep the look of the row
		// they last showed.
		if (selectedItem == position) {
			setSelectChange(true, holder);
		} else {
			setSelectChange(false, holder);
		}

		holder.rl_root.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (items.get(position) != null) {
					// Clicking the row that is already selected does nothing. Without refresh mode
					// only the stored index changes, and rows show it on their next bind;
					// setSelectedPosition posts the event.
					if (selectedItem != position) {
						selectedItem = position;
						if (isRefreshData) {
							setSelectedPosition(position);
						}
					}
				}
			}
		});
	}

	/**
	 * Selected rows get the selected circle background, a visible play marker and a dark title.
	 * Other rows get the plain circle, a marker that is INVISIBLE but still takes its space, and a
	 * grey title.
	 */
	private void setSelectChange(boolean isSelect, ViewHolder holder) {
		if (isSelect) {
			holder.img_play_sign.setBackground(ThemeUtil.getDrawable(R.drawable.circle_item_selected_bg));
			holder.txt_play_sign.setVisibility(View.VISIBLE);
			holder.txt_title.setTextColor(Color.parseColor("#232323"));
		} else {
			holder.img_play_sign.setBackground(ThemeUtil.getDrawable(R.drawable.circle_item_select_bg));
			holder.txt_play_sign.setVisibility(View.INVISIBLE);
			holder.txt_title.setTextColor(Color.parseColor("#878787"));
		}
	}
	

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		return new ViewHolder(view);
	}

	/**
	 * Holds the four views of one row, looked up once when the row is created.
	 */
	static class ViewHolder extends RVBaseViewHolder {
		private TextView txt_play_sign;
		private TextView txt_title;
		private ImageView img_play_sign;
		private RelativeLayout rl_root;

		public ViewHolder(View rootView) {
			super(rootView);
			this.itemView = rootView;
			txt_play_sign = rootView.findViewById(R.id.txt_play_sign);
			txt_title = rootView.findViewById(R.id.txt_title);
			img_play_sign = rootView.findViewById(R.id.img_play_sign);
			rl_root = rootView.findViewById(R.id.rl_root);
		}
	}

}
