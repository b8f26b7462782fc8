/*
 * A RecyclerView that shows and hides a go-to-top button kept in its parent layout. When attached,
 * it takes the parent's second child as the button and makes a click smooth-scroll to the first
 * item. Each scroll then shows or hides the button based on the current scroll offset.
 */
package com.prisario.photoeditor.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;

/**
 * Description:到顶端按钮
 */
public class GoTopRecyclerView extends RecyclerView implements View.OnClickListener {

    private ImageView goTopBtn;

    private int contentHeight;
    private int currentOffset;

    public GoTopRecyclerView(@NonNull Context context) {
        super(context);
    }

    public GoTopRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoTopRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否显示回到列表顶部的按钮
     */
    private void showGoTopBtn(boolean isShow) {
        // goTopBtn is null when the parent has no second child, and then the call does nothing.
        if (goTopBtn != null) {
            goTopBtn.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout rule: the parent must be a ViewGroup, and its child at index 1 must be an
        // ImageView. getChildAt returns null when there is no such child, and the button is then
        // skipped.
        ViewGroup rootContainer = (ViewGroup) getParent();
        goTopBtn = (ImageView) rootContainer.getChildAt(1);
        if (goTopBtn != null) {
            goTopBtn.setOnClickListener(this);
        }
        addOnScrollListener(onScrollListener);
    }

    @Override
    public void onClick(View v) {
        smoothScrollToPosition(0);
    }

    private final OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            contentHeight = computeVerticalScrollRange();
            currentOffset = computeVerticalScrollOffset();
            // The button is visible only when the content is taller than this view and scrolled
            // more than 100 dp from the top. At an 80 dp offset, for example, the button is GONE.
            boolean canShowGoTopBtn = contentHeight > getHeight() && currentOffset > DensityUtil.dp2px(getContext(), 100);
            showGoTopBtn(canShowGoTopBtn);
        }
    };
}
