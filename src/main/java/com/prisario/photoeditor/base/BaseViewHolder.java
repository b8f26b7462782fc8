package com.prisario.photoeditor.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder of a BaseRecyclerAdapter: binds an item, and refreshes only its selected state.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected BaseActivity activity;

    public BaseViewHolder(View itemView, BaseActivity activity) {
        super(itemView);
        this.activity = activity;
    }

    public abstract void bindData(int position, Object item);

    public abstract void refreshState(int position);
}
