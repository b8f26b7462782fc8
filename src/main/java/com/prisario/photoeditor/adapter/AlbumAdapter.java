/*
 * Lists photo albums with a thumbnail, a name and a count, and reports album clicks to
 * AlbumCallback. Ordinary albums load their thumbnail from the bucket path and show their photo
 * count. Two reserved bucket ids get different content, and one of them reads the callback's
 * checked position and selected photo while binding. The adapter keeps only the list handed to
 * setAlbums, so new callback values reach the rows only when they are rebound.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.GlideUtils;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {
    private AlbumCallback callback;
    private AppCompatActivity activity;
    /**
     * Holds the albums passed to setAlbums; it stays null until then, which getItemCount reports
     * as zero rows.
     */
    private List items;

    public AlbumAdapter(AppCompatActivity activity, AlbumCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void bindHolder(AlbumHolder holder, int position) {
        holder.bind((Album) items.get(position));
    }

    public void partialBindHolder(AlbumHolder holder, int position, List payloads) {
        // With no payload, the default path rebinds the whole row through bindHolder; any payload
        // only calls refreshCheck, which leaves the thumbnail, name and count as they were.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshCheck();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(activity).inflate(LayoutRes.itemAlbum, parent, false));
    }

    public void setAlbums(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlbumHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        partialBindHolder((AlbumHolder) holder, position, payloads);
    }

    /**
     * Receives clicks and supplies the state the -100 row needs while binding; getSelectedPhoto is
     * called only when getCheckedPosition() is not 0.
     */
    public interface AlbumCallback {
        void onAlbumClick(int position, Album album);

        Photo getSelectedPhoto();

        int getCheckedPosition();
    }

    class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Album album;
        private ImageView albumThumb;
        private TextView albumName;
        private TextView albumCount;
        private View viewSelect;

        public AlbumHolder(View itemView) {
            super(itemView);
            albumThumb = (ImageView) itemView.findViewById(IdRes.albumThumb);
            albumName = (TextView) itemView.findViewById(IdRes.albumName);
            albumCount = (TextView) itemView.findViewById(IdRes.albumCount);
            viewSelect = itemView.findViewById(IdRes.viewSelect);
            itemView.setOnClickListener(this);
        }

        public void bind(Album album) {
            this.album = album;

            // -100 and -101 mark special album entries
            if (album.getBucketId() == -100L) {
                // The thumbnail is the albumEmpty drawable while getCheckedPosition() is 0,
                // otherwise the grid thumbnail of the callback's selected photo; the count label
                // shows the checked position itself, so a position of 3 gives "3".
                if (callback.getCheckedPosition() == 0) {
                    GlideUtils.loadResourceImage(activity, DrawableRes.albumEmpty, albumThumb);
                } else {
                    Photo selected = callback.getSelectedPhoto();
                    GlideUtils.loadGridThumbnail(activity, selected.getData(), albumThumb);
                }
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText(String.valueOf(callback.getCheckedPosition()));
            } else if (album.getBucketId() == -101L) {
                // Bucket -101 uses a fixed icon and an empty count label.
                GlideUtils.loadResourceImage(activity, DrawableRes.albumIcon, albumThumb);
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText("");
            } else {
                // Any other bucket shows the thumbnail from its own path and its photo count.
                GlideUtils.loadGridThumbnail(activity, album.getBucketPath(), albumThumb);
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText(String.valueOf(album.getCount()));
            }
            refreshCheck();
        }


        public void refreshCheck() {

        }

        @Override
        public void onClick(View v) {
            // The stored album is passed on with the current adapter position, which can be
            // RecyclerView.NO_POSITION (-1) while an update is pending.
            int position = getAdapterPosition();
            callback.onAlbumClick(position, album);
        }
    }
}
