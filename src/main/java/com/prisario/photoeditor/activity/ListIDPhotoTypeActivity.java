/*
 * Shows the ID photo sizes of one IdPhotoType as a two-column grid and opens TakePhotoActivity for
 * the tapped size. The type name arrives in the key_id_photo_type extra set by open. bindView sets
 * the toolbar title from it, and setupData fetches that type's list from IdPhotoManager on a
 * background thread. It stores the list in data and refreshes the adapter on the UI thread.
 * PhotoTypeAdapter and its inner view holders read data directly, so the grid stays empty until
 * that list arrives.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import idphoto.IdPhotoManager;
import idphoto.IdPhotoType;
import executor.BackgroundExecutor;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.view.recycler.EmptyRecyclerView;
import decoration.SpaceItemDecoration;
import com.lb.library.DensityUtil;

import java.util.List;
import java.util.Map;

public class ListIDPhotoTypeActivity extends BaseActivity implements View.OnClickListener{

    private PhotoTypeAdapter adapter;
    private IdPhotoType idPhotoType;
    private EmptyRecyclerView recyclerView;
    private List<IDPhotoEntity> data;


    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_list_id_photo_type;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
         // Without a type name the method returns before setting up the toolbar or the grid,
         // leaving the layout as inflated. A name that is not an IdPhotoType constant makes
         // valueOf throw IllegalArgumentException.
         String idPhotoTypeName = getIntent().getStringExtra("key_id_photo_type");
         if(TextUtils.isEmpty(idPhotoTypeName)){
             return ;
         }
         idPhotoType = IdPhotoType.valueOf(idPhotoTypeName);

        Toolbar toolbar = view.findViewById(IdRes.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A type with no branch here keeps the toolbar's existing title.
        if(idPhotoType == IdPhotoType.VISA){
            toolbar.setTitle(ResourceIds.type_visa);
        }else if(idPhotoType == IdPhotoType.PASSPORT){
            toolbar.setTitle(ResourceIds.type_passport);
        }else if(idPhotoType == IdPhotoType.ID_CARD){
            toolbar.setTitle(ResourceIds.La);
        }else if(idPhotoType == IdPhotoType.OTHER){
            toolbar.setTitle(ResourceIds.type_other);
        }else if(idPhotoType == IdPhotoType.COMMON){
            toolbar.setTitle(ResourceIds.type_common);
        }else if(idPhotoType == IdPhotoType.SOCIAL){
            toolbar.setTitle(ResourceIds.type_social);
        }

        recyclerView = view.findViewById(IdRes.O5);
        int space = DensityUtil.dp2px(this, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PhotoTypeAdapter(this);
        recyclerView.setAdapter(adapter);
        setupData();

    }

    private void setupData() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; a type missing from the map leaves data null, which
                // getItemCount reports as 0 rows.
                Map<IdPhotoType, ? extends List<IDPhotoEntity>> allIdPhotoMap = IdPhotoManager.getInstance().getTypeMap();
                List<IDPhotoEntity> idPhotoEntities = allIdPhotoMap.get(idPhotoType);
                data = idPhotoEntities;
                // The adapter is told about the new list only on the UI thread, after data has
                // been assigned.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public static void open(Activity ac, String idPhotoType){
        Intent intent = new Intent(ac, ListIDPhotoTypeActivity.class);
        intent.putExtra("key_id_photo_type", idPhotoType);
        ac.startActivity(intent);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Takes its rows from the enclosing activity's data field rather than holding its own list, so
     * assigning data and notifying is all a refresh needs.
     */
    public class PhotoTypeAdapter extends RecyclerView.Adapter {

        private AppCompatActivity activity;


        public PhotoTypeAdapter(AppCompatActivity activity){
            this.activity = activity;
        }

        public void bindItem(ListIDPhotoViewHolder holder, int position) {
            holder.bind(position);
        }

        public void bindItemWithPayloads(ListIDPhotoViewHolder holder, int position, List payloads) {
            // An empty payload list goes to the base class, which falls back to the full
            // two-argument bind. Any payload only calls refreshCheckState for that row.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.refreshCheckState(position);
        }

        @Override
        public ListIDPhotoViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            // Inflates with the grid as parent but without attaching, so the grid's layout params
            // apply and the RecyclerView adds the view itself.
            return new ListIDPhotoViewHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_list_id_photo_type, arg0, false));
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ListIDPhotoViewHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindItemWithPayloads((ListIDPhotoViewHolder) holder, position, payloads);
        }
    }


    /**
     * Inner rather than static, so it can read data, call getString and use the activity as the
     * Intent source. It remembers the entity it last bound so that a click opens that entry.
     */
    class ListIDPhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final ImageView mPic;
        private final TextView mType;
        private final TextView mSize;

        private IDPhotoEntity entity;

        public ListIDPhotoViewHolder(View view) {
            super(view);
            mPic = view.findViewById(IdRes.type_pic);
            mType = view.findViewById(IdRes.type_title);
            mSize = view.findViewById(IdRes.type_size_text);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            entity = data.get(position);
            // A null list entry binds no text or image and leaves entity null, which the click
            // handler then ignores.
            if(entity != null){
                try{
                    // The stored type is an ordinal, so it is compared with each constant's
                    // ordinal; reordering the IdPhotoType constants would change which picture an
                    // entry gets.
                    int ordinal = entity.getIdPhotoType();
                    if(ordinal == IdPhotoType.COMMON.ordinal()){
                        mPic.setImageResource(DrawableRes.id_photo_common);
                    }else if(ordinal == IdPhotoType.VISA.ordinal()){
                        mPic.setImageResource((DrawableRes.id_photo_visa));
                    }else if(ordinal == IdPhotoType.PASSPORT.ordinal()){
                        mPic.setImageResource(DrawableRes.id_photo_passport);
                    }else if(ordinal == IdPhotoType.ID_CARD.ordinal()){
                        mPic.setImageResource((DrawableRes.id_photo_id_card));
                    }else if(ordinal == IdPhotoType.SOCIAL.ordinal()){
                        // Social entries pick a network icon by their exact title id and fall back
                        // to a generic social picture.
                        if("idPhotos_social_instagram".equals(entity.getTitleId())){
                            mPic.setImageResource((DrawableRes.id_photo_instagram));
                        }else if("idPhotos_social_facebook".equals(entity.getTitleId())){
                            mPic.setImageResource((DrawableRes.id_photo_facebook));
                        }else if("idPhotos_social_twitter".equals(entity.getTitleId())){
                            mPic.setImageResource((DrawableRes.id_photo_twitter));
                        }else if("idPhotos_social_wechat".equals(entity.getTitleId())){
                            mPic.setImageResource((DrawableRes.id_photo_wechat));
                        }else if("idPhotos_social_tiktok".equals(entity.getTitleId())){
                            mPic.setImageResource((DrawableRes.id_photo_tiktok));
                        }else if("idPhotos_social_linkedin".equals(entity.getTitleId())){
                            mPic.setImageResource((DrawableRes.id_photo_linkedin));
                        }else{
                            mPic.setImageResource((DrawableRes.id_photo_social));
                        }
                    }else if(ordinal == IdPhotoType.OTHER.ordinal()){
                        mPic.setImageResource((DrawableRes.id_photo_other));
                    }
                    mType.setText(PhotoTypeNames.getName(ListIDPhotoTypeActivity.this, entity.getTitleId()));
                }catch (Exception e){
                    mType.setText("");
                }

                // Marquee scrolling, if the layout enables it, only runs while the TextView is
                // selected.
                mType.setSelected(true);
                // 0: inch, 1: millimetre, otherwise pixels
                if(entity.getRequiredSizeType() == 0){
                    mSize.setText(getString(ResourceIds.size_format_inch, "" + SizeConverter.round(entity.getInchWidth(), 1),
                            "" + SizeConverter.round(entity.getInchHeight(), 1)));
                }else if(entity.getRequiredSizeType() == 1){
                    mSize.setText(getString(ResourceIds.size_format_mm, "" + SizeConverter.round(entity.getMmWidth(), 1),
                            "" + SizeConverter.round(entity.getMmHeight(), 1)));
                }else{
                    // Pixel sizes are cast to int, dropping any fraction, so 600.7 by 800.2 shows
                    // as 600 and 800.
                    mSize.setText(getString(ResourceIds.size_format_pixel, String.valueOf((int) entity.getPixelWidth()), String.valueOf((int) entity.getPixelHeight())));
                }

            }

            refreshCheckState(position);
        }

        public void refreshCheckState(int position) {
        }

        @Override
        public void onClick(View v) {
            // entity is the last item bound to this holder, so the click opens what the row
            // currently shows.
            if(entity != null){
                Intent intent = new Intent(ListIDPhotoTypeActivity.this, TakePhotoActivity.class);
                // The entity travels as an Intent extra, so IDPhotoEntity must be a type an Intent
                // can carry, such as Serializable or Parcelable.
                intent.putExtra("key_id_photo_entity", entity);
                TakePhotoActivity.open(ListIDPhotoTypeActivity.this, intent);
            }
        }
    }
}
