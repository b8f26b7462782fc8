/*
 * Feeds a RecyclerView grid of photo thumbnails made of PhotoItemView cells, with an optional
 * header cell at adapter position 0 that shows a fixed drawable instead of a photo. Each cell is
 * bound through PhotoViewHolder, which loads the thumbnail with Glide and then sets the selection
 * badge from the count the listener reports. refreshAllChecks sends a "check" payload so bound
 * cells rerun only that badge step without reloading images. Clicks and long clicks on photo cells
 * go back to the listener, while a click on the header cell shows a toast.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableRes;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.GlideUtils;
import com.lb.library.ToastUtils;
import com.prisario.photoeditor.view.PhotoItemView;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private OnPhotoActionListener listener;
    /**
     * Raw list of Photo items. With a header, photo index i sits at adapter position i + 1.
     */
    private List photos;
    private boolean hasHeader;
    /**
     * Chooses whether a selected cell shows its count as text (true) or a plain icon (false).
     */
    private boolean selectTextMode;
    private final ColorDrawable placeholderDrawable;

    public PhotoAdapter(AppCompatActivity activity, boolean selectTextMode, OnPhotoActionListener listener) {
        this.activity = activity;
        this.selectTextMode = selectTextMode;
        this.listener = listener;
        // One drawable instance is shared as the background of every cell and shows behind each
        // thumbnail.
        placeholderDrawable = new ColorDrawable(0xffdedede);
        // Stable ids come from getItemId, which returns the position itself, so an id follows a
        // slot rather than a particular photo.
        setHasStableIds(true);
    }

    public void refreshAllChecks() {
        // The non-empty payload routes each cell through bindPartial, which only calls
        // refreshCheck, so thumbnails are not requested again.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        // The header takes a slot even when no list has been set. For example, 5 photos with a
        // header give 6 items, and a null list gives 1.
        if (hasHeader)
            return photos == null ? 1 : photos.size() + 1;
        return photos == null ? 0 : photos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        if (hasHeader) {
            if (position == 0) {
                // null tells the holder to draw the header image.
                holder.bind(null);
                return;
            } else {
                // Shifts by one to skip the header, so adapter position 4 reads photos.get(3).
                holder.bind((Photo) photos.get(position - 1));
                return;
            }
        }
        holder.bind((Photo) photos.get(position));
    }


    public void bindPartial(PhotoViewHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind: the base three-argument method delegates to
        // onBindViewHolder(holder, position), which ends in bindPhoto. Any non-empty payload, not
        // only "check", triggers just refreshCheck.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else
            holder.refreshCheck();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so header and photo cells are the same view class, built in
        // code with no inflated layout.
        View view = new PhotoItemView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PhotoViewHolder(view);
    }

    public void setPhotos(List photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setHasHeader(boolean hasHeader) {
        // Notifies only on an actual change, since toggling the header shifts every position by
        // one.
        if (this.hasHeader != hasHeader) {
            this.hasHeader = hasHeader;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto(((PhotoViewHolder) holder), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPartial(((PhotoViewHolder) holder), position, payloads);
    }


    public interface OnPhotoActionListener {
        void onPhotoClick(int position, Photo photo);

        void onPhotoLongClick(int position, List photos);

        int getSelectCount(Photo photo);
    }

    /**
     * Relays PhotoItemView clicks and keeps the Photo last bound, which is null for the header
     * cell.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder implements PhotoItemView.OnPhotoItemClickListener {
        private PhotoItemView photoView;
        private Photo photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (PhotoItemView) itemView;
            photoView.setOnPhotoItemClickListener(this);
            photoView.setBackground(placeholderDrawable);
        }

        public void bind(Photo photo) {
            this.photo = photo;
            if (photo != null) {
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadGridThumbnail(activity, photo.getData(), photoView);
            } else {
                // Only the header slot gets the placeholder image. A null photo at any other
                // position leaves the image as it was.
                if (getAdapterPosition() == 0 && hasHeader) {
                    photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // Cancels any Glide load tied to this recycled view so a late thumbnail does
                    // not replace the header drawable.
                    GlideUtils.clearImage(activity, photoView);
                    photoView.setImageResource(DrawableRes.photo_header);
                }
            }
            refreshCheck();
        }

        @Override
        public void onClick() {
            if (photo != null)
                listener.onPhotoClick(getAdapterPosition(), photo);
            else {
                if (getAdapterPosition() == 0 && hasHeader) {
                    ToastUtils.showToast(activity, 144);
                }
            }
        }

        @Override
        public void onRemoveClick() {

        }

        @Override
        public void onLongClick() {
            if (photo != null)
                listener.onPhotoLongClick(photos.indexOf(photo), photos);
        }

        /**
         * Updates only the selection badge. The remove icon is hidden in both modes, and the
         * header cell is forced to a zero count.
         */
        public void refreshCheck() {
            if (photo != null) {
                int selectCount = listener.getSelectCount(photo);
                photoView.setSelectCount(selectCount);
                if (selectTextMode) {
                    // In text mode the count is shown only when it is above zero.
                    photoView.setShowSelectText(selectCount > 0);
                    photoView.setShowSelectIcon(false);
                    photoView.setShowRemoveIcon(false);
                } else {
                    photoView.setShowSelectText(false);
                    photoView.setShowSelectIcon(selectCount > 0);
                    photoView.setShowRemoveIcon(false);
                }
            } else {
                if (getAdapterPosition() == 0 && hasHeader) {
                    photoView.setSelectCount(0);
                    photoView.setShowSelectText(false);
                    photoView.setShowSelectIcon(false);
                    photoView.setShowRemoveIcon(false);
                }
            }
            photoView.invalidate();
        }
    }
}
