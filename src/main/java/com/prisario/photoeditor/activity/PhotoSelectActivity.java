/*
 * Lets the user pick photos from the device's images, grouped into albums. Once the read
 * permission is granted, a worker thread queries MediaStore and groups the rows by bucket, and the
 * UI thread builds the album list with an all-photos entry first and shows it. With a max count of
 * one or less, a grid tap hands that photo straight on. Otherwise taps toggle photos in the
 * ordered selected list, which the grid and the bottom strip read back through the callback
 * methods. A tap there, Done, and a camera result all go through handOn.
 */
package com.prisario.photoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.permission.PermissionRequest;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectCallback;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogSelectPhotoTips;
import com.prisario.photoeditor.dialog.PermissionRationaleDialog;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IPhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import executor.BackgroundExecutor;

/**
 * The gallery picker: the MediaStore images, newest first, by album. With a max count of one a
 * tap hands the photo on; with more, taps collect photos in the strip below until Done. The
 * photos go to the params' listener, together with the function type they were picked for; a
 * photo taken with the camera from here goes the same way.
 */
public class PhotoSelectActivity extends BaseActivity implements PhotoAdapter.OnPhotoActionListener,
        AlbumAdapter.AlbumCallback, PhotoSelectCallback, View.OnClickListener {
    private static final String KEY_PARAMS = "key_photo_select_params";
    /**
     * onPermissionsGranted and onPermissionsDenied match on this code, so it has to differ from
     * the 145 and 153 that BaseActivity handles.
     */
    private static final int REQUEST_READ_IMAGES = 144;

    private PhotoSelectParams params;
    /**
     * Parallel to albumPhotos: index i of both lists describes the same album, and index 0 is the
     * all-photos entry; showAlbum reads both at one position.
     */
    private final List<Album> albums = new ArrayList<>();
    private final List<List<Photo>> albumPhotos = new ArrayList<>();
    /**
     * Photos in the order they were tapped; a photo's index plus one is the number shown on it,
     * and onPhotoClick only adds while the size is below the max count.
     */
    private final List<Photo> selected = new ArrayList<>();
    /**
     * Position in albums of the album on show, reported to the album list through
     * getCheckedPosition.
     */
    private int checkedAlbum;
    private PhotoAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private PhotoSelectAdapter selectAdapter;
    private RecyclerView albumList;
    private TextView albumTitle;
    private View emptyView;

    /**
     * The params travel as an extra under KEY_PARAMS and are read back in bindView.
     */
    public static void openActivity(Activity activity, int requestCode, PhotoSelectParams params) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        params = getIntent().getParcelableExtra(KEY_PARAMS);
        // Without the extra, the defaults of a new PhotoSelectParams apply, so params is never
        // null after this.
        if (params == null) {
            params = new PhotoSelectParams();
        }
        // Decides both whether the grid is built for multiple selection and whether the selected
        // strip is shown.
        boolean multiple = params.getMaxCount() > 1;
        view.findViewById(R.id.photo_select_back).setOnClickListener(this);
        view.findViewById(R.id.photo_select_tips).setOnClickListener(this);
        view.findViewById(R.id.photo_select_done).setOnClickListener(this);
        albumTitle = view.findViewById(R.id.photo_select_album);
        albumTitle.setOnClickListener(this);
        emptyView = view.findViewById(R.id.photo_select_empty);

        RecyclerView photoList = view.findViewById(R.id.photo_select_photos);
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoAdapter(this, multiple, this);
        photoList.setAdapter(photoAdapter);

        albumList = view.findViewById(R.id.photo_select_albums);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new AlbumAdapter(this, this);
        albumList.setAdapter(albumAdapter);

        // The strip is hidden in single mode, because there a tap hands the photo on at once.
        view.findViewById(R.id.photo_select_selected_layout).setVisibility(multiple ? View.VISIBLE : View.GONE);
        RecyclerView selectList = view.findViewById(R.id.photo_select_selected);
        selectList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectAdapter = new PhotoSelectAdapter(this, this);
        selectList.setAdapter(selectAdapter);

        // From API 33 images are read under READ_MEDIA_IMAGES instead of the broad storage
        // permission, so the permission is chosen by platform version.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (PermissionRequest.hasPermissions(this, permission)) {
            loadPhotos();
        } else {
            PermissionRequest.request(this, REQUEST_READ_IMAGES, new PermissionRationaleDialog(), permission);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // super runs first so the camera code 145 keeps opening the camera; only this screen's
        // code loads photos.
        if (requestCode == REQUEST_READ_IMAGES) {
            loadPhotos();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // super still shows its ask-again or settings dialog for this code, since it skips only
        // 153; the empty view shows because nothing can be loaded.
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == REQUEST_READ_IMAGES) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadPhotos() {
        // The query runs off the UI thread into local collections; the fields and adapters are
        // touched only inside runOnUiThread.
        BackgroundExecutor.getInstance().execute(() -> {
            List<Photo> all = new ArrayList<>();
            // LinkedHashMap keeps buckets in first-seen order, and the cursor is sorted newest
            // first, so albums come in order of their newest photo and each bucket's first photo
            // is its newest.
            Map<Long, List<Photo>> buckets = new LinkedHashMap<>();
            Map<Long, String> names = new LinkedHashMap<>();
            // The order here fixes the column indexes read below: 0 id, 1 path, 2 bucket id, 3
            // bucket name, 4 date taken, 5 date modified, 6 width, 7 height.
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
            // try-with-resources closes the cursor; a null cursor is allowed there and simply ends
            // the loop at the null check.
            try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                while (c != null && c.moveToNext()) {
                    // Rows without a file path are skipped, so every listed photo has a path for
                    // its thumbnail and for an album cover.
                    if (TextUtils.isEmpty(c.getString(1))) {
                        continue;
                    }
                    long bucket = c.getLong(2);
                    Photo photo = new Photo();
                    photo.setId(c.getInt(0));
                    photo.setData(c.getString(1));
                    photo.setBucketId((int) bucket);
                    photo.setBucketName(c.getString(3));
                    photo.setDateTaken(c.getLong(4));
                    photo.setLastModify(c.getLong(5));
                    photo.setWidth(c.getInt(6));
                    photo.setHeight(c.getInt(7));
                    all.add(photo);
                    // The first row of a bucket creates its list and records its name; later rows
                    // only append. For example, rows A in bucket 7, B in 3, C in 7 give 7: [A, C]
                    // and 3: [B].
                    if (!buckets.containsKey(bucket)) {
                        buckets.put(bucket, new ArrayList<>());
                        names.put(bucket, c.getString(3));
                    }
                    buckets.get(bucket).add(photo);
                }
            }
            runOnUiThread(() -> {
                // The worker can finish after the screen is gone; returning here keeps destroyed
                // views from being fed.
                if (isDestroyed()) {
                    return;
                }
                // Clearing both lists before refilling keeps them parallel if loading runs more
                // than once.
                albums.clear();
                albumPhotos.clear();
                // The first entry holds every photo.
                albums.add(new Album(0, getString(R.string.photo_select_all), all.isEmpty() ? null : all.get(0).getData(), all.size()));
                // all sits at index 0, so showAlbum(0) shows every photo; the entry added before
                // it takes the newest photo as cover, or null when there are none.
                albumPhotos.add(all);
                for (Map.Entry<Long, List<Photo>> bucket : buckets.entrySet()) {
                    List<Photo> photos = bucket.getValue();
                    // A bucket's list is only created while a photo is being added, so it never is
                    // empty and get(0) is its newest photo.
                    albums.add(new Album(bucket.getKey(), names.get(bucket.getKey()), photos.get(0).getData(), photos.size()));
                    albumPhotos.add(photos);
                }
                albumAdapter.setAlbums(albums);
                showAlbum(0);
            });
        });
    }

    /**
     * position must be a valid index of albums and albumPhotos. Hiding albumList at the end closes
     * the drop-down whenever an album is chosen.
     */
    private void showAlbum(int position) {
        checkedAlbum = position;
        List<Photo> photos = albumPhotos.get(position);
        photoAdapter.setPhotos(photos);
        albumTitle.setText(albums.get(position).getBucketDisplayName());
        emptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        albumList.setVisibility(View.GONE);
    }

    /**
     * The listener gets a copy, so later changes to selected do not reach it; with no listener the
     * picker just closes.
     */
    private void handOn(List<Photo> photos) {
        IPhotoSelectListener listener = params.getSelectListener();
        if (listener != null) {
            listener.onPhotoSelected(this, true, params.getFunctionType(), new ArrayList<>(photos));
        } else {
            finish();
        }
    }

    /**
     * Both views redraw, since the strip lists the selection and the grid shows each photo's
     * number, which shifts when an earlier photo is removed.
     */
    private void refreshSelection() {
        selectAdapter.notifyDataSetChanged();
        photoAdapter.refreshAllChecks();
    }

    @Override
    public void onPhotoClick(int position, Photo photo) {
        // Single mode hands on at once. With max 3 and three photos selected, a tap on a fourth
        // photo falls through every branch and does nothing.
        if (params.getMaxCount() <= 1) {
            handOn(Collections.singletonList(photo));
        } else if (selected.contains(photo)) {
            selected.remove(photo);
            refreshSelection();
        } else if (selected.size() < params.getMaxCount()) {
            selected.add(photo);
            refreshSelection();
        }
    }

    @Override
    public void onPhotoLongClick(int position, List photos) {
    }

    /**
     * The photo's place in the selection, from 1; 0 if it is not selected.
     */
    @Override
    public int getSelectCount(Photo photo) {
        // indexOf gives -1 for an unselected photo, so it yields 0; the third selected photo gives
        // 3.
        return selected.indexOf(photo) + 1;
    }

    @Override
    public void onAlbumClick(int position, Album album) {
        // Negative positions are ignored.
        if (position >= 0) {
            showAlbum(position);
        }
    }

    @Override
    public Photo getSelectedPhoto() {
        return selected.isEmpty() ? null : selected.get(0);
    }

    @Override
    public int getCheckedPosition() {
        return checkedAlbum;
    }

    @Override
    public List<Photo> getPhotos() {
        // This is the live list, so after refreshSelection the strip shows the current selection.
        return selected;
    }

    @Override
    public void onPhotoActionClick(int position) {
        // A position outside the selection, e.g. from a stale row, is ignored.
        if (position >= 0 && position < selected.size()) {
            selected.remove(position);
            refreshSelection();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_select_back) {
            onBackPressed();
        } else if (id == R.id.photo_select_album) {
            // The album title toggles the album drop-down.
            albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.photo_select_tips) {
            new DialogSelectPhotoTips().show(getSupportFragmentManager(), DialogSelectPhotoTips.class.getSimpleName());
        } else if (id == R.id.photo_select_done && !selected.isEmpty()) {
            handOn(selected);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open album list; only then does BaseActivity handle it, which
        // passes it on only while canBackPressed is true.
        if (albumList.getVisibility() == View.VISIBLE) {
            albumList.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * A photo taken with the camera (opened by the listener to take another) goes on like a
     * picked one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 53 and key_camera_result_photo are the request code and extra of
        // BaseActivity.openCustomCamera. The new Photo carries only the path.
        if (requestCode == 53 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("key_camera_result_photo");
            if (!TextUtils.isEmpty(path)) {
                Photo photo = new Photo();
                photo.setData(path);
                handOn(Collections.singletonList(photo));
            }
        }
    }
}
