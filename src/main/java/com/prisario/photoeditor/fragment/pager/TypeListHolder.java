/*
 * Binds one photo-type entity into a list row: it picks an icon from the entity's type and title
 * id, shows the localized name, and fills two size labels computed from the entity's size fields
 * and dpi. The constructor looks up the four row views once and makes the whole row clickable.
 * bind stores the entity, and onClick later forwards that stored entity to the listener given at
 * construction. Clicks that come before the first bind, or after binding null, are dropped because
 * the stored entity is null.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.ResourceIds;

import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;

import idphoto.IdPhotoType;

import listener.AttachmentItemClickListener;

public class TypeListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * May be null; onClick checks for that before forwarding.
     */
    private final AttachmentItemClickListener mOnItemClickListener;
    private ImageView pic;
    private TextView title;
    private TextView sizeText;
    private TextView sizePixel;
    private Context mContext;
    /**
     * The entity from the latest bind call, read by onClick; null until bind runs.
     */
    private IDPhotoEntity idPhotoEntity;

    public TypeListHolder(View view, AttachmentItemClickListener onItemClickListener) {
        super(view);
        this.mContext = view.getContext();
        pic = view.findViewById(IdRes.type_pic);
        title = view.findViewById(IdRes.type_title);
        sizeText = view.findViewById(IdRes.type_size_text);
        sizePixel = view.findViewById(IdRes.type_size_pixel);
        // The whole row view, not a single child, receives clicks.
        this.itemView.setOnClickListener(TypeListHolder.this);
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Records the entity even when it is null. With a null entity no view is updated, but
     * refreshCheckState still runs.
     */
    public void bind(IDPhotoEntity idPhotoEntity) {
        this.idPhotoEntity = idPhotoEntity;
        if (idPhotoEntity != null) {
            try {
                // The stored int is compared against enum ordinals, so it must follow
                // IdPhotoType's declaration order. A value matching no branch leaves the image
                // view as it was.
                int idPhotoType = idPhotoEntity.getIdPhotoType();
                if (idPhotoType == IdPhotoType.COMMON.ordinal()) {
                    pic.setImageResource(DrawableRes.idPhotos_common);
                } else if (idPhotoType == IdPhotoType.VISA.ordinal()) {
                    pic.setImageResource(DrawableRes.idPhotos_visa);
                } else if (idPhotoType == IdPhotoType.PASSPORT.ordinal()) {
                    pic.setImageResource(DrawableRes.idPhotos_passport);
                } else if (idPhotoType == IdPhotoType.ID_CARD.ordinal()) {
                    pic.setImageResource(DrawableRes.idPhotos_id_card);
                } else if (idPhotoType == IdPhotoType.SOCIAL.ordinal()) {
                    // For social types the title id string picks a brand icon. equals is called on
                    // the literal, so a null title id does not throw and falls through to the
                    // generic social icon.
                    if ("idPhotos_social_instagram".equals(idPhotoEntity.getTitleId())) {
                        pic.setImageResource(DrawableRes.idPhotos_social_instagram);
                    } else if ("idPhotos_social_facebook".equals(idPhotoEntity.getTitleId())) {
                        pic.setImageResource(DrawableRes.idPhotos_social_facebook);
                    } else if ("idPhotos_social_twitter".equals(idPhotoEntity.getTitleId())) {
                        pic.setImageResource(DrawableRes.idPhotos_social_twitter);
                    } else if ("idPhotos_social_wechat".equals(idPhotoEntity.getTitleId())) {
                        pic.setImageResource(DrawableRes.idPhotos_social_wechat);
                    } else if ("idPhotos_social_tiktok".equals(idPhotoEntity.getTitleId())) {
                        pic.setImageResource(DrawableRes.idPhotos_social_tiktok);
                    } else if ("idPhotos_social_linkedin".equals(idPhotoEntity.getTitleId())) {
                        pic.setImageResource(DrawableRes.idPhotos_social_linkedin);
                    } else {
                        pic.setImageResource(DrawableRes.idPhotos_social);
                    }
                } else if (idPhotoType == IdPhotoType.OTHER.ordinal()) {
                    pic.setImageResource(DrawableRes.idPhotos_other);
                }
                title.setText(PhotoTypeNames.getName(mContext, idPhotoEntity.getTitleId()));
            } catch (Exception e) {
                title.setText("");
            }

            int width = 0;
            int height = 0;
            // Size type 0 treats the inch fields as primary. The label shows them rounded to one
            // decimal, and the pixel size is converted with dpi and then truncated by the int
            // cast.
            if (idPhotoEntity.getRequiredSizeType() == 0) {
                sizeText.setText(mContext.getString(ResourceIds.size_format_inch,
                        "" + SizeConverter.round(idPhotoEntity.getInchWidth(), 1),
                        "" + SizeConverter.round(idPhotoEntity.getInchHeight(), 1)));
                width = (int) SizeConverter.inchToPixel(idPhotoEntity.getInchWidth(), idPhotoEntity.getDpi());
                height = (int) SizeConverter.inchToPixel(idPhotoEntity.getInchHeight(), idPhotoEntity.getDpi());
            } else if (idPhotoEntity.getRequiredSizeType() == 1) {
                sizeText.setText(mContext.getString(ResourceIds.size_format_mm,
                        "" + SizeConverter.round(idPhotoEntity.getMmWidth(), 1),
                        "" + SizeConverter.round(idPhotoEntity.getMmHeight(), 1)));
                width = (int) SizeConverter.mmToPixel(idPhotoEntity.getMmWidth(), idPhotoEntity.getDpi());
                height = (int) SizeConverter.mmToPixel(idPhotoEntity.getMmHeight(), idPhotoEntity.getDpi());
            } else {
                width = (int) SizeConverter.round(idPhotoEntity.getPixelWidth(), 0);
                height = (int) SizeConverter.round(idPhotoEntity.getPixelHeight(), 0);
                sizeText.setText(mContext.getString(ResourceIds.size_format_mm,
                        "" + SizeConverter.pixelToMm(width, idPhotoEntity.getDpi()),
                        "" + SizeConverter.pixelToMm(height, idPhotoEntity.getDpi())));
            }
            // Every branch sets width and height, so the pixel label is always filled for a
            // non-null entity.
            sizePixel.setText(mContext.getString(ResourceIds.size_format_pixel, "" + width, "" + height));
        }
        refreshCheckState();
    }

    /**
     * Empty hook. It is called at the end of bind and by the fragment adapter's payload-only
     * rebind.
     */
    public void refreshCheckState() {
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition counts every adapter row. In the fragment's list that includes native
        // ad rows, so it is not an index into the data.
        if (mOnItemClickListener != null && idPhotoEntity != null) {
            mOnItemClickListener.onItemClick(idPhotoEntity, v, getAdapterPosition());
        }
    }
}
