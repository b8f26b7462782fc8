/*
 * Read-only dialog that shows the name, pixel size, file size, format and save time of an IDPhoto.
 * create stores the photo in the fragment arguments under KEY_ID_PHOTO, and onCreateView reads it
 * back from there. A dialog built without create gets no photo and shows the layout unfilled.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.utils.FileUtils;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;

import idphoto.editor.passport.photo.maker.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DialogDetail extends BDialog<BaseActivity> implements View.OnClickListener {

	private static final String TAG = "DialogDetail";
	private static final String KEY_ID_PHOTO = "key_id_photo";

	private IDPhoto idPhoto;

	/**
	 * Putting the photo in the arguments Bundle, not a field, lets it survive when the fragment is
	 * recreated.
	 */
	public static DialogDetail create(IDPhoto idPhoto) {
		DialogDetail dialog = new DialogDetail();
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_ID_PHOTO, idPhoto);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	protected Drawable createBackgroundDrawable() {
		return DrawableUtil.createRoundRect(DensityUtil.dp2px(mActivity, 14), Color.WHITE);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_detail, null);

		if (getArguments() != null) {
			idPhoto = getArguments().getParcelable(KEY_ID_PHOTO);
		}

		if (idPhoto != null) {
			TextView tvName = view.findViewById(R.id.tv_name_detail);
			TextView tvPixel = view.findViewById(R.id.tv_pixel_detail);
			TextView tvFileSize = view.findViewById(R.id.tv_file_size_detail);
			TextView tvFileType = view.findViewById(R.id.tv_file_type_detail);
			TextView tvSaveTime = view.findViewById(R.id.tv_save_time_detail);

			String photoPath = idPhoto.getPath();

			// An empty path leaves both the name and the size blank; the size is filled only when
			// the path is an existing regular file.
			if (!TextUtils.isEmpty(photoPath)) {
				String photoName = FileUtils.getFileName(photoPath, true);
				tvName.setText(photoName);

				File file = new File(photoPath);
				if (file.exists() && file.isFile()) {
					// Formatter output such as "1.23 MB" becomes "1.23MB": it is upper-cased, then
					// all whitespace is removed.
					String fileSize = Formatter.formatFileSize(getContext(), file.length()).toUpperCase(Locale.ROOT)
							.replaceAll("\\s+", "");
					tvFileSize.setText(fileSize);
				}
			}

			// Width and height are rounded to whole pixels, so 413.6 becomes 414.
			String pixel = getString(R.string.size_n_pixel, String.valueOf(Math.round(idPhoto.getPixelWidth())),
					String.valueOf(Math.round(idPhoto.getPixelHeight())));
			tvPixel.setText(pixel);

			if (!TextUtils.isEmpty(idPhoto.getFormat())) {
				String fileType = idPhoto.getFormat().toUpperCase(Locale.ROOT);
				tvFileType.setText(fileType);
			}

			// The modify time is read as epoch milliseconds; Locale.ROOT keeps the digits and
			// separators the same on every device locale.
			String saveTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT).format(new Date(idPhoto.getModifyTime()));
			tvSaveTime.setText(saveTime);
		}

		return view;
	}

	@Override
	protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
		super.resetWindowLayoutParams(params);
		// The same 32dp upward y offset as the delete dialog, applied after the base params.
		params.y = -DensityUtil.dp2px(mActivity, 32);
	}

}
