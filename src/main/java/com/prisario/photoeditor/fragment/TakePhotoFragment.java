/*
 * Shows the chosen ID photo specification in a panel with rounded top corners and lets the user
 * pick a print DPI before choosing or taking a photo. The entity arrives through the fragment
 * arguments set by create and is read in onBindView, where it drives the type icon, the background
 * swatch and the size labels. The dpi field is shared state: calculateSize turns it and the
 * entity's required size into width, height, sizeWidth and sizeHeight, and setSizeText and
 * setSizePixel then render those, so all three must run in that order whenever dpi changes. Both
 * action buttons close the panel first, then hand a copy of the entity that carries the chosen dpi
 * to the next screen.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import com.prisario.photoeditor.activity.CustomIDPhotoActivity;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogTakePhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.IDPhotoGridSelectListener;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.lb.library.DensityUtil;

import dpi.DpiValues;

import idphoto.IdPhotoType;

public class TakePhotoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = DialogTakePhoto.class.getSimpleName();
    /**
     * Argument key under which create stores the entity as a Parcelable.
     */
    private static final String KEY_DATA = "TakePhotoFragment_KEY_DATA";
    private IDPhotoEntity idPhotoEntity;
    /**
     * Host cast to BaseActivity in onAttach; onClick uses it for the host-type checks and for
     * openCustomCamera.
     */
    private BaseActivity activity;
    /**
     * Current DPI; it starts from the entity's own value and selectDpiItem replaces it.
     */
    private int dpi;
    /**
     * Physical size in the unit of the entity's required size type: inches for type 0, millimetres
     * for every other type.
     */
    private float sizeWidth;
    private float sizeHeight;
    /**
     * Pixel size at the current dpi.
     */
    private int width;
    private int height;
    private AppCompatTextView sizeText;
    private AppCompatTextView sizePixel;
    private LinearLayout dpiLayout;
    /**
     * Text color for the DPI options that are not selected; the selected option is drawn in white.
     */
    private int selectedColor;

    /**
     * Reads the dpi field, so dpi must be set before this is called. Types 0 and 1 treat the
     * physical size as fixed: it is rounded to one decimal and converted to pixels, and the int
     * cast drops any fraction. Any other type treats the pixel size as fixed and derives
     * millimetres from it, so for such an entity a DPI change alters the mm label but never the
     * pixel label.
     */
    private void calculateSize() {
        if (idPhotoEntity.getRequiredSizeType() == 0) {
            sizeWidth = SizeConverter.round(idPhotoEntity.getInchWidth(), 1);
            sizeHeight = SizeConverter.round(idPhotoEntity.getInchHeight(), 1);
            width = (int) SizeConverter.inchToPixel(sizeWidth, dpi);
            height = (int) SizeConverter.inchToPixel(sizeHeight, dpi);
        } else if (idPhotoEntity.getRequiredSizeType() == 1) {
            sizeWidth = SizeConverter.round(idPhotoEntity.getMmWidth(), 1);
            sizeHeight = SizeConverter.round(idPhotoEntity.getMmHeight(), 1);
            width = (int) SizeConverter.mmToPixel(sizeWidth, dpi);
            height = (int) SizeConverter.mmToPixel(sizeHeight, dpi);
        } else {
            width = (int) idPhotoEntity.getPixelWidth();
            height = (int) idPhotoEntity.getPixelHeight();
            sizeWidth = SizeConverter.pixelToMm(width, dpi);
            sizeHeight = SizeConverter.pixelToMm(height, dpi);
        }
    }

    /**
     * The entity goes into the arguments rather than a field, so onBindView can read it back after
     * the system recreates the fragment.
     */
    public static TakePhotoFragment create(IDPhotoEntity idPhotoEntity) {
        TakePhotoFragment fragment = new TakePhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, idPhotoEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutRes.fragmentTakePhoto;
    }

    private Drawable createBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // 24dp converted to pixels for the current density; the radii array holds x and y pairs
        // for top-left, top-right, bottom-right and bottom-left.
        int radius = DensityUtil.dp2px(activity, 24);
        // only the top corners are rounded
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        return drawable;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        if (getArguments() != null) {
            idPhotoEntity = getArguments().getParcelable(KEY_DATA);
        }
        // Without an entity nothing is wired up, so the panel shows its static layout and none of
        // its buttons respond.
        if (idPhotoEntity == null) {
            return;
        }
        // Consumes every touch that reaches the root, so taps on empty areas do not pass through
        // to views behind the panel.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        view.findViewById(IdRes.close).setOnClickListener(this);
        view.findViewById(IdRes.contentLayout).setBackground(createBackgroundDrawable());
        view.findViewById(IdRes.cancel).setOnClickListener(this);
        AppCompatImageView taskImageView = view.findViewById(IdRes.typeImage);
        AppCompatTextView taskTextView = view.findViewById(IdRes.typeText);
        setType(taskImageView, taskTextView);
        sizeText = view.findViewById(IdRes.sizeText);
        sizePixel = view.findViewById(IdRes.sizePixel);
        AppCompatTextView backgroundColor = view.findViewById(IdRes.bgColor);
        dpi = idPhotoEntity.getDpi();
        int bgColor = idPhotoEntity.getBgColor();
        int textSize = DensityUtil.dp2px(getContext(), 18);
        GradientDrawable drawable = new GradientDrawable();
        // setCompoundDrawablesRelative does not size the drawable, so the 18dp bounds set here are
        // what make the swatch appear.
        drawable.setBounds(0, 0, textSize, textSize);
        drawable.setShape(GradientDrawable.OVAL);
        // A white swatch gets a one-pixel outline so it stays visible on the panel's white
        // background.
        if (bgColor == Color.WHITE) {
            drawable.setStroke(1, mActivity.getColor(ColorRes.circleStroke));
        }
        drawable.setColor(bgColor);
        backgroundColor.setCompoundDrawablesRelative(null, null, drawable, null);
        dpiLayout = view.findViewById(IdRes.dpiLayout);
        selectedColor = mActivity.getColor(ColorRes.dpiText);
        // Each DPI option carries its value as a string tag, and the one equal to the entity's dpi
        // starts selected; a tag that is not a numeric string throws here. The loop variable dpi
        // hides the field, hence this.dpi in the comparison.
        for (int i = 0; i < dpiLayout.getChildCount(); i++) {
            AppCompatTextView textView = (AppCompatTextView) dpiLayout.getChildAt(i);
            int dpi = Integer.parseInt((String) textView.getTag());
            textView.setOnClickListener(this);
            textView.setSelected(this.dpi == dpi);
            textView.setTextColor(this.dpi == dpi ? Color.WHITE : selectedColor);
        }
        // Order matters: both label setters read the fields that calculateSize fills.
        calculateSize();
        setSizeText();
        setSizePixel();
        view.findViewById(IdRes.selectPhoto).setOnClickListener(this);
        view.findViewById(IdRes.takePhoto).setOnClickListener(this);
    }

    private void setSizePixel() {
        sizePixel.setText(mActivity.getString(ResourceIds.sizePixelFormat, String.valueOf(width), String.valueOf(height)));
    }

    /**
     * Every type other than 0 uses the mm format, matching calculateSize, which leaves millimetres
     * in sizeWidth and sizeHeight for type 1 and for pixel-based types.
     */
    private void setSizeText() {
        if (idPhotoEntity.getRequiredSizeType() == 0) {
            sizeText.setText(mActivity.getString(ResourceIds.sizeInchFormat, "" + SizeConverter.round(sizeWidth, 1), "" + SizeConverter.round(sizeHeight, 1)));
        } else {
            sizeText.setText(mActivity.getString(ResourceIds.sizeMmFormat, "" + SizeConverter.round(sizeWidth, 1), "" + SizeConverter.round(sizeHeight, 1)));
        }
    }

    /**
     * Chooses the icon by comparing the stored int with IdPhotoType ordinals, so stored values
     * depend on the enum's declaration order. Social types are split further by title id, falling
     * back to the generic social icon; a type that matches no branch leaves the image as the
     * layout set it. Any exception, including one from PhotoTypeNames, blanks the title text
     * instead of propagating.
     */
    private void setType(ImageView taskImageView, TextView taskTextView) {
        try {
            int idPhotoType = idPhotoEntity.getIdPhotoType();
            if (idPhotoType == IdPhotoType.COMMON.ordinal()) {
                taskImageView.setImageResource(DrawableRes.idPhotoCommon);
            } else if (idPhotoType == IdPhotoType.VISA.ordinal()) {
                taskImageView.setImageResource(DrawableRes.idPhotoVisa);
            } else if (idPhotoType == IdPhotoType.PASSPORT.ordinal()) {
                taskImageView.setImageResource(DrawableRes.idPhotoPassport);
            } else if (idPhotoType == IdPhotoType.ID_CARD.ordinal()) {
                taskImageView.setImageResource(DrawableRes.idPhotoIdCard);
            } else if (idPhotoType == IdPhotoType.SOCIAL.ordinal()) {
                if ("idPhotos_social_instagram".equals(idPhotoEntity.getTitleId())) {
                    taskImageView.setImageResource(DrawableRes.idPhotoInstagram);
                } else if ("idPhotos_social_facebook".equals(idPhotoEntity.getTitleId())) {
                    taskImageView.setImageResource(DrawableRes.idPhotoFacebook);
                } else if ("idPhotos_social_twitter".equals(idPhotoEntity.getTitleId())) {
                    taskImageView.setImageResource(DrawableRes.idPhotoTwitter);
                } else if ("idPhotos_social_wechat".equals(idPhotoEntity.getTitleId())) {
                    taskImageView.setImageResource(DrawableRes.idPhotoWechat);
                } else if ("idPhotos_social_tiktok".equals(idPhotoEntity.getTitleId())) {
                    taskImageView.setImageResource(DrawableRes.idPhotoTiktok);
                } else if ("idPhotos_social_linkedin".equals(idPhotoEntity.getTitleId())) {
                    taskImageView.setImageResource(DrawableRes.idPhotoLinkedin);
                } else {
                    taskImageView.setImageResource(DrawableRes.idPhotoSocial);
                }
            } else if (idPhotoType == IdPhotoType.OTHER.ordinal()) {
                taskImageView.setImageResource(DrawableRes.idPhotoOther);
            }
            taskTextView.setText(PhotoTypeNames.getName(getContext(), idPhotoEntity.getTitleId()));
        } catch (Exception e) {
            taskTextView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The five DPI ids map by position to the first five entries of DpiValues.values.
        int id = v.getId();
        if (id == IdRes.close || id == IdRes.cancel) {
            mActivity.onBackPressed();
        } else if (id == IdRes.dpiFirst) {
            selectDpiItem(DpiValues.values[0]);
        } else if (id == IdRes.dpiSecond) {
            selectDpiItem(DpiValues.values[1]);
        } else if (id == IdRes.dpiThird) {
            selectDpiItem(DpiValues.values[2]);
        } else if (id == IdRes.dpiFourth) {
            selectDpiItem(DpiValues.values[3]);
        } else if (id == IdRes.dpiFifth) {
            selectDpiItem(DpiValues.values[4]);
        } else if (id == IdRes.selectPhoto) {
            // The panel is popped before the picker opens. The entity is copied so that setting
            // the chosen dpi leaves the panel's own entity unchanged; if the host is neither
            // MainActivity nor CustomIDPhotoActivity, target stays null and the listener receives
            // null.
            mActivity.onBackPressed();
            IDPhotoEntity target = null;
            if (activity instanceof MainActivity) {
                target = idPhotoEntity.copy();
                target.setDpi(dpi);
            } else if (activity instanceof CustomIDPhotoActivity) {
                target = idPhotoEntity.copy();
                target.setDpi(dpi);
            }
            PhotoSelectActivity.openActivity(activity, 0x31, new PhotoSelectParams()
                    .setMaxCount(1)
                    .setFunctionType(6)
                    .setSelectListener(new IDPhotoGridSelectListener().setPhotoEntity(target).setMode(true)));
        } else if (id == IdRes.takePhoto) {
            // The copy is stored on the host before openCustomCamera is called, so it is in place
            // when the camera opens; for any other host type the camera opens without an entity
            // being stored.
            mActivity.onBackPressed();
            if (activity instanceof MainActivity) {
                IDPhotoEntity entity = idPhotoEntity.copy();
                entity.setDpi(dpi);
                ((MainActivity) activity).setCurrentIDPhotoEntity(entity);
            } else if (activity instanceof CustomIDPhotoActivity) {
                IDPhotoEntity entity = idPhotoEntity.copy();
                entity.setDpi(dpi);
                ((CustomIDPhotoActivity) activity).setCurrentIDPhotoEntity(entity);
            }
            activity.openCustomCamera();
        }
    }

    /**
     * Replaces dpi and repeats the compute-then-render sequence from onBindView, then moves the
     * selected state and white text to the option whose tag equals the new value, setting every
     * other option to selectedColor.
     */
    private void selectDpiItem(int selectDpi) {
        dpi = selectDpi;
        calculateSize();
        setSizeText();
        setSizePixel();
        // dpiLayout is still null if onBindView returned early.
        if (dpiLayout != null) {
            for (int i = 0; i < dpiLayout.getChildCount(); i++) {
                AppCompatTextView textView = (AppCompatTextView) dpiLayout.getChildAt(i);
                int dpi = Integer.parseInt((String) textView.getTag());
                textView.setSelected(selectDpi == dpi);
                textView.setTextColor(selectDpi == dpi ? Color.WHITE : selectedColor);
            }
        }
    }
}
