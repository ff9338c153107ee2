package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder whose own itemView field subclasses may set.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    public View itemView;

    public RVBaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
