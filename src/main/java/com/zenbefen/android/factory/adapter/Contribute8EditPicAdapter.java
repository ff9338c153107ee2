/*
 * RecyclerView adapter for a grid of picked media followed by one trailing "add" cell while the
 * limit allows. For pickType 0 the items are file path strings loaded as images. For any other
 * pickType the items are Bitmaps shown with a play icon. Tapping the add cell calls
 * OnLoadListener, and tapping a delete icon calls OnDeleteListener with the index. The adapter
 * never removes items itself, so the owner changes the list through clearData and appendData.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModContributeStyle8EditActivity;
import com.zenbefen.android.factory.modcontributestyle8.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Contribute8EditPicAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private Context mContext;
    /**
     * Raw list: its elements must match pickType, Strings for 0 and Bitmaps otherwise. A mismatch
     * throws ClassCastException, which the try in onBindViewHolder catches and prints.
     */
    private List items = new ArrayList<>();
    private int pickType;
    private int picWidth;
    private int max_count;

    public Contribute8EditPicAdapter(Context context, int pickType){
        this.mContext = context;
        this.pickType = pickType;
        // Four cells fit across the screen after 71dp is reserved. For example, a width of 1080 at
        // density 3 gives (1080 - 213) / 4 = 216 px.
        picWidth = (Variable.WIDTH - SizeUtils.dp2px(71))/4;
        // pickType 1 uses the video limit. 0 and any other value use the image limit.
        switch (pickType){
            case 0:
                max_count = ModContributeStyle8EditActivity.MAX_IMG_COUNT;
                break;
            case 1:
                max_count = ModContributeStyle8EditActivity.MAX_VIDEO_COUNT;
                break;
            default:
                max_count = ModContributeStyle8EditActivity.MAX_IMG_COUNT;
                break;

        }
    }

    private OnDeleteListener onDeleteListener;

    public interface OnDeleteListener{
        void onDelete(int pickType, int index);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    private OnLoadListener onLoadListener;

    public interface OnLoadListener {
        void onLoad(int pickType);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void appendData(List list) {
        if (list == null) {
            return;
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the grid shows the old items until a later notify,
     * such as the one in appendData.
     */
    public void clearData() {
        items.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int totalCount = items.size();
        // one extra cell for the "add" button
        totalCount += 1;
        // The add cell is dropped once the items alone reach the limit. With a limit of 9, eight
        // items give nine cells (eight plus add), and nine items give nine cells with no add.
        if(totalCount>max_count){
            return items.size();
        }else {
            return totalCount;
        }
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contribute8_pic_list_item,parent,false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {
        try {
            final int imageSize = items.size();
            // Positions below the item count are media cells. The one position past them is the
            // add cell, which shows the add drawable and hides both icons.
            if(position<imageSize) {
                if(pickType == 0){
                    holder.setVisibility(R.id.contribute8_edit_play_iv,false);
                    String image = (String) items.get(position);
                    ImageLoaderUtil.loadingImg(mContext, new File(image), (ImageView) holder.retrieveView(R.id.contribute8_edit_pic_iv), ImageLoaderUtil.loading_50);
                }else{
                    holder.setVisibility(R.id.contribute8_edit_play_iv,true);
                    Bitmap bitmap = (Bitmap) items.get(position);
                    ((ImageView) holder.retrieveView(R.id.contribute8_edit_pic_iv)).setImageBitmap(bitmap);
                }
                holder.setVisibility(R.id.contribute8_edit_pic_del_iv,true);
            }else {
                holder.setVisibility(R.id.contribute8_edit_play_iv,false);
                holder.setVisibility(R.id.contribute8_edit_pic_del_iv,false);
                holder.setImageResource(R.id.contribute8_edit_pic_iv,R.drawable.contribute_add);
            }
            // Each cell is a square of picWidth plus 15dp, with the image inside set to a picWidth
            // square.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(picWidth + SizeUtils.dp2px(15), picWidth + SizeUtils.dp2px(15));
            holder.retrieveView(R.id.contribute8_edit_pic_rl).setLayoutParams(layoutParams);
            if(holder.retrieveView(R.id.contribute8_edit_pic_iv).getLayoutParams()!=null){
                holder.retrieveView(R.id.contribute8_edit_pic_iv).getLayoutParams().width = picWidth;
                holder.retrieveView(R.id.contribute8_edit_pic_iv).getLayoutParams().height = picWidth;
            }
            holder.retrieveView(R.id.contribute8_edit_pic_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // imageSize is captured at bind time, so only the trailing cell triggers
                    // loading, and only while the count is under max_count.
                    if(position >= imageSize && imageSize < max_count){
                        if(onLoadListener !=null){
                            onLoadListener.onLoad(pickType);
                        }
                    }
                }
            });
            holder.retrieveView(R.id.contribute8_edit_pic_del_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound position. The listener is expected to update the list
                    // through clearData and appendData, since this adapter does not remove the
                    // item.
                    if(position < imageSize && onDeleteListener !=null){
                        onDeleteListener.onDelete(pickType,position);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
