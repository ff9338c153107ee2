/*
 * Lays out a flat list of NewsBean items as rows of three tiles (image plus title) and opens a
 * detail page for a tapped tile. The constructor works out one tile width and height from the
 * screen width and the module configuration. getCount turns the item count into a row count, and
 * getView maps row position p to items 3p, 3p+1 and 3p+2, hiding the unused tiles of a short last
 * row. Each tile's click handler looks its item up again by index and passes it to goDetail, which
 * hands the id and outlink to Vod2Util along with this module's uniqueid and config map.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.Vod2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class Vod2_3Adapter extends DataListAdapter {
	private Context mContext;
	/**
	 * Tile width in pixels, shared by all three columns and passed to the image loader as the
	 * target width.
	 */
	private int width;
	/**
	 * Tile image height in pixels; applied to the image views once when a row view is inflated and
	 * reused as the image loader's target height.
	 */
	private int heigh;
	private DataListView xListLayout;
	/**
	 * The module's uniqueid from module_data, forwarded to Vod2Util when a detail page is opened.
	 */
	private String sign;
	private String homeListAspectRatio = "";
	private Map<String,String> module_data;

	public Vod2_3Adapter(Context mContext,Map<String,String> module_data) {
		// Splits the screen width, minus 2dp of gaps, evenly over three columns; integer division
		// drops any leftover pixels. With Variable.WIDTH = 1080 and Util.toDip(2) = 6, width is
		// (1080 - 6) / 3 = 358.
		width=(Variable.WIDTH-Util.toDip(2))/3;
		// Default portrait ratio: with width 358, heigh is (int) (358 * 1.462) = 523, truncated
		// toward zero.
		heigh=(int) (width * 1.462);
		this.mContext = mContext;
		this.module_data = module_data;
		sign = ConfigureUtils.getMultiValue(module_data,"uniqueid","");
		homeListAspectRatio = ConfigureUtils.getMultiValue(module_data,"attrs/homeListAspectRatio","");
		// A non-empty attrs/homeListAspectRatio replaces the default height-to-width factor, so
		// "0.75" on width 358 gives (int) 268.5 = 268.
		if (!TextUtils.isEmpty(homeListAspectRatio)){
			heigh = (int) (width * ConvertUtils.toFloat(homeListAspectRatio));
		}
	}

	public void setSlideImageView(DataListView xListLayout) {
		this.xListLayout = xListLayout;
	}
 
	@Override
	public void appendData(ArrayList data) {
		super.appendData(data);
	}
 
	@Override
	public int getCount() {
		// Row count is the item count divided by three, rounded up: 7 items give (7 - 1) / 3 + 1 =
		// 3 rows, 6 give 2, and an empty list gives 0.
		return items.size() > 0 ? (items.size() - 1) / 3 + 1 : 0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vod2_3_list_item, null);
			holder.mLayout01 = convertView.findViewById(R.id.item_layout01);
			holder.mLayout02 = convertView.findViewById(R.id.item_layout02);
			holder.mLayout03 = convertView.findViewById(R.id.item_layout03);
			holder.mImage01 = convertView.findViewById(R.id.item_img01);
			holder.mImage02 = convertView.findViewById(R.id.item_img02);
			holder.mImage03 = convertView.findViewById(R.id.item_img03);
			holder.mName01 = convertView.findViewById(R.id.item_name01);
			holder.mName02 = convertView.findViewById(R.id.item_name02);
			holder.mName03 = convertView.findViewById(R.id.item_name03);
			// Image heights depend only on heigh, which is fixed for the adapter, so they are set
			// once here and recycled views keep them.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mImage01.getLayoutParams();
			lp.height = heigh;
			holder.mImage01.setLayoutParams(lp);
			lp = (LinearLayout.LayoutParams) holder.mImage02.getLayoutParams();
			lp.height = heigh;
			holder.mImage02.setLayoutParams(lp);
			lp = (LinearLayout.LayoutParams) holder.mImage03.getLayoutParams();
			lp.height = heigh;
			holder.mImage03.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Row position p covers items 3p to 3p + 2; with 8 items, row 2 covers indices 6, 7 and 8,
		// of which only 6 and 7 exist.
		final int index01 = position * 3;
		final int index02 = index01 + 1;
		final int index03 = index01 + 2;
		
		// Any exception while binding, such as an index past the end of items, is caught and
		// dropped, and the row view is returned as far as it got bound.
		try {
			// When the count is not a multiple of three, items.size() / 3 is the index of the
			// trailing partial row; for example, 8 items put row 2 here.
			if (position == items.size() / 3) {
				if (items.size() % 3 == 0) {
					NewsBean bean01 = (NewsBean) items.get(index01);
					NewsBean bean02 = (NewsBean) items.get(index02);
					NewsBean bean03 = (NewsBean) items.get(index03);
					holder.mName01.setText(bean01.getTitle());
					holder.mName02.setText(bean02.getTitle());
					holder.mName03.setText(bean03.getTitle());
					ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(),
							holder.mImage01,width,heigh);
					ImageLoaderUtil.loadingImg(mContext, bean02.getImgUrl(),
							holder.mImage02,width,heigh);
					ImageLoaderUtil.loadingImg(mContext, bean03.getImgUrl(),
							holder.mImage03,width,heigh);
				} else if (items.size() % 3 == 2) {
					NewsBean bean01 = (NewsBean) items.get(index01);
					NewsBean bean02 = (NewsBean) items.get(index02); 
					holder.mName01.setText(bean01.getTitle());
					holder.mName02.setText(bean02.getTitle()); 
					// Two leftover items: the third tile becomes INVISIBLE, so it keeps its width
					// and the first two stay aligned with the columns above. The second tile is
					// forced visible in case this view was recycled from a one-item row.
					holder.mLayout02.setVisibility(View.VISIBLE);
					holder.mLayout03.setVisibility(View.INVISIBLE);
					ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(),
							holder.mImage01,width,heigh);
					ImageLoaderUtil.loadingImg(mContext, bean02.getImgUrl(),
							holder.mImage02,width,heigh);
				} else {
					NewsBean bean01 = (NewsBean) items.get(index01); 
					holder.mName01.setText(bean01.getTitle());  
					// One leftover item: both spare tiles are hidden but still take their space,
					// so the single tile stays in the first column.
					holder.mLayout03.setVisibility(View.INVISIBLE);
					holder.mLayout02.setVisibility(View.INVISIBLE);
					ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(),
							holder.mImage01,width,heigh);
				}
			} else {
				// Full rows show the second and third tiles again, because a recycled view may
				// come from a short last row that hid them.
				holder.mLayout03.setVisibility(View.VISIBLE);
				holder.mLayout02.setVisibility(View.VISIBLE);
				NewsBean bean01 = (NewsBean) items.get(index01);
				NewsBean bean02 = (NewsBean) items.get(index02);
				NewsBean bean03 = (NewsBean) items.get(index03);
				holder.mName01.setText(bean01.getTitle());
				holder.mName02.setText(bean02.getTitle());
				holder.mName03.setText(bean03.getTitle());
				ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(),
						holder.mImage01,width,heigh);
				ImageLoaderUtil.loadingImg(mContext, bean02.getImgUrl(),
						holder.mImage02,width,heigh);
				ImageLoaderUtil.loadingImg(mContext, bean03.getImgUrl(),
						holder.mImage03,width,heigh); 
			}
			
			// Listeners capture the row's item indices and read items at click time rather than
			// using the beans bound above; a null entry is ignored.
			holder.mLayout01.setOnClickListener(new View.OnClickListener() {
 
				@Override
				public void onClick(View v) {
					NewsBean bean01 = (NewsBean) items.get(index01);
					if(bean01==null){
						return;
					}
					goDetail(bean01);
				}
			});
			holder.mLayout02.setOnClickListener(new View.OnClickListener() {
 
				@Override
				public void onClick(View v) {
					NewsBean bean02 = (NewsBean) items.get(index02);
					if(bean02==null){
						return;
					}
					goDetail(bean02); 
				}
			});
			holder.mLayout03.setOnClickListener(new View.OnClickListener() {
 
				@Override
				public void onClick(View v) {
					NewsBean bean03 = (NewsBean) items.get(index03);
					if(bean03==null){
						return;
					}
					goDetail(bean03); 
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}
	
	/**
	 * Opens the detail page for one item, passing its id and outlink plus this adapter's sign and
	 * module_data; the remaining arguments are null.
	 */
	public void goDetail(NewsBean bean) {
		Vod2Util.goDtail(mContext,sign,module_data,bean.getId(),null,bean.getOutlink(),null);
	}

	/**
	 * Caches the container, image and title views of a row's three tiles, so getView skips
	 * findViewById on recycled views.
	 */
	static class ViewHolder {
		LinearLayout mLayout01, mLayout02, mLayout03;
		ImageView mImage01, mImage02, mImage03;
		TextView mName01, mName02, mName03;
	}
}
