/*
 * Lists ID photo sizes in a vertical RecyclerView, one row per IDPhotoEntity with a type icon, a
 * localized title, the required dimensions and a check mark. The constructor installs a vertical
 * LinearLayoutManager on the given RecyclerView and attaches the adapter, so callers only need to
 * supply items through setItems. The listener holds the selection as an adapter position. A tap
 * passes the row's position and entity to onSelect, then refreshChecked rebinds every row with a
 * "check" payload, and each row compares its position with getSelectPosition.
 */
package com.prisario.photoeditor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;

import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import java.util.List;

public class CropSizeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List items;
    private SizeSelectListener listener;

    /**
     * Wires the layout manager and this adapter into rcView right away, so rows appear as soon as
     * setItems is called.
     */
    public CropSizeAdapter(Context context, RecyclerView rcView, SizeSelectListener listener) {
        this.context = context;
        this.listener = listener;
        rcView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rcView.setAdapter(this);
    }

    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CropSizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CropSizeHolder(LayoutInflater.from(context).inflate(LayoutRes.G, parent, false));
    }

    public void bindItem(CropSizeHolder holder, int position) {
        holder.bind(position, items == null ? null : (IDPhotoEntity) items.get(position));
    }

    /**
     * Payload-free binds fall back to the base method, which calls the two-argument
     * onBindViewHolder and so bindItem; a "check" payload only updates the check mark for this
     * position.
     */
    public void partialBind(CropSizeHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshCheckedState(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CropSizeHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        partialBind((CropSizeHolder) holder, position, payloads);
    }

    class CropSizeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIcon;
        private TextView mType;
        private TextView mSize;
        private ImageView mCheckBtn;
        /**
         * Entity last bound to this row, handed to the listener on tap.
         */
        private IDPhotoEntity entity;

        public CropSizeHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(IdRes.U3);
            mType = itemView.findViewById(IdRes.type_title);
            mSize = itemView.findViewById(IdRes.type_size_text);
            mCheckBtn = itemView.findViewById(IdRes.iv_check);
            itemView.setOnClickListener(this);
        }

        public void bind(int position, IDPhotoEntity idPhotoEntity) {
            entity = idPhotoEntity;
            if (idPhotoEntity != null) {
                try {
                    // The stored type is an int compared with IdPhotoType ordinals, so reordering
                    // that enum would change which icon each stored value gets.
                    if (idPhotoEntity.getIdPhotoType() == idphoto.IdPhotoType.COMMON.ordinal()) {
                        mIcon.setImageResource(DrawableRes.id_photo_common);
                    } else if (idPhotoEntity.getIdPhotoType() == idphoto.IdPhotoType.VISA.ordinal()) {
                        mIcon.setImageResource(DrawableRes.id_photo_visa);
                    } else if (idPhotoEntity.getIdPhotoType() == idphoto.IdPhotoType.PASSPORT.ordinal()) {
                        mIcon.setImageResource(DrawableRes.id_photo_passport);
                    } else if (idPhotoEntity.getIdPhotoType() == idphoto.IdPhotoType.ID_CARD.ordinal()) {
                        mIcon.setImageResource(DrawableRes.id_photo_id_card);
                    } else if (idPhotoEntity.getIdPhotoType() == idphoto.IdPhotoType.SOCIAL.ordinal()) {
                        // Social types share one type value, so the title id picks the platform
                        // icon; an unknown title falls back to the generic social icon.
                        if ("idPhotos_social_instagram".equals(idPhotoEntity.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_instagram);
                        } else if ("idPhotos_social_facebook".equals(idPhotoEntity.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_facebook);
                        } else if ("idPhotos_social_twitter".equals(idPhotoEntity.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_twitter);
                        } else if ("idPhotos_social_wechat".equals(idPhotoEntity.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_wechat);
                        } else if ("idPhotos_social_tiktok".equals(idPhotoEntity.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_tiktok);
                        } else if ("idPhotos_social_linkedin".equals(idPhotoEntity.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_linkedin);
                        } else {
                            mIcon.setImageResource(DrawableRes.id_photo_social);
                        }
                    } else if (idPhotoEntity.getIdPhotoType() == idphoto.IdPhotoType.OTHER.ordinal()){
                        mIcon.setImageResource(DrawableRes.id_photo_other);
                    }
                    mType.setText(PhotoTypeNames.getName(context, idPhotoEntity.getTitleId()));
                } catch (Exception e) {
                    mType.setText("");
                }
                // Size type 0 shows inches and 1 shows millimetres, both passed through
                // SizeConverter.round with one decimal place; any other value shows pixels via
                // Math.round, so a width of 413.6 and a height of 531.2 appear as 414 and 531.
                if (idPhotoEntity.getRequiredSizeType() == 0) {
                    mSize.setText(context.getString(ResourceIds.size_format_inch, ""+SizeConverter.round(idPhotoEntity.getInchWidth(),1), ""+SizeConverter.round(idPhotoEntity.getInchHeight(),1)));

                } else if (idPhotoEntity.getRequiredSizeType() == 1) {
                    mSize.setText(context.getString(ResourceIds.size_format_mm, ""+SizeConverter.round(idPhotoEntity.getMmWidth(),1), ""+SizeConverter.round(idPhotoEntity.getMmHeight(),1)));
                } else {
                    mSize.setText(context.getString(ResourceIds.size_format_pixel, ""+Math.round(idPhotoEntity.getPixelWidth()), ""+Math.round(idPhotoEntity.getPixelHeight())));
                }
            }
            refreshCheckedState(position);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The holder's current adapter position is sent, not the position it was bound
                // with, so the listener gets the row's index in the list as it stands now.
                int position = getAdapterPosition();
                listener.onSelect(position, entity);
                refreshChecked();
            }
        }

        public void refreshCheckedState(int position) {
            // A row is checked exactly when its position equals the listener's selected position;
            // every other row is unchecked.
            mCheckBtn.setSelected(listener.getSelectPosition() == position);
        }
    }

    public static interface SizeSelectListener {

        void onSelect(int position, IDPhotoEntity entry);

        int getSelectPosition();

    }
}
