/*
 * Lists ID photo size templates in a RecyclerView and opens TakePhotoActivity for the one tapped.
 * The constructor sets up the RecyclerView itself, and setEntities supplies the data later and
 * redraws every row. Each row shows a thumbnail chosen from the entity's photo type, a localized
 * name and a size label in the unit the entity requires. The holder remembers its bound position
 * so that a tap can look its entity up again.
 */
package com.prisario.photoeditor.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TakePhotoActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.lb.library.DensityUtil;

import decoration.SpaceItemDecoration;
import idphoto.IdPhotoType;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import java.util.List;

public class IDPhotoAdapter extends RecyclerView.Adapter {
    private final BaseActivity activity;
    private final boolean gridMode;
    private List<IDPhotoEntity> entities;
    private RecyclerView recyclerView;

    public IDPhotoAdapter(BaseActivity activity, RecyclerView recyclerView, boolean gridMode) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.gridMode = gridMode;
        // Grid mode shows two columns; otherwise items scroll in one horizontal row.
        this.recyclerView.setLayoutManager(gridMode ? new GridLayoutManager(activity, 2) : new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(activity, 5)));
        // Because the adapter attaches itself here, the caller only constructs it, and items
        // appear once setEntities is called.
        recyclerView.setAdapter(this);
    }

    class CommonIDPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set by IDPhotoHolder.bind so that onClick can fetch the entity for the row this holder
         * last showed.
         */
        protected int position;

        public CommonIDPhotoHolder(View view) {
            super(view);
            view.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            // Returns without opening anything when no list has been set or when the entry at this
            // position is null.
            if (entities == null || entities.get(position) == null) return;
            Intent intent = new Intent(activity, TakePhotoActivity.class);
            // The entity goes into the intent as a Parcelable extra under key_id_photo_entity, so
            // this cast requires IDPhotoEntity to implement Parcelable.
            intent.putExtra("key_id_photo_entity", (Parcelable) entities.get(position));
            TakePhotoActivity.open(activity, intent);
        }
    }

    class CustomAddIDPhotoHolder extends CommonIDPhotoHolder {

        public CustomAddIDPhotoHolder(View itemView) {
            super(itemView);
        }
    }

    class IDPhotoHolder extends CommonIDPhotoHolder {
        private final ImageView mPic;
        private final TextView mType;
        private final TextView mSize;

        public IDPhotoHolder(View itemView) {
            super(itemView);
            mPic = itemView.findViewById(IdRes.id_photo_pic);
            mType = itemView.findViewById(IdRes.id_photo_type);
            mSize = itemView.findViewById(IdRes.id_photo_size);
        }

        public void bind(IDPhotoEntity entity, int pos) {
            position = pos;
            // A null entity only updates the position, and the recycled views keep whatever they
            // last displayed.
            if (entity != null) {
                try {
                    int type = entity.getIdPhotoType();
                    // The stored type is an int compared against enum ordinals, so reordering
                    // IdPhotoType would change which image each stored type shows. A type that
                    // matches none of the branches leaves the image unchanged.
                    if (type == IdPhotoType.COMMON.ordinal()) {
                        mPic.setImageResource(DrawableRes.id_photo_common);
                    } else if (type == IdPhotoType.VISA.ordinal()) {
                        mPic.setImageResource(DrawableRes.id_photo_visa);
                    } else if (type == IdPhotoType.PASSPORT.ordinal()) {
                        mPic.setImageResource(DrawableRes.id_photo_passport);
                    } else if (type == IdPhotoType.ID_CARD.ordinal()) {
                        mPic.setImageResource(DrawableRes.id_photo_id_card);
                    } else if (type == IdPhotoType.SOCIAL.ordinal()) {
                        // Social templates share one type, so the title id string picks the
                        // network icon, with a generic social image as the fallback.
                        if ("idPhotos_social_instagram".equals(entity.getTitleId())) {
                            mPic.setImageResource(DrawableRes.id_photo_instagram);
                        } else if ("idPhotos_social_facebook".equals(entity.getTitleId())) {
                            mPic.setImageResource(DrawableRes.id_photo_facebook);
                        } else if ("idPhotos_social_twitter".equals(entity.getTitleId())) {
                            mPic.setImageResource(DrawableRes.id_photo_twitter);
                        } else if ("idPhotos_social_wechat".equals(entity.getTitleId())) {
                            mPic.setImageResource(DrawableRes.id_photo_wechat);
                        } else if ("idPhotos_social_tiktok".equals(entity.getTitleId())) {
                            mPic.setImageResource(DrawableRes.id_photo_tiktok);
                        } else if ("idPhotos_social_linkedin".equals(entity.getTitleId())) {
                            mPic.setImageResource(DrawableRes.id_photo_linkedin);
                        } else {
                            mPic.setImageResource(DrawableRes.id_photo_social);
                        }
                    } else if (type == IdPhotoType.OTHER.ordinal()) {
                        mPic.setImageResource(DrawableRes.id_photo_other);
                    }
                    mType.setText(PhotoTypeNames.getName(activity, entity.getTitleId()));
                } catch (Exception e) {
                    mType.setText("");
                }
                // TextView marquee scrolling runs only on a selected or focused view, so this lets
                // long names scroll if the layout uses marquee ellipsizing.
                mType.setSelected(true);
                // Size type 0 labels the size in inches and type 1 in millimetres, each passed
                // through SizeConverter.round with one decimal place. Any other value labels it in
                // pixels.
                if (entity.getRequiredSizeType() == 0) {
                    mSize.setText(activity.getString(ResourceIds.id_photo_size_inch, "" + SizeConverter.round(entity.getInchWidth(), 1), "" + SizeConverter.round(entity.getInchHeight(), 1)));
                } else if (entity.getRequiredSizeType() == 1) {
                    mSize.setText(activity.getString(ResourceIds.id_photo_size_mm, "" + SizeConverter.round(entity.getMmWidth(), 1), "" + SizeConverter.round(entity.getMmHeight(), 1)));
                } else {
                    // The int cast drops any fraction, so a pixel width of 600.7 shows as 600.
                    mSize.setText(activity.getString(ResourceIds.id_photo_size_pixel, String.valueOf((int) entity.getPixelWidth()), String.valueOf((int) entity.getPixelHeight())));
                }
            }
        }
    }

    @Override
    public CommonIDPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 gets the custom-add layout, whose holder bindHolder never fills.
        if (viewType == 2) {
            return new CustomAddIDPhotoHolder(activity.getLayoutInflater().inflate(LayoutRes.item_id_photo_custom_add, parent, false));
        }
        return new IDPhotoHolder(activity.getLayoutInflater().inflate(LayoutRes.item_id_photo, parent, false));
    }

    public void setEntities(List<IDPhotoEntity> data) {
        entities = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is returned only while no list is set; once a list is loaded, every row is type
        // 1.
        return entities == null ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder p1, int p2) {
        this.bindHolder((CommonIDPhotoHolder) p1, p2);
    }

    public void bindHolder(CommonIDPhotoHolder holder, int position) {
        if (holder instanceof IDPhotoHolder) {
            ((IDPhotoHolder) holder).bind(entities.get(position), position);
        }
    }
}
