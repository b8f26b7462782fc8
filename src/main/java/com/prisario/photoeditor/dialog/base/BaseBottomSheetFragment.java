/*
 * A bottom-sheet dialog fragment base that inflates a subclass layout and then sizes and styles
 * the sheet in onStart. onCreate takes the peek height from the available screen height and sets
 * the maximum to 80% of the full screen height. onStart sets the sheet height to one of the two
 * depending on isDragUp, and passes peek height, the drag flag and an expanded offset to the
 * behavior. It also removes the window dim and can give the content rounded top corners. The drag,
 * radius and peek setters only store values, and onStart reads them, so changes apply the next
 * time onStart runs.
 */
package com.prisario.photoeditor.dialog.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lb.library.ApplicationHolder;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtil;

import app.resources2.IdRes;
import resources.OutputFile;

public class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    public static final String TAG = "BaseBSF";

    private boolean isDragUp = false;
    private boolean isDragEnable = true;
    private boolean isRadius = true;


    private BottomSheetBehavior behavior;

    private GradientDrawable radiusBg;

    protected int peekHeight = 0;
    protected int maxHeight = 0;

    protected View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, OutputFile.bottom_sheet_fragment);

        int rootHeight = ScreenUtil.getScreenHeight(ApplicationHolder.getInstance().getApplication());
        int navigationBar = ScreenUtil.getAvailableHeight(ApplicationHolder.getInstance().getApplication());

        // peekHeight takes the available height. maxHeight truncates 80% of the screen height, so
        // a 2000 px screen gives 1600.
        peekHeight = navigationBar;
        maxHeight = (int) (rootHeight * 0.8f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses choose the layout by overriding getLayoutId. The inflated view is kept in
        // contentView so onStart can replace its background.
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dlg = getDialog();

        if (dlg != null) {
            View bottomSheetView = dlg.findViewById(IdRes.bottom_sheet);
            ViewGroup.LayoutParams lp = bottomSheetView.getLayoutParams();

            // With isDragUp the sheet opens at maxHeight; otherwise it is sized to peekHeight.
            if (isDragUp) {
                lp.height = maxHeight;
            } else {
                lp.height = peekHeight;
            }
            bottomSheetView.setLayoutParams(lp);
            behavior = BottomSheetBehavior.from(bottomSheetView);
            behavior.setPeekHeight(peekHeight);
            behavior.setDraggable(isDragEnable);
            // The expanded sheet stops half the peek height below the top of its parent; for a
            // 1800 px peek height that offset is 900 px.
            behavior.setExpandedOffset(peekHeight / 2);
            if (getView() != null) {
                ((View) getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
                if (dlg.getWindow() != null) {
                    dlg.getWindow().setDimAmount(0);
                    if (isRadius) {
                        Drawable drawable = contentView.getBackground();
                        // onStart can run more than once, so comparing with radiusBg avoids
                        // wrapping an already rounded background again. A ColorDrawable background
                        // keeps its colour, and any other background becomes white.
                        if (drawable == null || drawable != radiusBg) {
                            int color = Color.WHITE;
                            if (drawable instanceof ColorDrawable) {
                                color = ((ColorDrawable) drawable).getColor();
                            }
                            // The corner radius is 16 dp converted to pixels.
                            radiusBg = getBgDrawable(DensityUtil.dp2px(ApplicationHolder.getInstance().getApplication(), 16f), color);
                            contentView.setBackground(radiusBg);
                        }
                    }
                }
            }
        }
    }

    /**
     * Null until onStart has run while a dialog was present.
     */
    public BottomSheetBehavior getBehavior() {
        return behavior;
    }


    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Hook called from onViewCreated once the layout is inflated; it does nothing here.
     */
    protected void initView() {

    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    public boolean isDragEnable() {
        return isDragEnable;
    }

    public void setDragEnable(boolean dragEnable) {
        isDragEnable = dragEnable;
    }

    public boolean isDragUp() {
        return isDragUp;
    }

    public void setDragUp(boolean dragUp) {
        isDragUp = dragUp;
    }

    public boolean isRadius() {
        return isRadius;
    }

    public void setRadius(boolean radius) {
        isRadius = radius;
    }

    /**
     * Builds a drawable filled with bgColor, with the given radius on the two top corners and
     * square bottom corners.
     */
    public GradientDrawable getBgDrawable(int radius, int bgColor) {
        float bgRadius = radius;
        float[] radiusArray = new float[]{bgRadius, bgRadius, bgRadius, bgRadius, 0, 0, 0, 0};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(radiusArray);
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }
}
