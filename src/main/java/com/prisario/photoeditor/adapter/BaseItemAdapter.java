/*
 * Serves as the base for item lists whose holders bind a typed item and can refresh their state on
 * its own. A full bind stores the item, then runs updateViews and onStateChanged in that order; a
 * bind whose payloads contain "state" runs only onStateChanged. Clicks go from the holder through
 * the adapter to the optional AttachmentItemClickListener. setItems replaces the list, notifies
 * RecyclerView and then calls the onItemsChanged hook.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.CollectionUtils;

import listener.AttachmentItemClickListener;

import java.util.List;

public abstract class BaseItemAdapter extends SpanSizeAdapter {
    protected final LayoutInflater inflater;
    protected List items;
    protected AttachmentItemClickListener listener;
    private final Point defaultSize;

    public BaseItemAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        this.defaultSize = new Point(-1, -1);
    }

    @Override
    protected int getSpanSizeForType(int viewType) {
        return 0;
    }
    public void bindHolder(BaseItemHolder holder, int position) {
        Object item = items.get(position);
        holder.bindItem(item);
    }

    public void partialBindHolder(BaseItemHolder holder, int position, List payloads) {
        // Only a "state" payload takes the light path; any other payload, and an empty payload
        // list, goes to the superclass.
        if (payloads.contains("state")) {
            holder.onStateChanged();
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    protected void dispatchItemClick(Object item, View view, int position) {
        // Clicks are dropped while no listener is set.
        if (listener != null) {
            listener.onItemClick(item, view, position);
        }
    }

    protected void onItemsChanged() {

    }

    @Override
    public int getItemCount() {
        return CollectionUtils.sizeOf(items);
    }

    public void setItems(List items) {
        // onItemsChanged runs after the change notification, so subclasses already see the new
        // list there.
        this.items = items;
        notifyDataSetChanged();
        onItemsChanged();
    }

    public void setItemClickListener(AttachmentItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        partialBindHolder((BaseItemHolder) holder, position, payloads);
    }

    public static abstract class BaseItemHolder<E> extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final BaseItemAdapter adapter;
        public E item;

        public BaseItemHolder(BaseItemAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        /**
         * Final so that every subclass keeps this order: the item is stored, the views are filled,
         * then the state is applied, so onStateChanged can rely on item.
         */
        public final void bindItem(E item) {
            this.item = item;
            updateViews(item);
            onStateChanged();
        }

        public abstract void updateViews(E e);

        public abstract void onStateChanged();

        /**
         * The cast is unchecked and takes whatever adapter type the caller assigns the result to;
         * a wrong type fails only where the result is used.
         */
        public <M extends BaseItemAdapter> M getAdapter() {
            return (M) adapter;
        }

        @Override
        public void onClick(View v) {
            adapter.dispatchItemClick(item, v, getAdapterPosition());
        }
    }
}
