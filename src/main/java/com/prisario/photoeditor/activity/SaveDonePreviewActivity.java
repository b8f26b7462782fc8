/*
 * Shows a saved image full screen in a zoomable view, loading the file path passed under
 * "key_selected_photo" through openActivity. The enter transition is held until Glide delivers the
 * image, and a load failure finishes the activity. Tapping the image or the back button leaves the
 * screen.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.TouchImageView;

public class SaveDonePreviewActivity extends BaseActivity implements View.OnClickListener {

    private TouchImageView touchImageView;

    public static void openActivity(Activity activity, String filePath) {
        Intent intent = new Intent(activity, SaveDonePreviewActivity.class);
        intent.putExtra("key_selected_photo", filePath);
        activity.startActivity(intent);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        String filePath = getIntent().getStringExtra("key_selected_photo");
        findViewById(IdRes.back).setOnClickListener(this);
        touchImageView = findViewById(IdRes.touch_image_view);
        // Zoom is capped at 6 times.
        touchImageView.setMaxZoomRatio(6);
        touchImageView.setOnClickListener(this);

        // Each outcome below either resumes the held transition or finishes the activity, so the
        // screen is not left waiting on a transition that never starts.
        postponeEnterTransition();
        Glide.with(this).load(filePath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                finish();
                // Returning false lets Glide go on with its own failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                startPostponedEnterTransition();
                // Returning false lets Glide still put the drawable into the view itself.
                return false;
            }
        }).into(touchImageView);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_save_done_preview;
    }

    @Override
    public boolean isBlackStatusIcon() {
        return false;
    }

    @Override
    public boolean isBlackNavigationIcon() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The back button and an image tap both end up here.
        onBackPressed();
    }

}
