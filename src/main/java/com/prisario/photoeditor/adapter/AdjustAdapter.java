/*
 * Lists adjustment filters as thumbnails and highlights the row whose position AdjustCallback
 * reports as checked. A full bind loads the thumbnail and then runs the same refresh that a
 * payload bind runs, so both paths set the tint, the selected state and the dot the same way. A
 * click reports the row and its filter to the callback, then sends a "check" payload to every row
 * so each one re-reads the checked position. The adapter stores no selection of its own.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.utils.DrawableUtils;
import com.lb.library.DensityUtil;

import pririvo.FilterEntity;
import adjustfilters.FilterUtils;
import adjustfilters.NamedFilterEntity;

import java.util.List;

public class AdjustAdapter extends RecyclerView.Adapter {
    private AdjustCallback callback;
    private AppCompatActivity activity;
    private List items;
    private int normalColor;
    private int highlightColor;

    public AdjustAdapter(AppCompatActivity activity, AdjustCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Both tints are resolved once here: normalColor for unchecked rows and highlightColor for
        // the checked one.
        normalColor = activity.getResources().getColor(ColorRes.iconNormal);
        highlightColor = activity.getResources().getColor(ColorRes.highlight);
    }

    private void notifyCheckChanged() {
        // The "check" payload makes partialBindHolder re-run only onRefresh, so thumbnails are not
        // reloaded.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // The count is two fewer than the list holds, so the list's last two entries are never
        // bound: 10 filters give 8 rows.
        return items.size() - 2;
    }

    public void bindHolder(AdjustHolder holder, final int position) {
        holder.onBind(position);
    }

    public void partialBindHolder(AdjustHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.onRefresh(position);
    }

    @Override
    public AdjustHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdjustHolder(LayoutInflater.from(activity).inflate(LayoutRes.itemAdjust, parent, false));
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AdjustHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        partialBindHolder((AdjustHolder) holder, position, payloads);
    }


    class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private NamedFilterEntity filter;
        private ImageView ivAdjustThumb;
        private View point;
        private View ivAdjustThumbLayout;


        public AdjustHolder(View itemView) {
            super(itemView);
            ivAdjustThumbLayout = itemView.findViewById(IdRes.ivAdjustThumbLayout);
            ivAdjustThumb = (ImageView) itemView.findViewById(IdRes.ivAdjustThumb);
            point = itemView.findViewById(IdRes.point);
            // Each holder builds its own highlight-colored solid drawable for the dot.
            point.setBackground(DrawableUtils.createSolidDrawable(ContextCompat.getColor(activity, ColorRes.highlight), DensityUtil.dp2px(activity, 2)));
            itemView.setOnClickListener(this);
        }

        private void onBind(int position) {
            filter = (NamedFilterEntity) items.get(position);
            ivAdjustThumb.setImageResource(filter.getThumb());
            onRefresh(position);
        }

        /**
         * Reads the filter field, so a payload refresh relies on an earlier full bind having
         * stored it.
         */
        private void onRefresh(int position) {
            // The dot is visible only when FilterUtils.isDefault is false for this filter;
            // selection changes only its opacity, 1.0 when checked and 0.4 otherwise.
            boolean isEffect = FilterUtils.isDefault(filter);
            point.setVisibility(isEffect ? View.INVISIBLE : View.VISIBLE);
            if (callback.getCheckedPosition() == position) {
                ivAdjustThumb.setColorFilter(highlightColor);
                ivAdjustThumbLayout.setSelected(true);
                point.setAlpha(1.0f);
            } else {
                ivAdjustThumb.setColorFilter(normalColor);
                ivAdjustThumbLayout.setSelected(false);
                point.setAlpha(0.4f);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The callback runs before the refresh is requested, so rows rebound by
            // notifyCheckChanged read the updated checked position; the position can be
            // RecyclerView.NO_POSITION (-1) while an update is pending, and it is passed on as is.
            callback.onItemSelected(position, filter);
            notifyCheckChanged();
        }
    }

    /**
     * Owns the selection: it receives clicks and is asked for the checked position on every row
     * refresh.
     */
    public interface AdjustCallback {
        void onItemSelected(int position, FilterEntity filter);

        int getCheckedPosition();
    }
}
