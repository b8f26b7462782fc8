/*
 * Shows one image, given by a path in the fragment arguments, in a zoomable view capped at 6x. A
 * tap closes the preview; zoom is reset on tap and on resume, so the preview opens unzoomed each
 * time.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.utils.GlideUtils;
import com.prisario.photoeditor.view.TouchImageView;

public class ImagePreviewFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_PATH = "key_path";
    private TouchImageView touchImageView;

    public static ImagePreviewFragment create(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutRes.fragmentImagePreview;
    }

    @Override
    protected void onBindView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        Bundle args = getArguments();
        // Expects the arguments that create sets; the path goes to Glide without a placeholder.
        String path = args.getString(KEY_PATH);
        touchImageView = view.findViewById(IdRes.touchImageView);
        touchImageView.setMaxZoomRatio(6.0f);
        touchImageView.setOnClickListener(this);
        GlideUtils.loadNoPlaceholder(mActivity, path, touchImageView);
    }

    @Override
    public void onClick(View v) {
        // Back navigation comes first, then the zoom reset, leaving the view at its base scale for
        // the next showing.
        mActivity.onBackPressed();
        touchImageView.resetZoom();
    }

    @Override
    public void onResume() {
        super.onResume();
        touchImageView.resetZoom();
    }
}
