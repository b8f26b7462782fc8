/*
 * Lists ID photo types, one row per IDPhotoEntity with a type icon, a localized title and the
 * required size. The constructor sets up a vertical RecyclerView, adds divider lines and attaches
 * this adapter to it. The mode argument picks between two row layouts, and only mode 0 looks up
 * and maintains a check mark. The listener owns the selection as a list position. A tap on a row
 * whose title id differs from the selected entity's reports that row through onSelect and then
 * rebinds every row with a "check" payload; a tap on the type that is already selected does
 * nothing.
 */
package com.prisario.photoeditor.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.lb.library.ActivityUtil;
import com.lb.library.ApplicationHolder;
import com.lb.library.DensityUtil;
import com.lb.library.OpenPrintTask;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import decoration.DividerDecoration;

import java.util.List;

public class CropTypeAdapter extends RecyclerView.Adapter {

    private List items;
    private TypeSelectListener listener;
    private AppCompatActivity activity;
    /**
     * 0 picks the row layout with a check mark; any other value picks the alternate layout without
     * one.
     */
    private int mode;

    public CropTypeAdapter(AppCompatActivity activity, RecyclerView rcView, TypeSelectListener listener, int mode) {
        this.activity = activity;
        this.listener = listener;
        this.mode = mode;
        rcView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Divider 1dp thick; 48dp goes in the fourth argument and 0 in the fifth, and the two swap
        // when the application runs right to left, so the inset follows the text direction.
        rcView.addItemDecoration(new DividerDecoration(activity,
                DividerItemDecoration.VERTICAL,
                DensityUtil.dp2px(activity, 1.0F),
                ActivityUtil.isRtl(ApplicationHolder.getInstance().getApplication()) ? 0 : DensityUtil.dp2px(activity, 48.0F),
                ActivityUtil.isRtl(ApplicationHolder.getInstance().getApplication()) ? DensityUtil.dp2px(activity, 48.0F) : 0,
                activity.getResources().getColor(ColorRes.A)));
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
    public CropTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CropTypeHolder(LayoutInflater.from(activity).inflate(mode == 0 ? LayoutRes.H : LayoutRes.I, parent, false));
    }

    public void bindItem(CropTypeHolder holder, int position) {
        holder.bind(position, items == null ? null : (IDPhotoEntity) items.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CropTypeHolder) holder, position);
    }

    /**
     * Without a payload this becomes a full bind, because the base class forwards to the
     * two-argument onBindViewHolder; with the "check" payload only the check mark is refreshed.
     */
    public void partialBind(CropTypeHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshCheckedState(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        partialBind((CropTypeHolder) holder, position, payloads);
    }

    class CropTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIcon;
        private TextView mType;
        private TextView mSize;
        private ImageView mCheckBtn;
        private IDPhotoEntity entry;

        public CropTypeHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(IdRes.U3);
            mType = itemView.findViewById(IdRes.type_title);
            mSize = itemView.findViewById(IdRes.type_size_text);
            // In other modes the check view is never looked up and stays null.
            if (mode == 0) {
                mCheckBtn = itemView.findViewById(IdRes.iv_check);
            }
            itemView.setOnClickListener(this);
        }

        public void bind(int position, IDPhotoEntity entry) {
            this.entry = entry;
            if (entry != null) {
                try {
                    // Types are stored as ints and matched against IdPhotoType ordinals; a value
                    // matching none of the branches sets no icon in this bind.
                    if (entry.getIdPhotoType() == idphoto.IdPhotoType.COMMON.ordinal()) {
                        mIcon.setImageResource(DrawableRes.id_photo_common);
                    } else if (entry.getIdPhotoType() == idphoto.IdPhotoType.VISA.ordinal()) {
                        mIcon.setImageResource(DrawableRes.id_photo_visa);
                    } else if (entry.getIdPhotoType() == idphoto.IdPhotoType.PASSPORT.ordinal()) {
                        mIcon.setImageResource(DrawableRes.id_photo_passport);
                    } else if (entry.getIdPhotoType() == idphoto.IdPhotoType.ID_CARD.ordinal()) {
                        mIcon.setImageResource(DrawableRes.id_photo_id_card);
                    } else if(entry.getIdPhotoType() == idphoto.IdPhotoType.SOCIAL.ordinal()){
                        // Social entries are told apart by title id, with the generic social icon
                        // for titles not listed.
                        if ("idPhotos_social_instagram".equals(entry.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_instagram);
                        }else if ("idPhotos_social_facebook".equals(entry.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_facebook);
                        }else if ("idPhotos_social_twitter".equals(entry.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_twitter);
                        }else if ("idPhotos_social_wechat".equals(entry.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_wechat);
                        }else if ("idPhotos_social_tiktok".equals(entry.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_tiktok);
                        }else if ("idPhotos_social_linkedin".equals(entry.getTitleId())){
                            mIcon.setImageResource(DrawableRes.id_photo_linkedin);
                        }else {
                            mIcon.setImageResource(DrawableRes.id_photo_social);
                        }
                    } else if (entry.getIdPhotoType() == idphoto.IdPhotoType.OTHER.ordinal()){
                        mIcon.setImageResource(DrawableRes.id_photo_other);
                    }
                    mType.setText(PhotoTypeNames.getName(activity, entry.getTitleId()));
                } catch (Exception e) {
                    mType.setText("");
                }
                // 0 means inches and 1 means millimetres, each given to SizeConverter.round with
                // one decimal; otherwise pixel sizes go through Math.round, so 600.4 by 600.5
                // shows as 600 by 601.
                if (entry.getRequiredSizeType() == 0) {
                    mSize.setText(activity.getString(ResourceIds.size_format_inch, ""+SizeConverter.round(entry.getInchWidth(),1), ""+SizeConverter.round(entry.getInchHeight(),1)));

                } else if (entry.getRequiredSizeType() == 1) {
                    mSize.setText(activity.getString(ResourceIds.size_format_mm, ""+SizeConverter.round(entry.getMmWidth(),1), ""+SizeConverter.round(entry.getMmHeight(),1)));
                } else {
                    mSize.setText(activity.getString(ResourceIds.size_format_pixel, ""+Math.round(entry.getPixelWidth()), ""+Math.round(entry.getPixelHeight())));
                }
            }
            refreshCheckedState(position);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The bounds check keeps an out-of-range selection index from reaching items.get;
                // in that case the tap always goes through to the listener.
                if (listener.getSelectPosition() >= 0 && listener.getSelectPosition() < items.size()){
                    IDPhotoEntity entity = (IDPhotoEntity) items.get(listener.getSelectPosition());
                    if (entity != null){
                        // A tap on the type that is already selected, matched by title id through
                        // OpenPrintTask.isEqual rather than by position, returns without calling
                        // the listener or refreshing rows.
                        if (OpenPrintTask.isEqual(entity.getTitleId(), entry.getTitleId())){
                            return;
                        }
                    }
                }
                // The current adapter position is reported, which can differ from the position the
                // row was last bound with.
                int position = getAdapterPosition();
                listener.onSelect(position, entry);
                refreshChecked();
            }
        }

        public void refreshCheckedState(int position) {
            // Both guards are needed: outside mode 0 the check view is null, and without a
            // listener there is no selection to compare.
            if (mode == 0 && listener != null) {
                mCheckBtn.setSelected(listener.getSelectPosition() == position);
            }
        }
    }

    public static interface TypeSelectListener {

        void onSelect(int position, IDPhotoEntity entry);

        int getSelectPosition();

    }
}
