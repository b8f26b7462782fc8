package com.prisario.photoeditor.adapter;

import androidx.recyclerview.widget.RecyclerView;

/** Treats item insertions and removals as a full data change. */
public abstract class AutoRefreshObserver extends RecyclerView.AdapterDataObserver {
    /**
     * Subclasses implement only onChanged; insert and remove positions are dropped, and other
     * range events keep the default no-op.
     */
    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
