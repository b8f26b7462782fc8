/*
 * Shows the kid clothes list as a horizontal RecyclerView backed by a ClothesAdapter. The
 * adapter's callback reads the checked item from the activity and writes clicked items back to it,
 * so the activity holds the one current-clothes selection shared with the other clothes tabs.
 * ClothesTabPager calls refreshData when this tab is selected, so the checks can follow a choice
 * made on another tab.
 */
package com.prisario.photoeditor.editor.pager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.adapter.ClothesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.ClothesBean;
import com.lb.library.DensityUtil;

import clothes.ClothesManager;
import decoration.SpaceItemDecoration;

/**
 * 儿童衣服
 */
public class KidClothesPager extends BasePager {
    private EditorIDPhotoActivity activity;
    private RecyclerView recyclerView;
    private ClothesAdapter adapter;

    public KidClothesPager(EditorIDPhotoActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }


    /**
     * 初始化View
     */
    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutRes.view_edit_clothes, null);
        recyclerView = mContentView.findViewById(IdRes.recycler_view);
        // 12dp is converted to pixels for the current density and passed to the item decoration in
        // two argument positions.
        int space = DensityUtil.dp2px(mActivity, 12f);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0,
                true, false, space, space));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // The adapter keeps no selection of its own; the activity's getCurrentClothes decides
        // which item shows as checked.
        adapter = new ClothesAdapter(activity, new ClothesAdapter.ClothesCallback() {
            @Override
            public ClothesBean.Clothes getCheckedClothes() {
                return activity.getCurrentClothes();
            }

            @Override
            public void onClothesClick(int chilrenId, ClothesBean.Clothes clothes) {
                // The id argument is ignored; only the clothes object is stored on the activity.
                activity.setCurrentClothes(clothes);
            }
        });
        recyclerView.setAdapter(adapter);
        // Loads the kid subset from the shared ClothesManager data once, during view setup.
        adapter.setClothes(ClothesManager.getInstance().getClothesData().getKidClothes());
    }

    @Override
    public void refreshData() {
        adapter.refreshChecks();
    }


}
