/*
 * Shows a vertical list of ID-photo size types, either a general list or a list of recent choices,
 * with native ad rows mixed in at fixed positions. Entities arrive through the arguments Bundle
 * built by create and are copied into mData in onBindView. They reach the adapter only in
 * onResume, guarded by isDataFilled, or directly through setData while the fragment is resumed.
 * NativeListAdHelper translates between adapter positions and data positions, so its ad indexes
 * are recomputed whenever the number of entities changes. Taps open TakePhotoFragment, and in the
 * recent list a delete button removes an entry from storage on a background thread and from the
 * visible list at once.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import bus.EventSubscribe;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.TakePhotoFragment;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.NativeListAdHelper;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.utils.CollectionUtils;
import com.lb.library.LogConfig;

import billing.BillingStateEvent;

import config.AppConfig;

import events.RecentDataChangedEvent;

import executor.BackgroundExecutor;

import idphoto.AppBusRegistry;
import idphoto.IdPhotoType;

import provider.IdPhotoDataProvider;

import listener.AttachmentItemClickListener;

import task.TaskRunner.NamedRunnable;

import java.util.ArrayList;
import java.util.List;

public class TypePagerFragment extends BaseFragment {
    private static final String TAG = "TypePagerFragment";
    private static final String KEY_ID_PHOTO_ENTITIES = "key_id_photo_entities";
    private static final String KEY_IS_RECENT_PAGER = "key_is_recent_pager";

    /**
     * View type for entity rows; ad rows use 5000 instead.
     */
    private final static int TYPE_NORMAL = 0;
    /**
     * Entities this fragment shows, filled from arguments or from setData and pushed to the
     * adapter on resume.
     */
    private final List<IDPhotoEntity> mData = new ArrayList<>();
    /**
     * Used only by the non-recent list's TypeListHolder rows.
     */
    private final AttachmentItemClickListener mOnItemClickListener = new AttachmentItemClickListener() {
        @Override
        public void onItemClick(Object item, View view, int position) {
            openPhotoEditor((IDPhotoEntity) item, view, position);
        }

        // Ignores view and position. It hands AdManager a callback that opens the editor fragment
        // for the tapped entity.
        public void openPhotoEditor(final IDPhotoEntity entity, View view, int position) {
            AdManager.showFeatureInterstitial(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    mActivity.startFragment(TakePhotoFragment.create(entity));
                }
            });
        }
    };
    /**
     * Set in onAttach; the cast there requires the host to be a MainActivity.
     */
    private MainActivity mActivity;
    private TypeListAdapter mAdapter;
    private boolean mIsRecentPager;
    private NativeListAdHelper mNativeListAdHelper;
    /**
     * True once mData has been pushed to the adapter for the current view. onDestroyView and a
     * non-resumed setData reset it so the next onResume pushes again.
     */
    private boolean isDataFilled = false;

    /**
     * The list is stored as a Parcelable array list, so IDPhotoEntity must be Parcelable, and
     * onBindView reads it back under the same key.
     */
    public static TypePagerFragment create(boolean isRecentPager, ArrayList<IDPhotoEntity> entities) {
        TypePagerFragment fragment = new TypePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_ID_PHOTO_ENTITIES, entities);
        bundle.putBoolean(KEY_IS_RECENT_PAGER, isRecentPager);
        fragment.setArguments(bundle);
        return fragment;
    }

    // list positions at which native ads are inserted
    private int[] getNativeIndexArray(List<IDPhotoEntity> elements) {
        // Example: 0 or 1 entities give {1}, 5 entities give {2}, and 8 or more give {2, 9}.
        if (CollectionUtils.sizeOf(elements) < 8) {
            if (CollectionUtils.sizeOf(elements) < 2) {
                return new int[]{1};
            } else {
                return new int[]{2};
            }
        } else {
            return new int[]{2, 9};
        }
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutRes.fragment_type_pager;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle saveInstanceState) {
        // Without arguments, mData keeps its contents and mIsRecentPager stays false.
        if (getArguments() != null) {
            mIsRecentPager = getArguments().getBoolean(KEY_IS_RECENT_PAGER);
            ArrayList<IDPhotoEntity> entities = getArguments().getParcelableArrayList(KEY_ID_PHOTO_ENTITIES);
            if (entities != null) {
                mData.clear();
                mData.addAll(entities);
            }
        }
        // The helper must exist before the adapter, because every count, view type and position
        // lookup in TypeListAdapter goes through it.
        mNativeListAdHelper = new NativeListAdHelper(mActivity, getNativeIndexArray(mData));
        mNativeListAdHelper.loadAd(AppConfig.DEFAULT);

        RecyclerView mRecyclerView = rootView.findViewById(IdRes.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // The adapter starts empty here; onResume fills it from mData.
        mRecyclerView.setAdapter(mAdapter = new TypeListAdapter());
    }

    @Override
    public void onDestroyView() {
        // Cleared so that a recreated view is refilled on its first onResume.
        isDataFilled = false;
        if (mNativeListAdHelper != null) {
            mNativeListAdHelper.release();
        }
        super.onDestroyView();
    }

    /**
     * Always updates mData and the ad indexes, since getItemCount depends on them. The adapter is
     * replaced immediately only while resumed; otherwise the flag reset defers that to onResume.
     */
    private void setData(List<IDPhotoEntity> list) {
        mData.clear();
        mData.addAll(list);
        mNativeListAdHelper.setAdIndexes(getNativeIndexArray(mData));
        if (mResumed) {
            if (mAdapter != null) {
                mAdapter.replaceItems(list);
            }
        } else {
            isDataFilled = false;
        }
    }

    @EventSubscribe
    public void onRecentDataChanged(RecentDataChangedEvent event) {
        // Only the recent pager reloads, taking its data from the host activity.
        if (mIsRecentPager) {
            setData(mActivity.getRecentData());
        }
    }

    @EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // The work is deferred through runAfterResumed. It reloads the ad and redraws every row so
        // ad rows reflect the new billing state.
        runAfterResumed(new NamedRunnable("AllTypeFragment") {
            @Override
            public void run() {
                if (mNativeListAdHelper != null) {
                    mNativeListAdHelper.loadAd(AppConfig.DEFAULT);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide is shown at most once: the setting is cleared right after showing it.
        if (mIsRecentPager && PhotoSettings.getInstance().isShowDeleteRecentGuide()) {
            LottieAnimationView guideView = (LottieAnimationView) mActivity.getLayoutInflater().inflate(LayoutRes.layout_recent_guide, null);
            mActivity.showGuideView(guideView);
            PhotoSettings.getInstance().setShowDeleteRecentGuide(false);
        }
        // onBindView runs before onResume, so mAdapter is non-null here.
        if (!isDataFilled) {
            isDataFilled = true;
            mAdapter.replaceItems(mData);
        }
    }

    private class TypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<IDPhotoEntity> items = new ArrayList<>();

        /**
         * Copies the entries into the adapter's own list. The caller's list is not kept, so later
         * changes to it are not seen until the next call.
         */
        public void replaceItems(List<?> newItems) {
            items.clear();
            items.addAll((List<IDPhotoEntity>) newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The total includes ad rows. Example: 5 entities with ad index {2} would give 6 rows
            // if the helper adds one row per index.
            return mNativeListAdHelper.countWithAds(CollectionUtils.sizeOf(items));
        }

        @Override
        public int getItemViewType(int position) {
            // 5000 marks a native ad item
            if (mNativeListAdHelper.isAdPosition(position)) {
                return 5000;
            }
            return TYPE_NORMAL;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Ad rows have nothing to bind here; their view comes from inflateAdView in
            // onCreateViewHolder.
            if (holder.getItemViewType() == 5000) {
                return;
            }
            // The holder class matches the branch in onCreateViewHolder because both read
            // mIsRecentPager. The adapter position is mapped to a data index so ad rows are
            // skipped.
            if (mIsRecentPager) {
                ((TypeRecentListHolder) holder).bind(items.get(mNativeListAdHelper.toDataPosition(position)));
            } else {
                ((TypeListHolder) holder).bind(items.get(mNativeListAdHelper.toDataPosition(position)));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload means a full rebind, which super routes to the two-argument
            // onBindViewHolder. Any payload only refreshes check state. This branch casts without
            // checking for ad rows, so payload notifications must target entity rows only.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (mIsRecentPager) {
                    ((TypeRecentListHolder) holder).refreshCheckState();
                } else {
                    ((TypeListHolder) holder).refreshCheckState();
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 5000) {
                return new NativeListAdHelper.AdViewHolder(mNativeListAdHelper.inflateAdView(LayoutRes.layout_native_ad_item));
            }
            if (mIsRecentPager) {
                return new TypeRecentListHolder(mActivity.getLayoutInflater().inflate(LayoutRes.item_type_recent_list, parent, false));
            } else {
                return new TypeListHolder(mActivity.getLayoutInflater().inflate(LayoutRes.item_type_list, parent, false), mOnItemClickListener);
            }
        }
    }

    /**
     * Unlike TypeListHolder, only the delete icon and the content area take clicks, and the
     * content tap opens the editor directly instead of going through AdManager.
     */
    private class TypeRecentListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView pic;
        private TextView title;
        private TextView sizeText;
        private TextView sizePixel;
        private ImageView delete;

        private IDPhotoEntity idPhotoEntity;

        public TypeRecentListHolder(View view) {
            super(view);
            pic = view.findViewById(IdRes.type_pic);
            title = view.findViewById(IdRes.type_title);
            sizeText = view.findViewById(IdRes.type_size_text);
            sizePixel = view.findViewById(IdRes.type_size_pixel);
            delete = view.findViewById(IdRes.type_delete);
            delete.setOnClickListener(this);
            view.findViewById(IdRes.type_content).setOnClickListener(this);
        }

        /**
         * Mirrors TypeListHolder.bind, but resolves names and strings through mActivity.
         */
        public void bind(IDPhotoEntity idPhotoEntity) {
            this.idPhotoEntity = idPhotoEntity;
            if (idPhotoEntity != null) {
                try {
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
                    title.setText(PhotoTypeNames.getName(mActivity, idPhotoEntity.getTitleId()));
                } catch (Exception e) {
                    title.setText("");
                }

                int width = 0;
                int height = 0;
                if (idPhotoEntity.getRequiredSizeType() == 0) {
                    sizeText.setText(mActivity.getString(ResourceIds.size_format_inch,
                            "" + SizeConverter.round(idPhotoEntity.getInchWidth(), 1),
                            "" + SizeConverter.round(idPhotoEntity.getInchHeight(), 1)));
                    width = (int) SizeConverter.inchToPixel(idPhotoEntity.getInchWidth(), idPhotoEntity.getDpi());
                    height = (int) SizeConverter.inchToPixel(idPhotoEntity.getInchHeight(), idPhotoEntity.getDpi());
                } else if (idPhotoEntity.getRequiredSizeType() == 1) {
                    sizeText.setText(mActivity.getString(ResourceIds.size_format_mm,
                            "" + SizeConverter.round(idPhotoEntity.getMmWidth(), 1),
                            "" + SizeConverter.round(idPhotoEntity.getMmHeight(), 1)));
                    width = (int) SizeConverter.mmToPixel(idPhotoEntity.getMmWidth(), idPhotoEntity.getDpi());
                    height = (int) SizeConverter.mmToPixel(idPhotoEntity.getMmHeight(), idPhotoEntity.getDpi());
                } else {
                    width = (int) SizeConverter.round(idPhotoEntity.getPixelWidth(), 0);
                    height = (int) SizeConverter.round(idPhotoEntity.getPixelHeight(), 0);
                    sizeText.setText(mActivity.getString(ResourceIds.size_format_mm,
                            "" + SizeConverter.pixelToMm(width, idPhotoEntity.getDpi()),
                            "" + SizeConverter.pixelToMm(height, idPhotoEntity.getDpi())));
                }
                sizePixel.setText(mActivity.getString(ResourceIds.size_format_pixel, "" + width,
                        "" + height));
            }
            refreshCheckState();
        }

        public void refreshCheckState() {
        }

        @Override
        public void onClick(View v) {
            // Storage deletion runs on a background executor while the list is updated immediately
            // on this thread, so the row disappears before the delete finishes.
            if (v.getId() == IdRes.type_delete) {
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        IdPhotoDataProvider.getInstance().delete(idPhotoEntity);
                    }
                });
                try {
                    // Converts the adapter position, which counts ad rows, to an index in the
                    // adapter's own items.
                    int position = mNativeListAdHelper.toDataPosition(getAdapterPosition());
                    mAdapter.items.remove(position);
                    // Ad indexes are recomputed from the shrunken list; for example, going from 8
                    // entities to 7 changes {2, 9} to {2}.
                    mNativeListAdHelper.setAdIndexes(getNativeIndexArray(mAdapter.items));
                    // When the last item is removed, the list is not redrawn; instead the app bus
                    // is notified with 0.
                    if (!mAdapter.items.isEmpty()) {
                        mAdapter.notifyDataSetChanged();

                    } else {
                        AppBusRegistry.getInstance().notifyChanged(0);
                    }

                } catch (Exception e) {
                    // A failure here, such as an out-of-range index, is only logged and the list
                    // is left as it was.
                    LogConfig.error(TAG, e);
                }
            } else if (v.getId() == IdRes.type_content) {
                mActivity.startFragment(TakePhotoFragment.create(idPhotoEntity));
            }
        }
    }
}
