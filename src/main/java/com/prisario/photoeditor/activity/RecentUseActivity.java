/*
 * Shows recently used ID photo entries in a two-column grid and lets the user select and delete
 * them. setupData loads the list from IdPhotoDataProvider on BackgroundExecutor and hands it to
 * `data` on the UI thread. The nested RecentUseAdapter and RecentUseHolder read the activity's
 * `data`, `select` and `selectedData` directly. When the selection changes, rows are rebound with
 * the "check" payload so only their select icons refresh. Deleting runs on the executor, reloads
 * the list, and closes the screen if nothing remains. Back leaves selection mode before it leaves
 * the activity.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.view.recycler.EmptyRecyclerView;

import decoration.SpaceItemDecoration;
import executor.BackgroundExecutor;
import idphoto.AppBusRegistry;
import idphoto.IdPhotoType;
import provider.IdPhotoDataProvider;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentUseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Selection mode flag: refreshCheckState shows the row check icons only while it is true, row
     * taps toggle selection instead of opening an entry, and onBackPressed checks it first.
     */
    private boolean select;
    /**
     * showSelectAllBtn shows the all-select button in place of the activation button and back
     * again.
     */
    private ImageView btnAllSelect, btnActivatedSelect, btnDelete;
    private RecentUseAdapter recentUseAdapter;
    private EmptyRecyclerView recyclerView;
    /**
     * Null until the first query finishes, so getItemCount reports 0 until then; after a delete
     * its contents are replaced in place rather than the reference.
     */
    private List<IDPhotoEntity> data;
    /**
     * Entities checked in selection mode. Comparing its size with data's size decides whether the
     * all-select button is highlighted, and refreshCheckState uses contains, so it relies on
     * IDPhotoEntity equality.
     */
    private List<IDPhotoEntity> selectedData = new ArrayList<>();

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, RecentUseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_recent_use;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = rootView.findViewById(IdRes.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btnAllSelect = rootView.findViewById(IdRes.all_select);
        btnActivatedSelect = rootView.findViewById(IdRes.activated_select);
        btnDelete = rootView.findViewById(IdRes.delete);
        btnAllSelect.setOnClickListener(this);
        btnActivatedSelect.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        recyclerView = rootView.findViewById(IdRes.recycler_view);
        // 8dp spacing between grid cells, converted to pixels for the decoration.
        int imgMargin = DensityUtil.dp2px(this, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(imgMargin));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recentUseAdapter = new RecentUseAdapter(this);
        recyclerView.setAdapter(recentUseAdapter);
        // Runs after the adapter is attached, so the later notifyDataSetChanged reaches it.
        setupData();
    }

    /**
     * Turning selection off clears the selection, un-highlights all-select and shows the
     * activation button again. Turning it on keeps selectedData, so the item added by a long press
     * stays checked. Both directions rebind every row so the check icons show or hide.
     */
    private void setSelect(boolean select) {
        this.select = select;
        if (!select) {
            selectedData.clear();
            btnAllSelect.setSelected(false);
            showSelectAllBtn(false);
        }
        recentUseAdapter.notifyCheckChanged();
    }

    /**
     * The query runs on the executor thread. data is assigned and the adapter is told only after
     * switching back to the UI thread.
     */
    private void setupData() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<IDPhotoEntity> result = IdPhotoDataProvider.getInstance().queryRecentData(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the UI thread so the adapter never reads the list while it
                        // is being swapped.
                        data = result;
                        recentUseAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Visibility only changes when it differs from the requested state.
     */
    private void showDeleteBtn(boolean show) {
        if (show && btnDelete.getVisibility() != View.VISIBLE) {
            btnDelete.setVisibility(View.VISIBLE);
        } else if (!show && btnDelete.getVisibility() == View.VISIBLE) {
            btnDelete.setVisibility(View.GONE);
        }
    }

    private void showSelectAllBtn(boolean show) {
        if (show && btnAllSelect.getVisibility() != View.VISIBLE) {
            btnActivatedSelect.setVisibility(View.GONE);
            btnAllSelect.setVisibility(View.VISIBLE);
        } else if (!show && btnAllSelect.getVisibility() == View.VISIBLE) {
            btnAllSelect.setVisibility(View.GONE);
            btnActivatedSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode back exits that mode and hides delete; only a second back closes the
        // screen.
        if (select) {
            setSelect(false);
            showDeleteBtn(false);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.activated_select) {
            //激活选择
            showSelectAllBtn(true);
            // Entering through the activation button always starts with nothing checked.
            selectedData.clear();
            setSelect(true);
        } else if (v.getId() == IdRes.all_select) {
            // Equal sizes mean everything is checked, so a tap clears all (for example 3 of 3
            // checked becomes 0 of 3). Outside selection mode the first tap only enters the mode
            // with nothing checked, and a second tap checks every entry.
            if (selectedData.size() == data.size()) {
                //取消全选
                selectedData.clear();
                btnAllSelect.setSelected(false);
                showDeleteBtn(false);
                recentUseAdapter.notifyCheckChanged();
            } else {
                if (!select) {
                    selectedData.clear();
                    setSelect(true);
                } else {
                    selectedData.clear();
                    selectedData.addAll(data);
                    btnAllSelect.setSelected(true);
                    showDeleteBtn(true);
                    recentUseAdapter.notifyCheckChanged();
                }
            }
        } else if (v.getId() == IdRes.delete) {
            //删除
            if (selectedData.size() > 0) {
                // Snapshot taken because setSelect(false) below clears selectedData right away on
                // the UI thread, before the background job runs.
                List<IDPhotoEntity> toDelete = new ArrayList<>(selectedData);
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        IdPhotoDataProvider.getInstance().deleteIdPhotos(toDelete);
                        // Re-queried after deleting so the grid shows what the provider now holds
                        // instead of pruning the old list locally.
                        List<IDPhotoEntity> remaining = IdPhotoDataProvider.getInstance().queryRecentData(0);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                data.clear();
                                data.addAll(remaining);
                                // An empty result closes the screen rather than showing an empty
                                // grid.
                                if (data.size() > 0) {
                                    recentUseAdapter.notifyDataSetChanged();
                                } else {
                                    finish();
                                }
                            }
                        });

                        // Called on the executor thread after the UI refresh is posted, so it may
                        // run before that refresh.
                        AppBusRegistry.getInstance().notifyChanged(0);
                    }
                });
                // Selection mode ends immediately, while the deletion is still in progress.
                setSelect(false);
                showDeleteBtn(false);
            }
        }
    }

    public class RecentUseAdapter extends RecyclerView.Adapter<RecentUseHolder> {
        private AppCompatActivity activity;

        public RecentUseAdapter(AppCompatActivity activity) {
            this.activity = activity;
        }


        /**
         * The "check" payload makes bindHolderPartial refresh only the check state of every row
         * instead of fully rebinding it.
         */
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }


        @NonNull
        @Override
        public RecentUseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new RecentUseHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_recent_use, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            if (data == null) {
                return 0;
            } else {
                return data.size();
            }
        }

        public void bindHolder(RecentUseHolder holder, int position) {
            holder.bind(position);
        }

        public void bindHolderPartial(RecentUseHolder holder, int position, List<Object> payloads) {
            // An empty payload list falls through to RecyclerView's default, which calls the
            // two-argument onBindViewHolder for a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecentUseHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecentUseHolder holder, int position, @NonNull List<Object> payloads) {
            bindHolderPartial(holder, position, payloads);
        }
    }


    class RecentUseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView mType;
        private final ImageView mPic;
        private final ImageView ivSelect;
        private final TextView mSize;
        /**
         * Set on each bind; the click handlers and refreshCheckState act on whichever entity was
         * bound last.
         */
        private IDPhotoEntity entity;


        public RecentUseHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(IdRes.iv_select);
            mPic = itemView.findViewById(IdRes.pic);
            mType = itemView.findViewById(IdRes.type);
            mSize = itemView.findViewById(IdRes.size);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            entity = data.get(position);

            if (entity != null) {
                // Any exception from the type or name lookup blanks the type label; an image set
                // before the failure stays.
                try {
                    int type = entity.getIdPhotoType();
                    // The entity stores its type as an int, so it is compared with the enum
                    // ordinals.
                    if (type == IdPhotoType.COMMON.ordinal()) {
                        mPic.setImageResource(DrawableRes.id_photo_common);
                    } else if (type == IdPhotoType.VISA.ordinal()) {
                        mPic.setImageResource(DrawableRes.id_photo_visa);
                    } else if (type == IdPhotoType.PASSPORT.ordinal()) {
                        mPic.setImageResource(DrawableRes.id_photo_passport);
                    } else if (type == IdPhotoType.ID_CARD.ordinal()) {
                        mPic.setImageResource(DrawableRes.id_photo_id_card);
                    } else if (type == IdPhotoType.SOCIAL.ordinal()) {

                        // Social entries choose a brand icon from their title id, and any other id
                        // falls back to the generic social icon.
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

                    mType.setText(PhotoTypeNames.getName(RecentUseActivity.this, entity.getTitleId()));
                } catch (Exception e) {
                    mType.setText("");
                }
                // Marks the label selected, the state a TextView needs before it will
                // marquee-scroll.
                mType.setSelected(true);

                // Size type 0 shows inches and 1 shows millimetres, both passed through
                // SizeConverter.round with 1; any other type shows pixels cast to int, so 413.9 is
                // shown as 413.
                if (entity.getRequiredSizeType() == 0) {
                    mSize.setText(getString(ResourceIds.size_inch,
                            SizeConverter.round(entity.getInchWidth(), 1) + "", SizeConverter.round(entity.getInchHeight(), 1) + ""));
                } else if (entity.getRequiredSizeType() == 1) {
                    mSize.setText(getString(ResourceIds.size_mm, SizeConverter.round(entity.getMmWidth(), 1) + "", SizeConverter.round(entity.getMmHeight(), 1) + ""));
                } else {
                    mSize.setText(getString(ResourceIds.size_px, String.valueOf((int) entity.getPixelWidth()), String.valueOf((int) entity.getPixelHeight())));
                }
            }

            // Runs even when the entity is null, so a recycled row still gets its check state
            // refreshed.
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // In selection mode a tap toggles this entry, then re-derives the all-select
            // highlight. For example, with 4 entries and 3 checked, checking the fourth makes the
            // sizes equal and highlights it.
            if (select) {
                if (ivSelect.isSelected()) {
                    //取消选择
                    selectedData.remove(entity);
                    if (selectedData.size() == data.size()) {
                        btnAllSelect.setSelected(true);
                    } else {
                        btnAllSelect.setSelected(false);
                    }
                } else {
                    //选择
                    selectedData.add(entity);

                    if (selectedData.size() == data.size()) {
                        btnAllSelect.setSelected(true);
                    } else {
                        btnAllSelect.setSelected(false);
                    }
                }
                // Delete is shown only while at least one entry is checked.
                showDeleteBtn(selectedData.size() > 0 ? true : false);
                // Rebinds just this row with the "check" payload.
                recentUseAdapter.notifyItemChanged(getAdapterPosition(), "check");
            } else {
                // Outside selection mode a tap opens TakePhotoActivity with this entity under
                // "key_id_photo_entity".
                if (entity != null) {
                    Intent intent = new Intent(RecentUseActivity.this, TakePhotoActivity.class);
                    intent.putExtra("key_id_photo_entity", entity);
                    TakePhotoActivity.open(RecentUseActivity.this, intent);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press enters selection mode with this entry already checked. Returning true
            // consumes the event, so no click follows.
            if (!select) {
                selectedData.add(entity);

                // With a single entry in the list, that one long press already highlights
                // all-select.
                if (selectedData.size() == data.size()) {
                    btnAllSelect.setSelected(true);
                } else {
                    btnAllSelect.setSelected(false);
                }

                // setSelect(true) does not clear selectedData, so the entry added above stays
                // checked.
                setSelect(true);
                showSelectAllBtn(true);
                showDeleteBtn(true);
            }
            return true;
        }

        /**
         * The position is not used; the check state comes from the entity stored by the last bind.
         */
        public void refreshCheckState(int position) {
            ivSelect.setVisibility(select ? View.VISIBLE : View.GONE);
            boolean check = selectedData.contains(entity);
            ivSelect.setSelected(check);
        }
    }
}
