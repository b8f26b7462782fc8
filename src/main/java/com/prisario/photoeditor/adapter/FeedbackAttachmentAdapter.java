/*
 * Backs the list of feedback attachments held as Uris, with an add tile after the real attachments
 * while there are fewer than five. setItems copies the given Uris into its own list, appends the
 * shared placeholder when room remains, and hands that list to the base adapter. Each holder then
 * shows either the image with a delete control or only the add control, depending on whether its
 * Uri is the placeholder.
 */
package com.prisario.photoeditor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAttachmentAdapter extends BaseItemAdapter {

    /**
     * Marker for the add tile; updateViews recognises it by identity with this instance, not by
     * content.
     */
    public static final Uri PLACEHOLDER_URI = Uri.EMPTY;

    private final List<Uri> attachments = new ArrayList<>();

    public FeedbackAttachmentAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void setItems(List items) {
        attachments.clear();
        if (null != items) {
            attachments.addAll(items);
        }
        // The add tile appears only below five attachments: 3 Uris give 4 rows ending in the add
        // tile, 5 give 5 rows with no add tile, and a null list gives just the add tile.
        if (attachments.size() < 5) {
            attachments.add(PLACEHOLDER_URI);
        }
        super.setItems(attachments);
    }

    @Override
    public FeedbackAttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedbackAttachmentHolder(this, inflater.inflate(LayoutRes.item_feedback_attachment, parent, false));
    }

    public static class FeedbackAttachmentHolder extends BaseItemAdapter.BaseItemHolder<Uri> {
        private final ImageView mImageView, mAddView;
        private final View mDeleteView;

        public FeedbackAttachmentHolder(BaseItemAdapter adapter, View itemView) {
            super(adapter, itemView);
            mImageView = itemView.findViewById(IdRes.D3);
            mDeleteView = itemView.findViewById(IdRes.F3);
            mAddView = itemView.findViewById(IdRes.attachment_add);
            // Taps on the row itself are cleared; only the delete and add controls respond, both
            // handled by this holder.
            itemView.setOnClickListener(null);
            mDeleteView.setOnClickListener(this);
            mAddView.setOnClickListener(this);
            int radius = DensityUtil.dp2px(itemView.getContext(), 6.0F);
            mAddView.setColorFilter(0XFFABABAB, PorterDuff.Mode.SRC_IN);
            mAddView.setBackground(DrawableUtil.createRoundedBackground(0XFFF5F5F5, 0X26000000, radius));
        }

        /**
         * Glide.with throws for an activity that has already been destroyed, so the load is
         * skipped in that case while visibility is still updated.
         */
        private boolean isGlideDisable(Context context) {
            return context instanceof BaseActivity && ((BaseActivity) context).isDestroyed();
        }

        @Override
        public void onStateChanged() {
        }

        @Override
        public void updateViews(Uri uri) {
            if (PLACEHOLDER_URI == uri) {
                mImageView.setVisibility(View.GONE);
                mDeleteView.setVisibility(View.GONE);
                mAddView.setVisibility(View.VISIBLE);
            } else {
                Context context = mImageView.getContext();
                if (!isGlideDisable(context)) {
                    Glide.with(context).load(uri).into(mImageView);
                }
                mImageView.setVisibility(View.VISIBLE);
                mDeleteView.setVisibility(View.VISIBLE);
                mAddView.setVisibility(View.GONE);
            }
        }
    }
}
