/*
 * A bottom-sheet dialog base whose subclasses supply their content through onCreateView, which
 * show() calls on every show before displaying the sheet. onCreate gives the window its background
 * and system bar style. After the sheet is shown, its container gets a background drawable and
 * dragging is turned off, so the sheet cannot be dragged away.
 */
package com.prisario.photoeditor.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lb.library.SystemBarUtil;

import app.resources2.DrawableRes;
import app.resources2.IdRes;
import resources.OutputFile;

public abstract class BaseBottomDialogBuilder extends BottomSheetDialog {
	public BaseBottomDialogBuilder(@NonNull Context context) {
		this(context, OutputFile.bottom_dialog);
	}

	public BaseBottomDialogBuilder(@NonNull Context context, int theme) {
		super(context, theme);
	}

	private void setNavigationBarColor() {
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(DrawableRes.dialog_background);
			SystemBarUtil.setSystemBarStyle(window, true, 0, true, true, -1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavigationBarColor();
	}

	protected abstract View onCreateView();

	@Override
	public void show() {
		// The content is set here rather than in onCreate, so onCreateView runs on each show() and
		// replaces any previous view.
		setContentView(onCreateView());
		super.show();
		View view = getDelegate().findViewById(IdRes.bottom_sheet);
		// A null lookup leaves the sheet container's default background in place.
		if (view != null) {
			view.setBackgroundResource(DrawableRes.bottom_sheet_background);
		}
		getBehavior().setDraggable(false);
	}
}
