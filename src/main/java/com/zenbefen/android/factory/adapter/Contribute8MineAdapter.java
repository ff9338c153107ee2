/*
 * Lists the user's contributions. Each row shows avatar, display name, update time, audit reply,
 * title, an optional tag, and either a video cover or up to three images with a count badge.
 * Colours come from the module configuration for sign, with fixed fallbacks. Tapping a row opens
 * the detail page for its id through Go2Util. Tapping the delete icon removes the row locally
 * first and then passes the id to OnDeleteContributeListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle8.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Contribute8MineAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;
    private Map<String,String> module_data;
    private int auditColor, contentColor;
    private OnDeleteContributeListener onDeleteContributeListener;

    public interface OnDeleteContributeListener{
        void onDeleteContribute(String id);
    }

    public void setOnDeleteContributeListener(OnDeleteContributeListener onDeleteContributeListener) {
        this.onDeleteContributeListener = onDeleteContributeListener;
    }

    public Contribute8MineAdapter(Context context, String sign){
        super(context);
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        // The audit reply colour reuses the module's button background colour and falls back to
        // the given hex value.
        auditColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        contentColor = ConfigureUtils.getMultiColor(module_data, ContributeModuleData.myListGeneralColor, "#1b1b1b");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convert) {
        return new RVBaseViewHolder(convert);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int position, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contribute8_mine_list_item_layout,viewGroup,false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, boolean isItem) {
        // Items come from the base adapter and must be ContributeBean instances.
        final ContributeBean bean = (ContributeBean) items.get(position);
        //头像加载
        ImageData imageData = bean.getAvatarUrl();
        if (imageData != null) {
            holder.setImageView(R.id.contribute8_mine_head_img, imageData.url, SizeUtils.dp2px(26), SizeUtils.dp2px(26), ImageLoaderUtil.default_avatar);
        } else {
            holder.setImageResource(R.id.contribute8_mine_head_img,R.drawable.user_default_icon);
        }
        //投稿人
        holder.setTexColor(R.id.contribute8_mine_name_tv,contentColor);
        holder.setTextView(R.id.contribute8_mine_name_tv, ContributeJsonUtil.getUNameText(bean.getNickName(), bean.getUserName(), bean.getTel(), bean.getClient()));
        //投稿时间
        holder.setTextView(R.id.contribute8_mine_time_tv, TextUtils.isEmpty(bean.getUpdate_time()) ? "" : DataConvertUtil.timestampToString(Long.parseLong(bean.getUpdate_time()) * 1000, TextUtils.equals("Tibetan", Variable.APP_LANGUAGE) ? "MM-dd HH:mm" : "MM月dd日 HH:mm"));
        //审核
        if(!TextUtils.isEmpty(bean.getAudit())){
            holder.setTextView(R.id.contribute8_mine_reply_tv,bean.getAudit());
            holder.setTexColor(R.id.contribute8_mine_reply_tv,auditColor);
        }else {
            holder.setTextView(R.id.contribute8_mine_reply_tv,ResourceUtils.getString(R.string.contribute_no_reply));
            holder.setTexColor(R.id.contribute8_mine_reply_tv,0xff999999);
        }
        //标题
        holder.setTexColor(R.id.contribute8_mine_content_tv,contentColor);
        holder.setTextView(R.id.contribute8_mine_content_tv,bean.getTitle());
        //标签
        if(!Util.isEmpty(bean.getName())){
            // A non-empty tag gets a white rounded box with a 1dp grey border.
            holder.retrieveView(R.id.contribute8_mine_tag_tv).setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3), Color.WHITE, SizeUtils.dp2px(1), 0xff999999));
            holder.setVisibility(R.id.contribute8_mine_tag_tv,true);
            holder.setTextView(R.id.contribute8_mine_tag_tv,bean.getName());
        }else {
            holder.setVisibility(R.id.contribute8_mine_tag_tv,false);
        }
        //视频
        if (TextUtils.equals("1",bean.getVideolog()) && !TextUtils.isEmpty(bean.getIndexPic())) {
            holder.setVisibility(R.id.contribute8_mine_video_layout,true);
            holder.setVisibility(R.id.contribute8_mine_img_layout,false);
            LinearLayout.LayoutParams videoLp = (LinearLayout.LayoutParams) holder.retrieveView(R.id.contribute8_mine_video_layout).getLayoutParams();
            int width = Variable.WIDTH - SizeUtils.dp2px(30);
            int height = SizeUtils.dp2px(150);
            if (videoLp != null) {
                videoLp.width = width;
                videoLp.height = height;
            }
            holder.setImageView(R.id.contribute8_mine_video_iv,bean.getIndexPic(),width,height,ImageLoaderUtil.loading_400);
        } else {
            holder.setVisibility(R.id.contribute8_mine_video_layout,false);
            //图片
            if(bean.getPicsList()!=null && bean.getPicsList().size()>0){
                holder.setVisibility(R.id.contribute8_mine_img_layout,true);
                ArrayList<String> imgList = bean.getPicsList();
                // One image is full width and two are half width. Three or more show only the
                // first three in thirds.
                if(imgList.size() == 1){
                    show(imgList.get(0),(ImageView) holder.retrieveView(R.id.contribute8_mine_iv1),getPicWidth(1),getPicHeight(1));
                    holder.setVisibility(R.id.contribute8_mine_iv2,false);
                    holder.setVisibility(R.id.contribute8_mine_img_layout3,false);
                    holder.setVisibility(R.id.contribute8_mine_iv3,false);
                } else if(imgList.size() == 2){
                    show(imgList.get(0),(ImageView) holder.retrieveView(R.id.contribute8_mine_iv1),getPicWidth(2),getPicHeight(2));
                    show(imgList.get(1),(ImageView) holder.retrieveView(R.id.contribute8_mine_iv2),getPicWidth(2),getPicHeight(2));
                    holder.setVisibility(R.id.contribute8_mine_img_layout3,false);
                    holder.setVisibility(R.id.contribute8_mine_iv3,false);
                }else{
                    if (imgList.size() == 3) {
                        holder.setVisibility(R.id.contribute8_mine_num_tv,false);
                    } else {
                        // For more than three images, the badge shows the total count through the
                        // string resource; for example, five images show the first three with a
                        // badge of 5.
                        holder.setVisibility(R.id.contribute8_mine_num_tv,true);
                        holder.retrieveView(R.id.contribute8_mine_num_tv).setBackgroundDrawable(ShapeUtil.getRoundDrawable(0xb2000000, SizeUtils.dp2px(9), SizeUtils.dp2px(9), 0, 0));
                        holder.setTextView(R.id.contribute8_mine_num_tv,mContext.getResources().getString(R.string.contribute_pic_num, "" + imgList.size()));
                    }
                    show(imgList.get(0),(ImageView) holder.retrieveView(R.id.contribute8_mine_iv1),getPicWidth(3),getPicHeight(3));
                    show(imgList.get(1),(ImageView) holder.retrieveView(R.id.contribute8_mine_iv2),getPicWidth(3),getPicHeight(3));
                    show(imgList.get(2),(ImageView) holder.retrieveView(R.id.contribute8_mine_iv3),getPicWidth(3),getPicHeight(3));
                    holder.setVisibility(R.id.contribute8_mine_img_layout3,true);
                }
            }else{
                holder.setVisibility(R.id.contribute8_mine_img_layout,false);
            }
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Map<String,String> params = new HashMap<>();
                params.put("id",bean.getId());
                Go2Util.goTo(mContext,Go2Util.join(sign,"ModContributeStyle8Detail",params),"","",null);
            }
        });
        holder.retrieveView(R.id.contribute8_mine_delete_iv).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Removes the item at the position captured at bind time. notifyItemRangeChanged
                // then rebinds rows from 0, so the later rows get listeners with their new
                // positions. Only after that is the listener told the id.
                items.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(0,getAdapterItemCount());
                if(onDeleteContributeListener!=null){
                    onDeleteContributeListener.onDeleteContribute(bean.getId());
                }
            }
        });
    }

    /**
     * Writes the size straight into the view's existing layout params, so the ImageView must
     * already have layout params. The loader is asked for the same width and height.
     */
    private void show(String url, ImageView imageView, int width, int height) {
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        ImageLoaderUtil.loadingImg(mContext, url, imageView, width, height);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Screen width minus total spacing, split by the number of images. At width 1080 and density
     * 3, two images give (1080 - 105) / 2 = 487 and three give (1080 - 120) / 3 = 320.
     */
    private int getPicWidth(int number){
        if(number == 1){
            return Variable.WIDTH - SizeUtils.dp2px(30);
        }else if(number == 2){
            return (Variable.WIDTH - SizeUtils.dp2px(35)) / 2;
        }else {
            return (Variable.WIDTH - SizeUtils.dp2px(40)) / 3;
        }
    }

    private int getPicHeight(int number){
        if(number == 1 || number == 2){
            return SizeUtils.dp2px(150);
        }else {
            // Integer division runs before the 0.74 factor, and the result is truncated. At width
            // 1080 and density 3 this gives (1080 - 150) / 3 = 310, then 310 × 0.74 = 229.4, which
            // becomes 229. It subtracts 50dp, while getPicWidth(3) subtracts 40dp.
            return (int) ((Variable.WIDTH - SizeUtils.dp2px(50)) / 3 * 0.74);
        }
    }
}
