/*
 * Shows a list of gradient colour swatches whose selection is owned by a ColorSelectListener. The
 * adapter only asks the listener which entity is selected and tells it about clicks. A full bind
 * draws the swatch along with its check and VIP marks. After a click, notifyCheckChanged rebinds
 * every row with a "check" payload, so only the marks are recomputed against the listener's new
 * selection.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.view.ColorGradientButton;
import com.lb.library.DensityUtil;

import color.GradientColorEntity;
import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.List;

public class GradientColorAdapter extends RecyclerView.Adapter {
    /**
     * Built in the constructor as a rounded outline with a 2dp stroke in the select_stroke colour,
     * with a corner radius that follows the shape setting.
     */
    private final GradientDrawable drawable;

    public interface ColorSelectListener {
        void onColorClick(int position, GradientColorEntity colorEntity);

        GradientColorEntity getSelectedColor();
    }

    private int shape;
    private ColorSelectListener listener;
    private List<GradientColorEntity> colors;
    private AppCompatActivity activity;

    public GradientColorAdapter(AppCompatActivity activity, List<GradientColorEntity> colors, ColorSelectListener selectListener) {
        this(activity, 0, colors, selectListener);
    }

    public GradientColorAdapter(AppCompatActivity activity, int shape, List<GradientColorEntity> colors, ColorSelectListener selectListener) {
        this.activity = activity;
        this.shape = shape;
        this.colors = colors;
        this.listener = selectListener;
        drawable = new GradientDrawable();
        // Shape 1 gives 20dp corners and any other shape gives 4dp. dp2px turns the dp value into
        // pixels for the current display density.
        int r = shape == 1 ? 20 : 4;
        int radius = DensityUtil.dp2px(activity, r);
        drawable.setStroke(DensityUtil.dp2px(activity, 2), ContextCompat.getColor(activity, ColorRes.select_stroke));
        drawable.setCornerRadius(radius);
    }

    public void notifyCheckChanged() {
        // Passing a payload makes RecyclerView call the three-argument onBindViewHolder with a
        // non-empty list, so rows refresh their check and VIP marks without resetting the
        // gradient.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    class GradientColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivCheck;
        private final View vipLabel;
        private GradientColorEntity colorEntity;
        private ColorGradientButton colorGradientButton;
        private boolean lock;

        public GradientColorHolder(View view) {
            super(view);
            colorGradientButton = view.findViewById(IdRes.color_gradient_button);
            colorGradientButton.setShape(shape);
            ivCheck = (ImageView) view.findViewById(IdRes.iv_check);
            vipLabel = view.findViewById(IdRes.vip_label);
            view.setOnClickListener(this::onClick);
        }

        public void bind(int position) {
            colorEntity = colors.get(position);
            // Any nonzero VIP value counts as locked and shows the VIP label.
            lock = colorEntity.getVip() != 0;
            colorGradientButton.setGradientType(colorEntity.getType());
            colorGradientButton.setOrientation(colorEntity.getOrientation());
            colorGradientButton.setColors(colorEntity.getColors());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while an adapter update is
            // pending, and that value is passed to the listener as is.
            int position = getAdapterPosition();
            listener.onColorClick(position, colorEntity);
            // Refreshes every row, not just this one, so the previously checked swatch loses its
            // mark once the listener records the new selection.
            notifyCheckChanged();
        }

        public void refreshCheckState(int position) {
            // Selection is decided by equals against whatever the listener currently reports, so
            // the mark follows the listener's state rather than a flag stored here.
            boolean isCheck = colorEntity.equals(listener.getSelectedColor());
            if (isCheck) {
                ivCheck.setVisibility(View.VISIBLE);
            } else {
                ivCheck.setVisibility(View.GONE);
            }
            vipLabel.setVisibility(lock ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public GradientColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradientColorHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_gradient_color, parent, false));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderPartial((GradientColorHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GradientColorHolder) holder, position);
    }

    public void bindHolderPartial(GradientColorHolder holder, int position, List payloads) {
        // An empty payload list means a full bind: the base implementation forwards to the
        // two-argument onBindViewHolder, which calls bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    public void bindHolder(GradientColorHolder holder, int position) {
        holder.bind(position);
    }
}
