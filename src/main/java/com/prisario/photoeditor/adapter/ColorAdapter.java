/*
 * Lists color swatches and marks the ones that equal the callback's selected color. Each holder
 * paints its ColorButton with the entry's color in the adapter's shape; refreshCheckState then
 * sets the check mark and the vip label. refreshChecks repeats only that last step for every row
 * through a "check" payload. Clicks pass the row's color to ColorCallback, which owns the
 * selection.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtil;

import palette.PureColorEntity;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    /**
     * Passed to each ColorButton; the shorter constructor uses 0. Shape 1 also gives
     * strokeDrawable 20dp corners, and any other value gives 4dp.
     */
    private int shape;
    private final ColorCallback callback;
    private List colors;
    private final GradientDrawable strokeDrawable;
    /**
     * The highlight color tints the check mark on entries of type 1; other types get a white
     * check.
     */
    private int checkColor;

    public ColorAdapter(BaseActivity activity, List colors, ColorCallback callback) {
        this(activity, 0, colors, callback);
    }

    public ColorAdapter(BaseActivity activity, int shape, List colors, ColorCallback callback) {
        this.activity = activity;
        this.shape = shape;
        this.colors = colors;
        this.callback = callback;
        strokeDrawable = new GradientDrawable();
        int radius = DensityUtil.dp2px(activity, shape == 1 ? 20 : 4);
        strokeDrawable.setStroke(DensityUtil.dp2px(activity, 2), ContextCompat.getColor(activity, ColorRes.highlight));
        strokeDrawable.setCornerRadius(radius);
        checkColor = activity.getResources().getColor(ColorRes.highlight);
    }

    public void refreshChecks() {
        // Every row gets the "check" payload, so partialBindHolder only re-runs refreshCheckState.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }


    public void bindHolder(ColorHolder holder, final int position) {
        holder.bind((PureColorEntity) colors.get(position), position);
    }


    public void partialBindHolder(ColorHolder holder, int position, List payloads) {
        // No payload means a full bind through bindHolder; any payload skips setting the color
        // again.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshCheckState(position);
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(LayoutRes.itemColor, parent, false));
    }

    @Override
    public int getItemCount() {
        if (colors == null) {
            return 0;
        }
        return colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ColorHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        partialBindHolder((ColorHolder) holder, position, payloads);
    }


    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;
        private final ImageView ivCheck;
        private PureColorEntity entity;
        private final View vipLabel;
        private boolean lock;


        public ColorHolder(View itemView) {
            super(itemView);
            colorButton = (ColorButton) itemView.findViewById(IdRes.colorButton);
            colorButton.setShape(shape);

            ivCheck = (ImageView) itemView.findViewById(IdRes.ivCheck);
            vipLabel = itemView.findViewById(IdRes.vipLabel);
            itemView.setOnClickListener(this);
        }

        public void bind(PureColorEntity entity, int position) {
            this.entity = entity;
            // A null entry returns early, which leaves the holder's views as they were from its
            // previous bind.
            if (entity == null)
                return;
            // lock is read from getVip() != 0 and only decides whether vipLabel is shown.
            lock = this.entity.getVip() != 0;
            // refreshCheckState runs last because it reads the entity and lock set above.
            colorButton.setColor(this.entity.getColor(), false);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Only the color is reported, not the entity; the position can be
            // RecyclerView.NO_POSITION (-1) while an update is pending.
            callback.onColorSelected(position, entity.getColor());
        }

        public void refreshCheckState(int position) {
            // Selection goes by color value, so two entries with the same color are both checked,
            // for example two white swatches when white is selected.
            boolean checked = callback.getSelectedColor() == entity.getColor();
            ivCheck.setColorFilter(entity.getType() == 1 ? checkColor : Color.WHITE);
            ivCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
            vipLabel.setVisibility(lock ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Owns the selected color; getSelectedColor is read once per row on each refresh.
     */
    public interface ColorCallback {
        void onColorSelected(int position, int color);

        int getSelectedColor();
    }
}
