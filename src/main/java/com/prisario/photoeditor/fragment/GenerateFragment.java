/*
 * Shows ID photo templates as tabs, with the host activity's country or region label above them.
 * loadDataInBackgroundThread gathers the recent-use list and the per-type map into a LoadedData.
 * onDataLoaded turns them into a TreeMap of tab lists and, when the set of tabs changes, builds a
 * new ViewPager2 adapter and tab strip. A country change clears that map and reloads so every tab
 * is rebuilt. A recent-use callback also reloads, and onDataLoaded then adds or drops the recent
 * tab or just posts a refresh event. The fragment is registered for those callbacks from
 * onViewCreated until onDestroyView.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import bus.EventSubscribe;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.SelectCountryActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.pager.TypePagerFragment;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.view.viewpager.TabViewPagerLinker;
import com.prisario.photoeditor.utils.CollectionUtils;
import com.lb.library.SystemBarUtil;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import bus.AppBus;

import events.CountryRegionChangedEvent;
import events.RecentDataChangedEvent;

import idphoto.AppBusRegistry;
import idphoto.IdPhotoManager;
import idphoto.IdPhotoType;

import provider.IdPhotoDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GenerateFragment extends BaseFragment implements AppBusRegistry.RecentUseDataListener, View.OnClickListener {
    private static final String TAG = "GenerateFragment";
    /*获取最近使用的数据*/
    private final static int RECENT_ID_PHOTO_KEY = -1;
    /**
     * Both special keys are negative, and type ordinals are never negative, so the TreeMap sorts
     * "all" (-2) first and "recent" (-1) second. That puts the All tab at position 0 and, when
     * present, the Recent tab at position 1.
     */
    private final static int ALL_ID_PHOTO_KEY = -2; //获取所有的证件照
    /**
     * Tab order follows this map's ascending key order. An empty map tells onDataLoaded to rebuild
     * every category, which is why onCountryRegionChanged clears it.
     */
    private final Map<Integer, ArrayList<IDPhotoEntity>> mIDPhotoTypeMap = new TreeMap<>();
    /**
     * Assigned in onAttach and used for strings, recent data and navigation, so it is only valid
     * after attachment.
     */
    private MainActivity mActivity;

    private TextView mCountryRegion;

    private TabLayout mTabLayout;
    private ViewPager2 mViewPager;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mActivity = (MainActivity) activity;
    }

    @Override
    public boolean onBack() {
        // Closes this screen by asking the host activity to remove it.
        mActivity.removeFragment(this);
        return true;
    }

    /**
     * Maps a tab key to its label: the five known type ordinals, then the two negative keys, with
     * any other ordinal falling back to the "other" string. For example, -2 gives type_all.
     */
    private String getTypeTitle(int type) {
        String title;
        if (IdPhotoType.COMMON.ordinal() == type) {
            title = mActivity.getString(ResourceIds.type_common);
        } else if (IdPhotoType.VISA.ordinal() == type) {
            title = mActivity.getString(ResourceIds.type_visa);
        } else if (IdPhotoType.PASSPORT.ordinal() == type) {
            title = mActivity.getString(ResourceIds.type_passport);
        } else if (IdPhotoType.ID_CARD.ordinal() == type) {
            title = mActivity.getString(ResourceIds.type_id_card);
        } else if (IdPhotoType.SOCIAL.ordinal() == type) {
            title = mActivity.getString(ResourceIds.type_social);
        } else if (RECENT_ID_PHOTO_KEY == type) {
            title = mActivity.getString(ResourceIds.type_recent);
        } else if (ALL_ID_PHOTO_KEY == type) {
            title = mActivity.getString(ResourceIds.type_all);
        } else {
            title = mActivity.getString(ResourceIds.type_other);
        }
        return title;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutRes.fragment_generate;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        // Packs both inputs into one object so that onDataLoaded receives them together. The
        // incoming argument is not used.
        final LoadedData loadedData = new LoadedData();
        loadedData.setRecentData(IdPhotoDataProvider.getInstance().queryRecentData(0)); //最近使用
        loadedData.setTypeMap(IdPhotoManager.getInstance().getTypeMap());
        return loadedData;
    }


    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onBindView(view, inflater, savedInstanceState);
        if (view == null) return;

        view.findViewById(IdRes.back).setOnClickListener(this);
        view.findViewById(IdRes.search).setOnClickListener(this);

        // Tapping the country label opens the country picker through onClick.
        view.findViewById(IdRes.country_region).setOnClickListener(this);
        mCountryRegion = view.findViewById(IdRes.country_region);
        String catchCountry = PhotoSettings.getInstance().getIdPhotoCountryRegion();
        // An empty stored value is replaced by "Other country" and saved, so later reads find a
        // value. onCountryRegionChanged applies the same fallback.
        if (TextUtils.isEmpty(catchCountry)) {
            PhotoSettings.getInstance().setIdPhotoCountryRegion("Other country");
            catchCountry = "Other country";
        }
        mCountryRegion.setText(catchCountry);

        mTabLayout = view.findViewById(IdRes.tab_layout);
        mViewPager = view.findViewById(IdRes.view_pager);

        // The load starts only after the tab layout and pager are looked up, because onDataLoaded
        // uses both.
        loadData();
    }

    @Override
    protected void onDataLoaded(Object data, Object loadedData) {
        LoadedData result = (LoadedData) loadedData;
        Map<IdPhotoType, ArrayList<IDPhotoEntity>> map = result.getTypeMap();
        // The recent list is stored on the activity first, and every later step reads it back
        // through mActivity.getRecentData().
        mActivity.setRecentData((ArrayList<IDPhotoEntity>) result.getRecentData());
        // A null type map changes no tabs, though the recent data above is still stored.
        if (null != map) {
            boolean needResetAdapter = false;
            // Categories are rebuilt only on the first load or after a country change has cleared
            // the map. Later reloads only adjust the recent entry below.
            if (mIDPhotoTypeMap.isEmpty()) {
                //1.证件照分类
                for (Map.Entry<IdPhotoType, ArrayList<IDPhotoEntity>> entry : map.entrySet()) {
                    // Types with no templates get no key, and so no tab.
                    if (entry.getValue() == null || entry.getValue().isEmpty()) {
                        continue;
                    }
                    mIDPhotoTypeMap.put(entry.getKey().ordinal(), entry.getValue());
                }
                //2.所有证件照
                ArrayList<IDPhotoEntity> allIDList = new ArrayList<>();
                // At this point the map holds only type ordinals, so "all" joins them in ordinal
                // order. For example, 3 common and 2 visa entries give an "all" list of 5.
                for (Map.Entry<Integer, ArrayList<IDPhotoEntity>> entry : mIDPhotoTypeMap.entrySet()) {
                    allIDList.addAll(entry.getValue());
                }
                mIDPhotoTypeMap.put(ALL_ID_PHOTO_KEY, allIDList);
                //3.最近使用
                if (!CollectionUtils.isEmpty(mActivity.getRecentData())) {
                    mIDPhotoTypeMap.put(RECENT_ID_PHOTO_KEY, mActivity.getRecentData());
                }
                needResetAdapter = true;
            }
            // Covers reloads after the first one. If a recent list appears where none was shown,
            // its tab is added; if the list empties, its tab is removed. Either way the adapter
            // must be rebuilt because the page count changes.
            if (!CollectionUtils.isEmpty(mActivity.getRecentData()) && !mIDPhotoTypeMap.containsKey(RECENT_ID_PHOTO_KEY)) {
                //4.1新加 最近使用
                mIDPhotoTypeMap.put(RECENT_ID_PHOTO_KEY, mActivity.getRecentData());
                needResetAdapter = true;
            } else if (mIDPhotoTypeMap.containsKey(RECENT_ID_PHOTO_KEY) && CollectionUtils.isEmpty(mActivity.getRecentData())) {
                //4.2数据没有了
                mIDPhotoTypeMap.remove(RECENT_ID_PHOTO_KEY);
                needResetAdapter = true;
            }
            // When the tabs are unchanged but a recent tab exists, a RecentDataChangedEvent is
            // posted instead of rebuilding the adapter.
            if (!needResetAdapter && mIDPhotoTypeMap.containsKey(RECENT_ID_PHOTO_KEY)) {
                AppBus.getInstance().post(new RecentDataChangedEvent());
            }
            // Titles and lists are collected in TreeMap order as parallel lists, so index i in
            // both refers to the same tab.
            if (needResetAdapter && !mIDPhotoTypeMap.isEmpty()) {
                List<ArrayList<IDPhotoEntity>> typeLists = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                for (Map.Entry<Integer, ArrayList<IDPhotoEntity>> entry : mIDPhotoTypeMap.entrySet()) {

                    String title = getTypeTitle(entry.getKey());
                    titles.add(title);
                    typeLists.add(entry.getValue());

                }

                FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(getChildFragmentManager(), getViewLifecycleOwner().getLifecycle()) {

                    @Override
                    public int getItemCount() {
                        return titles.size();
                    }

                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        // Position 1 is the recent page only when the recent key exists, because
                        // of the key ordering. The flag is therefore true for that page alone.
                        return TypePagerFragment.create(position == 1 && mIDPhotoTypeMap.containsKey(RECENT_ID_PHOTO_KEY), typeLists.get(position));
                    }
                };
                // Keeps one page on each side of the current page alive in ViewPager2.
                mViewPager.setOffscreenPageLimit(1);
                mViewPager.setAdapter(fragmentStateAdapter);
                // Each tab gets a custom view inflated from item_type_tab, titled with the entry
                // at the same position.
                new TabViewPagerLinker(mTabLayout, mViewPager, (tab, position) -> {
                    View selectView = LayoutInflater.from(mActivity).inflate(LayoutRes.item_type_tab, tab.view, false);
                    TextView title = selectView.findViewById(IdRes.tab_title);
                    title.setText(titles.get(position));
                    tab.setCustomView(selectView);
                }).attach();
            }

        }
    }


    /**
     * Carries the two background-loaded results to onDataLoaded, where it is cast back from
     * Object.
     */
    public static class LoadedData {
        private Map<IdPhotoType, ArrayList<IDPhotoEntity>> typeMap;
        private List<IDPhotoEntity> recentData;

        public Map<IdPhotoType, ArrayList<IDPhotoEntity>> getTypeMap() {
            return typeMap;
        }

        public void setTypeMap(Map<IdPhotoType, ArrayList<IDPhotoEntity>> typeMap) {
            this.typeMap = typeMap;
        }

        public List<IDPhotoEntity> getRecentData() {
            return recentData;
        }

        public void setRecentData(List<IDPhotoEntity> recentData) {
            this.recentData = recentData;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == IdRes.back) {
            this.onBack();
        } else if (id == IdRes.search) {
            // Search is opened in take-photo mode with the status bar filled, so picking a result
            // starts TakePhotoFragment.
            mActivity.startFragment(SearchFragment.create(true, true));
        } else if (id == IdRes.country_region) {//选择国家地区
            // The picker is not opened directly. It runs from the Runnable handed to
            // AdManager.showFeatureInterstitial.
            AdManager.showFeatureInterstitial(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    SelectCountryActivity.open(mActivity);
                }
            });

        }
    }

    @EventSubscribe
    public void onCountryRegionChanged(CountryRegionChangedEvent event) {
        String catchCountry = PhotoSettings.getInstance().getIdPhotoCountryRegion();
        if (TextUtils.isEmpty(catchCountry)) {
            PhotoSettings.getInstance().setIdPhotoCountryRegion("Other country");
            catchCountry = "Other country";
        }
        // mCountryRegion is set only in onBindView, so the label update is skipped if the event
        // arrives before binding.
        if (null != mCountryRegion) {
            mCountryRegion.setText(catchCountry);
        }
        // Clearing the map sends the following load through the full rebuild path, so the tabs
        // reflect the new region.
        mIDPhotoTypeMap.clear();
        loadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SystemBarUtil.fitStatusBarHeight(view.findViewById(IdRes.status_bar_space));
        // Recent-use callbacks are received only while the view exists, which matches the
        // adapter's tie to the view lifecycle. onDestroyView unregisters.
        AppBusRegistry.getInstance().register(GenerateFragment.this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppBusRegistry.getInstance().unregister(this);
    }

    /**
     * 最近使用
     */
    @Override
    public void onCreateRecentUseDataChanged() {
        // Reloads everything, and onDataLoaded then decides whether to rebuild the tabs or only
        // post a refresh event.
        loadData();
    }

    /**
     * Crop-related recent-use changes are ignored on this screen.
     */
    @Override
    public void onCropRecentUseDataChanged() {

    }
}
