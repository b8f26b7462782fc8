/*
 * Confirmation dialog with cancel and delete buttons. A tap on delete calls the registered
 * DeleteListener, and a tap on either button closes the dialog.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;

import idphoto.editor.passport.photo.maker.R;

public class DialogDelete extends BDialog<BaseActivity> implements View.OnClickListener {

	private DeleteListener listener;

	@Override
	protected Drawable createBackgroundDrawable() {
		return DrawableUtil.createRoundRect(DensityUtil.dp2px(mActivity, 14), Color.WHITE);
	}

	@Override
	public void onClick(View v) {
		// Only the delete button reaches the listener; with no listener set, delete just closes
		// the dialog.
		switch (v.getId()) {
		case R.id.btn_cancel:
			break;
		case R.id.btn_delete:
			if (listener != null) {
				listener.onDelete();
			}
			break;
		}
		// Runs after the switch for every click, so both buttons close the dialog.
		this.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete, null);
		// 取消
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		// 删除
		view.findViewById(R.id.btn_delete).setOnClickListener(this);
		return view;
	}

	@Override
	protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
		super.resetWindowLayoutParams(params);
		// Set after the super call, so this negative 32dp y offset replaces any y the base class
		// set.
		params.y = -DensityUtil.dp2px(mActivity, 32);
	}

	public void setListener(DeleteListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback fired once per tap on the delete button, just before the dialog closes.
	 */
	public interface DeleteListener {
		void onDelete();
	}
}
