package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * A holder whose own itemView field subclasses may set. It finds the views of its row by id once
 * and keeps them.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public View retrieveView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setVisibility(int id, boolean visible) {
        View view = retrieveView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTextView(int id, String text) {
        ((TextView) retrieveView(id)).setText(text);
    }

    public void setTexColor(int id, int color) {
        ((TextView) retrieveView(id)).setTextColor(color);
    }

    /** Loads url into the image view id at width x height, with placeholder until it comes. */
    public void setImageView(int id, String url, int width, int height, int placeholder) {
        ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) retrieveView(id), placeholder, width, height);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) retrieveView(id)).setImageResource(resId);
    }
}
