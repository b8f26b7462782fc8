/*
 * Lists the saved ID photos in a two-column grid and reloads them on every resume. loadPhotos
 * reads the list from IdPhotoDataProvider on BackgroundExecutor. It then replaces the adapter's
 * list and updates the empty view on the main thread. Each cell opens SaveDoneActivity as coming
 * from the studio, shows a details dialog, or asks before deleting. After a delete the list is
 * loaded again.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogDelete;
import com.prisario.photoeditor.dialog.DialogDetail;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.params.IDPhotoParams;

import java.util.ArrayList;
import java.util.List;

import executor.BackgroundExecutor;
import provider.IdPhotoDataProvider;

/**
 * My studio: the saved ID photos, the newest first. A photo opens its result page; each one also
 * offers its details and deleting it from the studio.
 */
public class MyStudioActivity extends BaseActivity {
    /**
     * Changed only on the main thread, inside the block loadPhotos posts, so the adapter never
     * sees it half filled.
     */
    private final List<IDPhoto> photos = new ArrayList<>();
    private RecyclerView.Adapter<StudioHolder> adapter;
    private View emptyView;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, MyStudioActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_studio;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.studio_back).setOnClickListener(v -> onBackPressed());
        emptyView = view.findViewById(R.id.studio_empty);
        RecyclerView recyclerView = view.findViewById(R.id.studio_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RecyclerView.Adapter<StudioHolder>() {
            @NonNull
            @Override
            public StudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new StudioHolder(getLayoutInflater().inflate(R.layout.item_studio_photo, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull StudioHolder holder, int position) {
                holder.bind(photos.get(position));
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up photos that were saved or deleted elsewhere while this
        // screen was away.
        loadPhotos();
    }

    private void loadPhotos() {
        BackgroundExecutor.getInstance().execute(() -> {
            List<IDPhoto> saved = IdPhotoDataProvider.getInstance().loadIdPhotos();
            runOnUiThread(() -> {
                // The whole list is replaced and the grid redrawn, and the empty view follows the
                // new size.
                photos.clear();
                photos.addAll(saved);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    private class StudioHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView sizeText;
        /**
         * The photo of the cell's current binding. The click listeners read it at click time,
         * because cells are reused for other positions.
         */
        private IDPhoto photo;

        StudioHolder(View view) {
            super(view);
            image = view.findViewById(R.id.studio_item_image);
            sizeText = view.findViewById(R.id.studio_item_size);
            // Opens the result page for this cell's photo, marked as coming from the studio.
            view.setOnClickListener(v -> SaveDoneActivity.openActivity(MyStudioActivity.this,
                    new IDPhotoParams().setPhoto(photo).setFromStudio(true)));
            view.findViewById(R.id.studio_item_detail).setOnClickListener(v ->
                    DialogDetail.create(photo).show(getSupportFragmentManager(), DialogDetail.class.getSimpleName()));
            view.findViewById(R.id.studio_item_delete).setOnClickListener(v -> {
                // The photo is captured when delete is clicked, so the delete still targets it if
                // the cell is rebound while the dialog is open.
                IDPhoto target = photo;
                DialogDelete dialog = new DialogDelete();
                // The delete runs off the main thread, and the list is then reloaded on the main
                // thread.
                dialog.setListener(() -> BackgroundExecutor.getInstance().execute(() -> {
                    IdPhotoDataProvider.getInstance().deletePhoto(target);
                    runOnUiThread(MyStudioActivity.this::loadPhotos);
                }));
                dialog.show(getSupportFragmentManager(), DialogDelete.class.getSimpleName());
            });
        }

        void bind(IDPhoto photo) {
            this.photo = photo;
            Glide.with(MyStudioActivity.this).load(photo.getPath()).into(image);
            // Pixel sizes are rounded to whole numbers: 413.4 by 531.6 shows as 413 and 532.
            sizeText.setText(getString(R.string.size_n_pixel, String.valueOf(Math.round(photo.getPixelWidth())),
                    String.valueOf(Math.round(photo.getPixelHeight()))));
        }
    }
}
