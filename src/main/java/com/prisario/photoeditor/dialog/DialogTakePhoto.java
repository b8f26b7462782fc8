/*
 * Bottom sheet that previews an ID photo spec (type icon and name, background colour, physical
 * size and pixel size) and lets the user pick a DPI before choosing the camera or the album.
 * bindView looks up the views and the constructor fills them from the IDPhotoEntity, so the
 * constructor depends on bindView having run inside super(context). Each DPI change goes through
 * selectDpiItem, which recomputes sizes with calculateSize and refreshes both size labels and the
 * DPI buttons. Leaving through album or camera passes on an entity from idPhotoEntity.copy() with
 * the chosen DPI; setDpi is only ever called on those copies.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.IDPhotoGridSelectListener;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.lb.library.DensityUtil;
import dpi.DpiValues;
import drawable.BackgroundDrawableFactory;

public class DialogTakePhoto extends BaseBottomSheetDialog implements View.OnClickListener {
    /**
     * Physical size in the unit of the entity's required size type: inches for type 0, millimetres
     * for the other types.
     */
    private float sizeWidth;
    private float sizeHeight;
    /**
     * Pixel size at the current dpi, truncated to whole pixels by calculateSize.
     */
    private int width;
    private int height;
    private int dpi;
    /**
     * Text colour for unselected DPI buttons, read in bindView; the selected button uses white
     * instead.
     */
    private int selectedColor;

    private AppCompatTextView background, sizeText, sizePixel, typeTitle;
    private LinearLayout dpiLayout;
    private AppCompatImageView typePic;

    private IDPhotoEntity idPhotoEntity;

    private static final String TAG = "DialogTakePhoto";

    public DialogTakePhoto(@NonNull Context context, IDPhotoEntity entity) {
        super(context);
        idPhotoEntity = entity;

        // The sheet starts from the entity's own DPI, and the buttons below are marked against it.
        dpi = entity.getDpi();
        setType(typePic, typeTitle);
        int mCurrentColor = entity.getBgColor();
        int IndicatorSize = DensityUtil.dpToPx(getContext(), 18);
        GradientDrawable drawable = new GradientDrawable();
        // setCompoundDrawablesRelative uses the bounds already set on the drawable, so without
        // these 18dp bounds the dot would not appear.
        drawable.setBounds(0, 0, IndicatorSize, IndicatorSize);
        drawable.setShape(GradientDrawable.OVAL);
        // A white swatch gets a 1 px outline so it still has a visible edge.
        if (mCurrentColor == Color.WHITE) {
            drawable.setStroke(1, mActivity.getColor(ColorRes.stroke_color));
        }
        drawable.setColor(mCurrentColor);
        background.setCompoundDrawablesRelative(null, null, drawable, null);

        // Each DPI button's tag holds its DPI as a decimal string, and Integer.parseInt throws on
        // any other tag. The button whose tag equals dpi is marked selected with white text; the
        // others take selectedColor.
        for (int i = 0; i < dpiLayout.getChildCount(); i++) {
            AppCompatTextView view = (AppCompatTextView) dpiLayout.getChildAt(i);
            int value = Integer.parseInt((String) view.getTag());
            view.setOnClickListener(this);
            view.setSelected(dpi == value);
            view.setTextColor(dpi == value ? Color.WHITE : selectedColor);
        }
        // Sizes are computed first, because both label setters read the fields calculateSize
        // fills.
        calculateSize();
        setSizeText();
        setSizePixel();
    }

    /**
     * Size type 0 means inches and 1 means millimetres; both are rounded to one decimal and
     * converted to pixels. Any other type keeps the stored pixels and derives millimetres. The int
     * casts truncate, so 599.9 px becomes 599.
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
     * Only the pixel size depends on dpi for inch- and millimetre-based specs. For example, a 2.0
     * in wide spec is 600 px at 300 dpi and 1200 px at 600 dpi, while the physical label stays
     * 2.0. For a pixel-based spec, the millimetres change instead.
     */
    private void selectDpiItem(int value) {
        dpi = value;
        calculateSize();
        setSizeText();
        setSizePixel();
        // Guards against a layout that lacks the DPI row.
        if (null != dpiLayout) {
            for (int i = 0; i < dpiLayout.getChildCount(); i++) {
                AppCompatTextView view = (AppCompatTextView) dpiLayout.getChildAt(i);
                int value2 = Integer.parseInt((String) view.getTag());
                view.setSelected(dpi == value2);
                view.setTextColor(dpi == value2 ? Color.WHITE : selectedColor);
            }
        }
    }

    private void setSizePixel() {
        // Both numbers are already whole pixels, so they are shown without decimals.
        sizePixel.setText(mActivity.getString(ResourceIds.size_pixel_format, String.valueOf(width), String.valueOf(height)));
    }

    private void setSizeText() {
        // Type 0 is shown in inches. Type 1 and the pixel-based type both show millimetres, the
        // latter using the values from pixelToMm. The numbers are rounded again to one decimal for
        // display.
        if (idPhotoEntity.getRequiredSizeType() == 0) {
            sizeText.setText(mActivity.getString(ResourceIds.size_inch_format, "" + SizeConverter.round(sizeWidth, 1), "" + SizeConverter.round(sizeHeight, 1)));
        } else {
            sizeText.setText(mActivity.getString(ResourceIds.size_mm_format, "" + SizeConverter.round(sizeWidth, 1), "" + SizeConverter.round(sizeHeight, 1)));
        }
    }

    private void setType(ImageView img, TextView textView) {
        // Any exception while resolving the icon or the name leaves the title empty instead of
        // escaping the constructor.
        try {
            int IdPhotoType = idPhotoEntity.getIdPhotoType();
            // The stored int is compared with enum ordinals, so it must follow IdPhotoType's
            // declaration order. A type that matches no branch keeps whatever icon the layout has.
            if (IdPhotoType == idphoto.IdPhotoType.COMMON.ordinal()) {
                img.setImageResource(DrawableRes.ic_id_photo_common);
            } else if (IdPhotoType == idphoto.IdPhotoType.VISA.ordinal()) {
                img.setImageResource(DrawableRes.ic_id_photo_visa);
            } else if (IdPhotoType == idphoto.IdPhotoType.PASSPORT.ordinal()) {
                img.setImageResource(DrawableRes.ic_id_photo_passport);
            } else if (IdPhotoType == idphoto.IdPhotoType.ID_CARD.ordinal()) {
                img.setImageResource(DrawableRes.ic_id_photo_id_card);
            } else if (IdPhotoType == idphoto.IdPhotoType.SOCIAL.ordinal()) {
                // Social types choose a platform icon by title id; an unknown id falls back to the
                // generic social icon.
                if ("idPhotos_social_instagram".equals(idPhotoEntity.getTitleId())) {
                    img.setImageResource(DrawableRes.ic_id_photo_instagram);
                } else if ("idPhotos_social_facebook".equals(idPhotoEntity.getTitleId())) {
                    img.setImageResource(DrawableRes.ic_id_photo_facebook);
                } else if ("idPhotos_social_twitter".equals(idPhotoEntity.getTitleId())) {
                    img.setImageResource(DrawableRes.ic_id_photo_twitter);
                } else if ("idPhotos_social_wechat".equals(idPhotoEntity.getTitleId())) {
                    img.setImageResource(DrawableRes.ic_id_photo_wechat);
                } else if ("idPhotos_social_tiktok".equals(idPhotoEntity.getTitleId())) {
                    img.setImageResource(DrawableRes.ic_id_photo_tiktok);
                } else if ("idPhotos_social_linkedin".equals(idPhotoEntity.getTitleId())) {
                    img.setImageResource(DrawableRes.ic_id_photo_linkedin);
                } else {
                    img.setImageResource(DrawableRes.ic_id_photo_social);
                }
            } else if (IdPhotoType == idphoto.IdPhotoType.OTHER.ordinal()) {
                img.setImageResource(DrawableRes.ic_id_photo_other);
            }
            textView.setText(PhotoTypeNames.getName(getContext(), idPhotoEntity.getTitleId()));
        } catch (Exception e) {
            textView.setText("");
        }
    }


    @Override
    protected void bindView(View view) {
        view.findViewById(IdRes.take_photo_close).setOnClickListener(this);
        typePic = view.findViewById(IdRes.take_photo_type_icon);
        typeTitle = view.findViewById(IdRes.take_photo_type_title);
        sizeText = view.findViewById(IdRes.take_photo_size_text);
        sizePixel = view.findViewById(IdRes.take_photo_size_pixel);
        background = view.findViewById(IdRes.take_photo_background);
        dpiLayout = view.findViewById(IdRes.take_photo_dpi_layout);
        // Read here because the constructor colours the DPI buttons with it.
        selectedColor = mActivity.getColor(ColorRes.dpi_text_color);

        view.findViewById(IdRes.take_photo_album).setOnClickListener(this);
        view.findViewById(IdRes.take_photo_camera).setOnClickListener(this);
    }

    @Override
    public Drawable createBackground() {
        float radius = getBackgroundRadius();
        // Eight entries: the first four carry the radius and the last four are zero. Read in
        // GradientDrawable's corner-pair order (top-left, top-right, bottom-right, bottom-left),
        // that rounds only the top edge.
        float[] cornerRadius = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        return BackgroundDrawableFactory.createDrawable(getBackgroundColor(), cornerRadius);
    }

    @Override
    protected int getBackgroundRadius() {
        return DensityUtil.dpToPx(mActivity, 16);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.dialog_take_photo;
    }

    @Override
    public boolean hideNavigationBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.take_photo_close) {
            dismiss();
            return;
        }
        // The five fixed buttons map by position to the first five DpiValues entries. The sheet
        // stays open while the DPI changes.
        if (id == IdRes.dpi_item_1) {
            selectDpiItem(DpiValues.values[0]);
            return;
        }
        if (id == IdRes.dpi_item_2) {
            selectDpiItem(DpiValues.values[1]);
            return;
        }
        if (id == IdRes.dpi_item_3) {
            selectDpiItem(DpiValues.values[2]);
            return;
        }
        if (id == IdRes.dpi_item_4) {
            selectDpiItem(DpiValues.values[3]);
            return;
        }
        if (id == IdRes.dpi_item_5) {
            selectDpiItem(DpiValues.values[4]);
            return;
        }

        if (id == IdRes.take_photo_album) {
            dismiss();
            // entity stays null when the host is neither MainActivity nor CustomIDPhotoActivity,
            // and the select listener then receives that null.
            IDPhotoEntity entity = null;
            if (mActivity instanceof MainActivity) {
                entity = idPhotoEntity.copy();
                entity.setDpi(dpi);
            } else if (mActivity instanceof CustomIDPhotoActivity) {
                entity = idPhotoEntity.copy();
                entity.setDpi(dpi);
            }
            // Opens the photo picker limited to one photo. 49 and 6 are passed through as given,
            // and the IDPhotoGridSelectListener carries the entity with the chosen DPI.
            PhotoSelectActivity.openActivity(mActivity, 49, new PhotoSelectParams()
                    .setMaxCount(1)
                    .setFunctionType(6)
                    .setSelectListener(new IDPhotoGridSelectListener().setPhotoEntity(entity).setMode(true)));
            return;
        }

        if (id == IdRes.take_photo_camera) {
            dismiss();
            // Supported hosts keep the entity with the chosen DPI before the camera opens; for any
            // other host the camera opens without one being set.
            if (mActivity instanceof MainActivity) {
                IDPhotoEntity entity = idPhotoEntity.copy();
                entity.setDpi(dpi);
                ((MainActivity) mActivity).setCurrentIDPhotoEntity(entity);
            } else if (mActivity instanceof CustomIDPhotoActivity) {
                IDPhotoEntity entity = idPhotoEntity.copy();
                entity.setDpi(dpi);
                ((CustomIDPhotoActivity) mActivity).setCurrentIDPhotoEntity(entity);
            }
            mActivity.openCustomCamera();
        }
    }
}
