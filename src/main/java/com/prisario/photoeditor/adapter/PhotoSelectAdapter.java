/*
 * Shows the chosen photos as thumbnails in a RecyclerView that supports drag reordering and a
 * per-item action button. The photo list comes from PhotoSelectCallback once, in the constructor.
 * Taps on the action button report the row's adapter position back to that callback, and the drag
 * hooks only change how the dragged row looks.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.GlideUtils;

import drag.ItemDragListener;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter {
    private PhotoSelectActivity activity;
    private PhotoSelectCallback callback;
    private List<Photo> photos;

    public PhotoSelectAdapter(PhotoSelectActivity activity, PhotoSelectCallback adapterCallback) {
        this.activity = activity;
        this.callback = adapterCallback;
        // Read only here, so if the callback later hands out a different list object, this adapter
        // keeps showing the old one.
        this.photos = adapterCallback.getPhotos();
    }

    class PhotoSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {
        private ImageView ivPhoto;

        public PhotoSelectHolder(View view) {
            super(view);
            ivPhoto = (ImageView) (view.findViewById(IdRes.iv_photo));
            // Only the action view inside the item listens for clicks, not the whole row.
            view.findViewById(IdRes.photo_action).setOnClickListener(this::onClick);
        }

        public void bind(int position) {
            GlideUtils.loadGridThumbnail(activity, photos.get(position).getData(), ivPhoto);
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION during a pending update and is passed on unchanged.
            int position = getAdapterPosition();
            callback.onPhotoActionClick(position);
        }

        @Override
        public void onItemDragStart() {
            // Hides the action button during the drag, and onItemDragEnd shows it again.
            itemView.findViewById(IdRes.photo_action).setVisibility(View.GONE);
            AnimationSet animationSet = new AnimationSet(true);
            // Grows the row to 110% around its centre and fades it to 80% opacity over 200ms.
            // setFillAfter holds that lifted look until onItemDragEnd clears the animation.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, (float) 0.8);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        @Override
        public void onItemDragEnd() {
            itemView.findViewById(IdRes.photo_action).setVisibility(View.VISIBLE);
            itemView.clearAnimation();
        }
    }

    public void bindHolder(PhotoSelectHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public PhotoSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoSelectHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_photo_select, parent, false));
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder p1, int p2) {
        this.bindHolder((PhotoSelectHolder) p1, p2);
    }
}
