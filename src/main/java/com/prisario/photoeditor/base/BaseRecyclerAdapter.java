/*
 * Inflates each row from getLayoutId(viewType) and hands it to the subclass's createHolder.
 * refreshSelection notifies every row with the shared SELECTION payload; onBindViewHolder sees it
 * and calls only refreshState, while any other bind takes the full path.
 */
package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter whose rows are inflated from getLayoutId(viewType) and held by the
 * subclass's BaseViewHolder. refreshSelection() rebinds only the holders' selected state.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Matched through payloads.contains, which for a plain Object means identity, so only
     * refreshSelection's payload takes the short path.
     */
    private static final Object SELECTION = new Object();
    protected BaseActivity activity;

    public BaseRecyclerAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract int getLayoutId(int viewType);

    public abstract BaseViewHolder createHolder(View view, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(activity.getLayoutInflater().inflate(getLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.contains(SELECTION)) {
            ((BaseViewHolder) holder).refreshState(position);
        } else {
            // RecyclerView's three-argument version falls back to the two-argument
            // onBindViewHolder, which subclasses implement for a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshSelection() {
        notifyItemRangeChanged(0, getItemCount(), SELECTION);
    }
}
