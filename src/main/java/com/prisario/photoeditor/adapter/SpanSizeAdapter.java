/*
 * Turns a per-view-type span size into a cumulative offset for each adapter item. Subclasses give
 * the size per view type; a grid or linear calculator walks all items in order and stores the
 * offsets in an int array. The calculation runs when the adapter is attached to a RecyclerView and
 * again on each general onChanged notification through the registered observer. It is skipped
 * while detached or under any other LayoutManager.
 */
package com.prisario.photoeditor.adapter;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SpanSizeAdapter extends RecyclerView.Adapter {

    /**
     * Rebuilds the offsets whenever the data set reports a general change. It is registered on
     * attach and removed on detach, so a detached adapter does no work here.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new AutoRefreshObserver() {
        @Override
        public void onChanged() {
            createOffsetCalculator();
        }
    };

    /*
     * 具体返回spanSize大小
     *
     * @param 该item的viewType
     *
     * @return 该viewType对应item的所占spanSize的大小
     */
    protected abstract int getSpanSizeForType(int viewType);

    private RecyclerView recyclerView;
    private OffsetCalculator offsetCalculator;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        registerAdapterDataObserver(dataObserver);
        this.recyclerView = recyclerView;
        createOffsetCalculator();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
        // Clearing the reference makes createOffsetCalculator return early until the next attach.
        this.recyclerView = null;
    }

    /**
     * Discards the previous calculator first, so offsetCalculator stays null when the layout
     * manager is neither grid nor linear.
     */
    private void createOffsetCalculator() {
        if (this.offsetCalculator != null)
            this.offsetCalculator = null;
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is tested first because it extends LinearLayoutManager and would
        // otherwise take the linear branch.
        if (layoutManager instanceof GridLayoutManager)
            this.offsetCalculator = new GridOffsetCalculator(this.recyclerView, (GridLayoutManager) layoutManager, this);
        else if (layoutManager instanceof LinearLayoutManager)
            this.offsetCalculator = new LinearOffsetCalculator(this.recyclerView, (LinearLayoutManager) layoutManager, this);
        else
            return;
        // A calculator is built fresh for each pass here, so its running counters start at zero.
        this.offsetCalculator.computeOffsets();
    }


    /**
     * Holds the per-item offsets and the running total that the subclass step methods build on.
     */
    public abstract static class OffsetCalculator {
        protected final SpanSizeAdapter adapter;
        protected final RecyclerView recyclerView;
        protected final LinearLayoutManager layoutManager;
        protected int[] offsets;
        protected int runningOffset;

        public OffsetCalculator(RecyclerView recyclerView, LinearLayoutManager layoutManager, SpanSizeAdapter adapter) {
            this.recyclerView = recyclerView;
            this.layoutManager = layoutManager;
            this.adapter = adapter;
        }

        /*
         * 遍历adapter中所有item，计算每个item的offset值，并按viewType缓存spanSize。
         */
        final void computeOffsets() {
            int itemCount = adapter.getItemCount();
            offsets = new int[itemCount];
            runningOffset = 0;
            // Caches span size per view type so getSpanSizeForType runs once per distinct type in
            // a pass. With 100 items of two types, it is called twice.
            SparseIntArray spanSizeCache = new SparseIntArray();
            for (int i = 0; i < itemCount; i++) {
                int viewType = adapter.getItemViewType(i);

                int spanSize;
                final int cacheIndex = spanSizeCache.indexOfKey(viewType);
                if (cacheIndex >= 0)
                    spanSize = spanSizeCache.valueAt(cacheIndex);
                else {
                    spanSize = adapter.getSpanSizeForType(viewType);
                    spanSizeCache.put(viewType, spanSize);
                }

                // Items are visited strictly in position order because each step builds on
                // runningOffset.
                computeOffset(i, viewType, itemCount, spanSize);
            }
        }

        protected abstract void computeOffset(int itemPosition, int viewType, int itemCount, int servedSpanSize);

    }

    private static class GridOffsetCalculator extends OffsetCalculator {
        /**
         * Span size针对的GridLayoutManager的实际单行宽度
         */
        private final int spanCount;
        private final GridLayoutManager.SpanSizeLookup spanSizeLookup;
        /**
         * 最新一行已经使用了多少spanSize
         */
        private int currentSpanUsed;

        public GridOffsetCalculator(RecyclerView recyclerView, GridLayoutManager layoutManager, SpanSizeAdapter adapter) {
            super(recyclerView, layoutManager, adapter);
            spanCount = layoutManager.getSpanCount();
            spanSizeLookup = layoutManager.getSpanSizeLookup();
        }

        @Override
        public void computeOffset(int itemPosition, int viewType, int itemCount, int servedSpanSize) {
            // ownSpanSize is the number of grid columns the item fills, while servedSpanSize is
            // the amount one row adds to the offset.
            int ownSpanSize = spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(itemPosition);
            // 要布局的item的spanSize放上去就装不下了，换行
            if (currentSpanUsed + ownSpanSize > spanCount) {
                currentSpanUsed = ownSpanSize;
                // Starting a new row advances the total before storing it. With spanCount 3, all
                // items one column wide and servedSpanSize 10, items 0 to 2 get offset 0 and item
                // 3 gets 10.
                offsets[itemPosition] = runningOffset += servedSpanSize;
            }
            // 放得下
            else {
                currentSpanUsed += ownSpanSize;
                offsets[itemPosition] = runningOffset;
            }
            // 如果是最后一个item还有剩余空间，那么还是得加上。不加就是在缺失一个额外空间
            if (itemPosition == itemCount - 1 && currentSpanUsed > 0)
                runningOffset += servedSpanSize;
        }
    }


    private static class LinearOffsetCalculator extends OffsetCalculator {

        public LinearOffsetCalculator(RecyclerView recyclerView, LinearLayoutManager layoutManager, SpanSizeAdapter adapter) {
            super(recyclerView, layoutManager, adapter);
        }

        @Override
        protected void computeOffset(int itemPosition, int viewType, int itemCount, int servedSpanSize) {
            // Each item starts where the previous one ended. Served sizes 10 and 20 give offsets 0
            // and 10 and a total of 30.
            offsets[itemPosition] = runningOffset;
            runningOffset += servedSpanSize;
        }
    }
}
