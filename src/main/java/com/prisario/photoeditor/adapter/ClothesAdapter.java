/*
 * Lists downloadable clothes behind a leading "none" entry and tracks each item's download state
 * alongside its selection. Row 0 is a NoneClothesViewHolder, which counts as selected while the
 * callback's checked clothes is null; every later row maps to list index position - 1 and is a
 * ClothesHolder. A ClothesHolder starts a download through DownloadHelper on a click, registers
 * itself as the download listener, and reports a click to ClothesCallback only when
 * DownloadHelper's state for its url allows it. refreshChecks sends a "check" payload to all rows,
 * so selection and download state are re-read without rebinding images.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import com.prisario.photoeditor.entity.ClothesBean;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.GlideUtils;
import com.prisario.photoeditor.utils.StoragePaths;
import com.lb.library.ClickUtils;
import com.lb.library.DensityUtil;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import download.DownloadListener;

import java.util.List;

public class ClothesAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private List items;
    private ClothesCallback callback;
    /**
     * One stroked drawable is shared as the foreground of whichever row is selected: a 2dp
     * highlight stroke with 4dp corners.
     */
    private final GradientDrawable selectedBackground;

    public ClothesAdapter(AppCompatActivity activity, ClothesCallback callback) {
        this.activity = activity;
        this.callback = callback;
        selectedBackground = new GradientDrawable();
        int radius = DensityUtil.dp2px(activity, 4);
        selectedBackground.setStroke(DensityUtil.dp2px(activity, 2), ContextCompat.getColor(activity, ColorRes.highlight));
        selectedBackground.setCornerRadius(radius);
    }


    public void refreshChecks() {
        // getItemCount includes the "none" row, so that row is refreshed too.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }


    public void setClothes(List clothes) {
        this.items = clothes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // Adds one row for the "none" entry, so 5 clothes give 6 rows; a null list gives no rows
        // at all, not even "none".
        return items.size() + 1;
    }

    // position 0 is the "no clothes" entry
    @Override
    public
    int getItemViewType(int position) {
        return position == 0 ? -1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows after 0 are offset by one, so position 3 binds items.get(2).
        if (position == 0) {
            ((NoneClothesViewHolder) holder).bind(null);
        } else {
            ((ClothesHolder) holder).bind((ClothesBean.Clothes) items.get(position - 1));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list falls to the default, which calls the full onBindViewHolder above;
        // any payload only refreshes the check state of whichever holder type it reaches.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (holder instanceof NoneClothesViewHolder) {
            ((NoneClothesViewHolder) holder).refreshCheck();
        } else {
            ((ClothesHolder) holder).refreshCheck();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns -1 for position 0 only.
        if (viewType == -1) {
            return new NoneClothesViewHolder(LayoutInflater.from(activity).inflate(LayoutRes.itemClothesNone, parent, false));
        } else {
            return new ClothesHolder(LayoutInflater.from(activity).inflate(LayoutRes.itemClothes, parent, false));
        }
    }

    public interface ClothesCallback {
        void onClothesClick(int position, ClothesBean.Clothes clothes);

        ClothesBean.Clothes getCheckedClothes();
    }

    private class NoneClothesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivIcon;
        private TextView tvName;
        /**
         * The adapter binds this row with null, so onClick passes null to the callback.
         */
        private ClothesBean.Clothes clothes;

        public NoneClothesViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(IdRes.ivIcon);
            tvName = (TextView) itemView.findViewById(IdRes.tvName);
            itemView.setOnClickListener(this);
        }

        public void bind(ClothesBean.Clothes clothes) {
            this.clothes = clothes;
            GlideUtils.loadResourceImage(activity, DrawableRes.clothesNone, ivIcon);
            tvName.setText(ResourceIds.noneLabel);
            refreshCheck();
        }

        @Override
        public void onClick(View v) {
            callback.onClothesClick(getAdapterPosition(), clothes);
        }

        public void refreshCheck() {
            // This row is selected exactly when getCheckedClothes() returns null.
            itemView.setForeground(callback.getCheckedClothes() == null ? selectedBackground : null);
            tvName.setBackgroundResource(callback.getCheckedClothes() == null ? ColorRes.highlight : ColorRes.labelBackground);
            tvName.setTextColor(ContextCompat.getColor(activity, callback.getCheckedClothes() == null ? ColorRes.textSelected : ColorRes.textNormal));
        }
    }

    class ClothesHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivIcon;
        private ClothesBean.Clothes clothes;
        private TextView tvName;
        private DownloadProgressView mProgressView;
        private View vipLabel;
        /**
         * Built at bind time from DownloadConfig.baseUrl, "data/" and the clothes image name; it
         * is the key for every DownloadHelper call and for listener matching.
         */
        private String downloadUrl;
        /**
         * Set from getLock() != 0 at bind time; it only controls whether vipLabel is visible.
         */
        private boolean lock;

        public ClothesHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(IdRes.ivIcon);
            tvName = (TextView) itemView.findViewById(IdRes.tvName);
            mProgressView = (DownloadProgressView) itemView.findViewById(IdRes.progressView);
            vipLabel = itemView.findViewById(IdRes.vipLabel);
            itemView.setOnClickListener(this);
        }

        public void bind(ClothesBean.Clothes clothes) {
            this.clothes = clothes;
            downloadUrl = DownloadConfig.baseUrl.concat("data/").concat(this.clothes.getImage());
            lock = this.clothes.getLock() != 0;
            GlideUtils.loadCachedImage(activity, StoragePaths.assetRootUrl.concat(clothes.getIcon()), ivIcon);
            // The label shows the adapter position as text, so the fifth row shows "4".
            tvName.setText(String.valueOf(getAdapterPosition()));
            refreshCheck();
        }

        @Override
        public void onClick(View v) {
            // Clicking the clothes that is already selected does nothing.
            if (!clothes.equals(callback.getCheckedClothes())) {
                int state = DownloadHelper.getState(downloadUrl);
                // download already queued or running
                if (state == 2 || state == 1) {
                    return;
                }
                // In state 0 a download comes first: with no network a toast is shown; otherwise
                // the progress view is set to 1, the download starts with this holder as listener,
                // and the click is not reported.
                if (state == 0) {
                    if (!NetworkUtils.isConnected(activity)) {
                        ToastUtils.show(activity, ResourceIds.networkUnavailable, 500);
                        return;
                    }
                    mProgressView.setState(1);
                    DownloadHelper.startDownload(downloadUrl, this);
                    return;
                } else {
                    // Any state other than 0, 1 or 2 reports the click, gated by
                    // ClickUtils.canClick().
                    if (ClickUtils.canClick()) {
                        callback.onClothesClick(getAdapterPosition(), clothes);
                    }
                }

            }
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            // Events for any url other than the one this holder currently shows are ignored.
            if (downloadUrl != null && downloadUrl.equals(url)) {
                // An end state of 2 resets the progress view to 0 and shows the failure notice;
                // state 0 sets the view to 3; any other state resets it to 0.
                if (state == 2) {
                    mProgressView.setState(0);
                    DownloadHelper.notifyFailed(activity);
                } else if (state == 0) {
                    mProgressView.setState(3);
                } else {
                    mProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long progress, long total) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                // Gives the fraction of bytes received, so 512 of 2048 gives 0.25.
                mProgressView.setProgress((float) progress / total);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0);
            }
        }


        public void refreshCheck() {
            // The view mirrors DownloadHelper's state, and in state 3 the progress view is hidden.
            int state = DownloadHelper.getState(downloadUrl);
            mProgressView.setState(state);
            // Runs on every full bind and every payload refresh, so the holder is registered for
            // the url it currently shows.
            DownloadHelper.addListener(downloadUrl, this);
            if (state == 3) {
                mProgressView.setVisibility(View.GONE);
            } else {
                mProgressView.setVisibility(View.VISIBLE);
            }
            // The comparison uses equals rather than identity.
            if (clothes.equals(callback.getCheckedClothes())) {
                itemView.setForeground(selectedBackground);
                tvName.setBackgroundResource(ColorRes.highlight);
                tvName.setTextColor(ContextCompat.getColor(activity, ColorRes.textSelected));
            } else {
                itemView.setForeground(null);
                tvName.setBackgroundResource(ColorRes.labelBackground);
                tvName.setTextColor(ContextCompat.getColor(activity, ColorRes.textNormal));
            }
            vipLabel.setVisibility(lock ? View.VISIBLE : View.GONE);
        }
    }
}
