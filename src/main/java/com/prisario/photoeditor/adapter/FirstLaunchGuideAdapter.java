/*
 * Supplies the pages of the first-launch guide to a RecyclerView through BaseRecyclerAdapter,
 * where each page is a pair of a title string resource and an image drawable. getItemViewType
 * picks the page kind, getLayoutId picks its layout and createHolder picks its holder.
 * onBindViewHolder hands each holder its pair through bindItem, and the holder fills in the title,
 * the image, the next-button text and a three-dot page indicator. Every next button calls
 * onClickNext on the hosting activity, so that activity must be a FirstLaunchGuideActivity.
 */
package com.prisario.photoeditor.adapter;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.photoeditor.activity.FirstLaunchGuideActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseRecyclerAdapter;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.view.RoundRectIndicatorView;
import com.lb.library.SystemBarUtil;

import com.prisario.adv.ViewSizeChangeListener;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class FirstLaunchGuideAdapter extends BaseRecyclerAdapter {
    /**
     * Each pair holds a string resource id first and a drawable resource id second. List order is
     * page order, and the constructor fills the list with three pages.
     */
    private final List<Pair<Integer, Integer>> guideItems;

    public FirstLaunchGuideAdapter(BaseActivity photoEditorActivity) {
        super(photoEditorActivity);
        guideItems = new ArrayList<>();
        guideItems.add(new Pair<>(ResourceIds.guide_title_first, DrawableRes.guide_image_first));
        guideItems.add(new Pair<>(ResourceIds.guide_title_second, DrawableRes.guide_image_second));
        guideItems.add(new Pair<>(ResourceIds.guide_title_third, DrawableRes.guide_image_third));
    }

    @Override
    public int getLayoutId(int i) {
        // View type 1, returned by getItemViewType, selects the full-screen native layout, and
        // every other value gets the common guide page.
        return i == 1 ? LayoutRes.item_guide_full_native : LayoutRes.item_guide_common;
    }

    @Override
    public BaseViewHolder createHolder(View view, int i) {
        if (i == 1) return new FullNativeViewHolder(view, activity);
        return new CommonViewHolder(view, activity);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.bindData(position, guideItems.get(position));
    }

    @Override
    public int getItemCount() {
        return guideItems.size();
    }

    // A full-screen native ad page takes the third slot when there are four pages
    @Override
    public int getItemViewType(int position) {
        return getItemCount() == 4 && position == 2 ? 1 : 0;
    }

    class CommonViewHolder extends BaseViewHolder {
        private final TextView nextButton;
        private final TextView titleText;
        private final ImageView imageView;
        private final NativeAdsContainer adsContainer;
        private Pair<Integer, Integer> currentItem;
        private final RoundRectIndicatorView indicator;
        private final ViewSizeChangeListener sizeListener = (width, height) -> {
        };

        public CommonViewHolder(View view, BaseActivity activity) {
            super(view, activity);
            SystemBarUtil.fitStatusBarHeight(view.findViewById(IdRes.status_bar_space));
            titleText = view.findViewById(IdRes.guide_title);
            imageView = view.findViewById(IdRes.guide_image);
            indicator = view.findViewById(IdRes.guide_indicator);
            indicator.setDefaultColor(0x4d000000);
            indicator.setSelectColor(0xFF1F5EFF);
            indicator.setCount(3);
            nextButton = view.findViewById(IdRes.guide_next);
            // Calling findViewById on the button with its own id returns the button itself. The
            // click casts the adapter's activity to FirstLaunchGuideActivity, so hosting this
            // adapter in any other activity throws ClassCastException on tap.
            nextButton.findViewById(IdRes.guide_next).setOnClickListener(v -> ((FirstLaunchGuideActivity) this.activity).onClickNext());
            adsContainer = view.findViewById(IdRes.native_ads_container);
            adsContainer.setOnViewSizeChangeListener(sizeListener);
            // Posting defers the first size report until after layout, when getWidth and getHeight
            // hold measured values instead of zero.
            adsContainer.post(() -> sizeListener.onViewSizeChanged(adsContainer.getWidth(), adsContainer.getHeight()));
        }

        @Override
        public void bindData(int position, Object item) {
            // The cast is unchecked, but bindItem always passes guideItems.get(position), so item
            // is a Pair of two resource ids.
            currentItem = (Pair<Integer, Integer>) item;
            titleText.setText(currentItem.first);
            imageView.setImageResource(currentItem.second);
            if (position == 0) {
                nextButton.setText(ResourceIds.guide_next);
            } else if (position == 1) {
                nextButton.setText(ResourceIds.guide_next);
            } else {
                nextButton.setText(ResourceIds.guide_start);
            }
            // Besides repeating the button text, refreshState is what moves the indicator dot.
            // Skipping it would leave the dot from whatever page this recycled holder showed
            // before.
            refreshState(position);
        }

        @Override
        public void refreshState(int position) {
            // Clamps to the indicator's three dots, indices 0 to 2. On a four-page list, position
            // 3 still lights dot 2 rather than an index past the end.
            indicator.setCurrentPosition(Math.min(position, 2));
            // Pages 0 and 1 show the next label, while page 2 and later show the start label, so
            // the last of the three guide pages offers to start.
            if (position == 0) {
                nextButton.setText(ResourceIds.guide_next);
            } else if (position == 1) {
                nextButton.setText(ResourceIds.guide_next);
            } else {
                nextButton.setText(ResourceIds.guide_start);
            }
        }
    }

    class FullNativeViewHolder extends BaseViewHolder {

        public FullNativeViewHolder(View view, BaseActivity activity) {
            super(view, activity);
            SystemBarUtil.fitStatusBarHeight(view.findViewById(IdRes.status_bar_space));
            view.findViewById(IdRes.full_native_next).setOnClickListener(v -> ((FirstLaunchGuideActivity) this.activity).onClickNext());
        }

        /**
         * The ad page has no title or image, so this holder ignores the pair passed in and has no
         * state to refresh.
         */
        @Override
        public void bindData(int position, Object item) {
        }

        @Override
        public void refreshState(int index) {

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((BaseViewHolder) holder, position);
    }
}
