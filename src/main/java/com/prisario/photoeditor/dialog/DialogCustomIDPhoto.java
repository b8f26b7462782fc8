/*
 * Dialog where the user types a custom ID-photo width and height in pixels, millimetres or inches,
 * and gets back an IDPhotoEntity. The unit chips call selectUnitItem, which sets mUnitType,
 * rewrites the range tips and decimal precision, and revalidates both fields. Text watchers and
 * focus changes run checkEditText, which stores each field's validity in mCorrectWidth and
 * mCorrectHeight. setBtnOKEnabled combines those flags to enable the OK button. setUnitType and
 * setListener take effect only if called before the view is created.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

import com.prisario.photoeditor.base.BaseDialog;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.TextStyles;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.LogConfig;

import dpi.DpiValues;
import inputfilter.InputFilterUtils;
import inputfilter.NumberInputFilter;
import np.NPFog;
import resources.R;

public class DialogCustomIDPhoto extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Unit code shared by validation, tips and the built entity: 0 is inches, 1 is millimetres,
     * and anything else (default 2) is pixels.
     */
    private int mUnitType = 2;
    private EditText mEditTextWidth;
    private EditText mEditTextHeight;

    /**
     * Inch bounds read by checkEditText; the inch tip text shows the same 1.07 to 6.0 range.
     */
    private static final float MIN_INCHES = 1.07f;
    private static final float MAX_INCHES = 6.0f;
    private static final int MIN_MILLIMETERS = NPFog.d(66960877);
    private static final int MAX_MILLIMETERS = NPFog.d(66960751);
    private static final int MIN_PIXEL = NPFog.d(66960569);
    private static final int MAX_PIXEL = NPFog.d(66959993);
    private TextView mEnteringUnit;
    private TextView mBtnOK;
    private TextView mWidthTips;
    private TextView mHeightTips;
    /**
     * These start true so the first check decides them; with both fields empty, OK still stays
     * disabled because of the length checks in setBtnOKEnabled.
     */
    private boolean mCorrectWidth = true;
    private boolean mCorrectHeight = true;
    private NumberInputFilter numberInputFilter;
    private OnEntityListener listener;
    private ViewGroup mUnitTypeContainer;
    private Drawable mEnablePositiveButtonDrawable;
    private Drawable mDisablePositiveButtonDrawable;
    /**
     * Validates on every edit, then refreshes the OK button in afterTextChanged, which runs after
     * onTextChanged, so the button sees the updated mCorrectWidth.
     */
    private final TextWatcher mWidthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkEditText(mEditTextWidth, true);
        }

        @Override
        public void afterTextChanged(Editable s) {
            setBtnOKEnabled();
        }
    };
    /**
     * Same as the width watcher, for the height field and mCorrectHeight.
     */
    private final TextWatcher mHeightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkEditText(mEditTextHeight, false);
        }

        @Override
        public void afterTextChanged(Editable s) {
            setBtnOKEnabled();
        }
    };

    /**
     * A tap outside the dialog does not close it, so typed sizes are not lost by a stray touch.
     */
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout_custom_id_photo, null);
        mEditTextWidth = dialogView.findViewById(R.id.input_id_photo_width);
        mEditTextHeight = dialogView.findViewById(R.id.input_id_photo_height);
        mEnteringUnit = dialogView.findViewById(R.id.entering_size_unit);


        // Both fields share one filter, so the decimal-digit setting chosen in selectUnitItem
        // applies to width and height together; the filter must exist before selectUnitItem runs
        // at the end of this method.
        numberInputFilter = new NumberInputFilter();
        InputFilterUtils.addFilter(mEditTextWidth, numberInputFilter);
        mEditTextWidth.setOnFocusChangeListener(this);
        mEditTextWidth.addTextChangedListener(mWidthWatcher);

        InputFilterUtils.addFilter(mEditTextHeight, numberInputFilter);
        mEditTextHeight.setOnFocusChangeListener(this);
        mEditTextHeight.addTextChangedListener(mHeightWatcher);

        mWidthTips = dialogView.findViewById(R.id.width_tips);
        mHeightTips = dialogView.findViewById(R.id.height_tips);

        mEnablePositiveButtonDrawable = TextStyles.getThemeBackground();
        // setBtnOKEnabled swaps between these two backgrounds; the disabled one uses the theme
        // colour at alpha 102 of 255, about 40 percent.
        mDisablePositiveButtonDrawable = DrawableUtil.createRoundRectDrawable(ColorUtils.setAlphaComponent(getResources().getColor(R.color.theme_color), 102), 0x33FFFFFF, 1000.0f);

        mBtnOK = dialogView.findViewById(R.id.custom_id_btn_ok);
        // mBtnOK is assigned just above; with empty fields the button starts disabled.
        setBtnOKEnabled();
        mBtnOK.setOnClickListener(this);

        TextView btnCancel = dialogView.findViewById(R.id.custom_id_btn_cancel);
        btnCancel.setOnClickListener(this);
        TextStyles.applyGrayStyle(btnCancel);
        mUnitTypeContainer = dialogView.findViewById(R.id.unit_type_container);
        int textNormalColor = getResources().getColor(R.color.color_text_normal);
        // Maps mUnitType to a chip position: pixels (the else case) stay at child 0, millimetres
        // use child 1, inches child 2.
        int selectIndex = 0;

        if (mUnitType == 1) {
            selectIndex = 1;
            mEnteringUnit.setText(R.string.image_editor_size_unit_mm);
        } else if (mUnitType == 0) {
            selectIndex = 2;
            mEnteringUnit.setText(R.string.image_editor_size_unit_inch);
        }

        // Wires each chip to onClick and paints the first selection; the call after the loop then
        // applies the unit from that chip's id, which sets the tips, decimal digits and mUnitType.
        for (int i = 0; i < mUnitTypeContainer.getChildCount(); i++) {
            AppCompatTextView view = (AppCompatTextView) mUnitTypeContainer.getChildAt(i);
            view.setOnClickListener(this);
            view.setSelected(i == selectIndex);
            view.setTextColor(i == selectIndex ? Color.WHITE : textNormalColor);
        }
        selectUnitItem(mUnitTypeContainer.getChildAt(selectIndex));
        return dialogView;
    }

    /**
     * 检查数据格式
     */
    private void checkEditText(EditText editText, boolean isWidth) {
        // Classifies the text as empty, in range or out of range for the current unit. An empty
        // field counts as an error for the OK button but never shows the tip. Example in
        // millimetres: "15" is below 20, so the field is marked wrong and, since it is not empty,
        // its tip becomes visible.
        try {
            String size = editText.getText().toString();

            //定义是否正确，大家不定义的话，默认是正确的，所有这里进行正确和错误的定义
            boolean isError;
            boolean isEmpty = false;
            if (TextUtils.isEmpty(size)) {
                isEmpty = true;
                isError = isEmpty;
            } else {
                if (mUnitType == 0) {
                    float value = Float.parseFloat(size);
                    isError = value < MIN_INCHES || value > MAX_INCHES;
                } else if (mUnitType == 1) {
                    float value = Float.parseFloat(size);
                    // The millimetre and pixel checks use literal bounds that match the tip text
                    // set in selectUnitItem: 20 to 150 and 320 to 1920.
                    isError = value < 20.0f || value > 150.0f;
                } else {
                    float value = Float.parseFloat(size);
                    isError = value < 320.0f || value > 1920.0f;
                }
            }

            // While focused, the field is selected when empty or valid and activated otherwise.
            // Once focus leaves, selected is cleared and activated marks only a non-empty invalid
            // value, so the drawable state depends on focus as well as validity.
            if (editText.hasFocus()) {
                editText.setSelected(isEmpty || !isError);
                editText.setActivated(!editText.isSelected());
            } else {
                editText.setSelected(false);
                editText.setActivated(!isEmpty && isError);
            }

            if (isWidth) {
                mWidthTips.setVisibility(isEmpty || !isError ? View.INVISIBLE : View.VISIBLE);
                mCorrectWidth = !isError;
            } else {
                mHeightTips.setVisibility(isEmpty || !isError ? View.INVISIBLE : View.VISIBLE);
                mCorrectHeight = !isError;
            }
        } catch (Exception e) {
            // A parse failure marks the field wrong but leaves its tip and selection state as the
            // last successful check set them.
            if (isWidth) {
                mCorrectWidth = false;
            } else {
                mCorrectHeight = false;
            }
            if (LogConfig.enabled) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // Shifts the window 32 dp in the negative y direction after the base class sets its
        // parameters.
        params.y = -DensityUtil.dpToPx(mActivity, 32.0f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Parses both fields as floats and stores them in the entity under the current unit;
        // setBtnOKEnabled enables this button only after both fields pass checkEditText.
        if (id == R.id.custom_id_btn_ok) {
            if (listener != null) {
                String width = mEditTextWidth.getText().toString();
                String height = mEditTextHeight.getText().toString();
                float parsedWidth = Float.parseFloat(width);
                float parsedHeight = Float.parseFloat(height);
                IDPhotoEntity idPhotoEntity = new IDPhotoEntity();
                if (mUnitType == 1) {
                    idPhotoEntity.setRequiredSizeType(1);
                    idPhotoEntity.setMmWidth(parsedWidth);
                    idPhotoEntity.setMmHeight(parsedHeight);
                    // Each unit branch uses the first entry of DpiValues.values; the title and
                    // white background below are the same for all units.
                    idPhotoEntity.setDpi(DpiValues.values[0]);
                } else if (mUnitType == 0) {
                    idPhotoEntity.setRequiredSizeType(0);
                    idPhotoEntity.setInchWidth(parsedWidth);
                    idPhotoEntity.setInchHeight(parsedHeight);
                    idPhotoEntity.setDpi(DpiValues.values[0]);
                } else {
                    idPhotoEntity.setRequiredSizeType(2);
                    idPhotoEntity.setPixelWidth(parsedWidth);
                    idPhotoEntity.setPixelHeight(parsedHeight);
                    idPhotoEntity.setDpi(DpiValues.values[0]);
                }
                idPhotoEntity.setTitleId(PhotoTypeNames.getResourceName(mActivity, R.string.image_editor_type_custom));
                idPhotoEntity.setBgColor(Color.WHITE);
                listener.onEntityChosen(idPhotoEntity);
            }
            // The dialog is dismissed even when no listener is set, and the entered values are
            // then dropped.
            this.safeDismiss();
        } else if (id == R.id.custom_id_btn_cancel) {
            this.safeDismiss();
        } else if (id == R.id.unit_type_item) {
            selectUnitItem(v);
        } else if (id == R.id.unit_type_item1) {
            selectUnitItem(v);
        } else if (id == R.id.unit_type_item2) {
            selectUnitItem(v);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The selected and activated rules in checkEditText depend on focus, so both fields are
        // rechecked whichever one changed focus.
        checkEditText(mEditTextWidth, true);
        checkEditText(mEditTextHeight, false);
    }

    /**
     * Highlights the tapped chip, then takes the unit from its view id, not its position in the
     * container.
     */
    private void selectUnitItem(View v) {
        if (mUnitTypeContainer != null) {
            int textNormalColor = getResources().getColor(R.color.color_text_normal);
            for (int i = 0; i < mUnitTypeContainer.getChildCount(); i++) {
                AppCompatTextView view = (AppCompatTextView) mUnitTypeContainer.getChildAt(i);
                view.setSelected(view == v);
                view.setTextColor(view == v ? Color.WHITE : textNormalColor);
            }
        }
        int id = v.getId();
        if (id == R.id.unit_type_item2) {
            mWidthTips.setText("(320~1920)" + getString(R.string.image_editor_size_unit_px));
            mHeightTips.setText("(320~1920)" + getString(R.string.image_editor_size_unit_px));
            mEnteringUnit.setText(R.string.image_editor_size_unit_px);
            mUnitType = 2;
        } else if (id == R.id.unit_type_item1) {
            mWidthTips.setText("(20~150)" + getString(R.string.image_editor_size_unit_mm));
            mHeightTips.setText("(20~150)" + getString(R.string.image_editor_size_unit_mm));
            mEnteringUnit.setText(R.string.image_editor_size_unit_mm);
            mUnitType = 1;
        } else if (id == R.id.unit_type_item) {
            mWidthTips.setText("(1.07~6.0)" + getString(R.string.image_editor_size_unit_inch));
            mHeightTips.setText("(1.07~6.0)" + getString(R.string.image_editor_size_unit_inch));
            mEnteringUnit.setText(R.string.image_editor_size_unit_inch);
            mUnitType = 0;
        }
        // Existing text is checked against the new range; for example, "500" is valid in pixels
        // but fails in millimetres.
        checkEditText(mEditTextWidth, true);
        checkEditText(mEditTextHeight, false);
        // Sets the shared filter to 2 decimal digits for inches and millimetres and 0 for pixels.
        numberInputFilter.setDecimalDigits(mUnitType != 2 ? 2 : 0);
        setBtnOKEnabled();
    }

    public interface OnEntityListener {
        void onEntityChosen(IDPhotoEntity entity);
    }

    public void setListener(OnEntityListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the code, which onCreateView reads once, so call this before the dialog is
     * shown.
     */
    public void setUnitType(int type) {
        this.mUnitType = type;
    }

    /**
     * OK is enabled only when both fields passed their last check and neither is empty; the text
     * stays white in both states, and only the background changes.
     */
    private void setBtnOKEnabled() {
        boolean isEnabled = mCorrectHeight && mCorrectWidth && mEditTextWidth.getText().length() > 0 && mEditTextHeight.getText().length() > 0;
        mBtnOK.setEnabled(isEnabled);
        mBtnOK.setTextColor(Color.WHITE);
        mBtnOK.setBackground(isEnabled ? mEnablePositiveButtonDrawable : mDisablePositiveButtonDrawable);
    }
}
