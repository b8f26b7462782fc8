/*
 * Bottom-sheet picker for ID-photo crop sizes. show(entity) records the current size, finds its
 * index in the list and then shows the sheet. The adapter reports taps through onSelect and reads
 * the selection back through getSelectPosition. The OK button is enabled only when a selection
 * exists that differs from the current size. Pressing OK passes the selection and the stored entry
 * view to the listener, then dismisses.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.CropSizeAdapter;
import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.ui.CropItemListener;
import com.lb.library.DensityUtil;
import com.prisario.photoeditor.utils.CollectionUtils;

import drawable.BackgroundDrawableFactory;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class DialogCropSize extends BaseBottomSheetDialog implements View.OnClickListener, CropSizeAdapter.SizeSelectListener {

    private static final String TAG = "DialogCropSize";

    private CropItemListener listener;

    private RecyclerView recyclerView;

    private CardView btnOk;

    private TextView tvOk;

    private TextView cropTypeTitle;

    private CropSizeAdapter adapter;

    /**
     * -1 means no selection. refresh also sets it to -1 when the current size is not found in the
     * list.
     */
    private int selectedPos = -1;
    private IDPhotoEntity currentIDPhotoEntity;

    private IDPhotoEntity selectedIDPhotoEntity;
    private FrameLayout entryView;
    private List<IDPhotoEntity> data;

    /**
     * super(context) has already run bindView, so cropTypeTitle and recyclerView are set before
     * they are used here. The list is stored by reference, not copied.
     */
    public DialogCropSize(@NonNull Context context, ArrayList<IDPhotoEntity> data, String cropTitle) {
        super(context);
        this.data = data;
        cropTypeTitle.setText(cropTitle);
        // The adapter gets this dialog as its SizeSelectListener, so taps flow back through
        // onSelect.
        adapter = new CropSizeAdapter(getContext(), recyclerView, this);
        adapter.setItems(data);
    }

    @Override
    protected void bindView(View rootView) {
        btnOk = rootView.findViewById(IdRes.btnOk);
        tvOk = rootView.findViewById(IdRes.tvOk);

        // OK starts disabled until checkEnable finds a valid, different selection.
        btnOk.setEnabled(false);
        tvOk.setEnabled(false);
        btnOk.setOnClickListener(this);
        this.cropTypeTitle = (TextView) rootView.findViewById(IdRes.cropTypeTitle);
        this.recyclerView = (RecyclerView) rootView.findViewById(IdRes.recyclerView);
    }

    public void setEntryView(FrameLayout entryView) {
        this.entryView = entryView;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.dialogCropSize;
    }


    @Override
    protected int getBackgroundRadius() {
        // 16 dp is converted to pixels, so at a density of 2 the top corners get a radius of 32
        // px.
        return DensityUtil.dip2px(mActivity, 16);
    }

    public void setListener(CropItemListener listener) {
        this.listener = listener;
    }

    @Override
    public Drawable createBackground() {
        float radius = getBackgroundRadius();
        float[] radiusArray = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        return BackgroundDrawableFactory.createDrawable(getBackgroundColor(), radiusArray);
    }

    @Override
    public boolean hideNavigationBar() {
        // Overrides the activity's choice so the navigation bar stays visible while this sheet is
        // open.
        return false;
    }

    public void show(IDPhotoEntity currentIDPhotoEntity) {
        this.currentIDPhotoEntity = currentIDPhotoEntity;
        // Current and selected start as the same entity, so OK stays disabled until the user picks
        // a different size.
        this.selectedIDPhotoEntity = currentIDPhotoEntity;
        refresh(currentIDPhotoEntity);
        show();
    }

    private void refresh(IDPhotoEntity currentIDPhotoEntity) {
        if (!CollectionUtils.isEmpty(this.data)) {
            if (currentIDPhotoEntity != null) {
                int index = -1;
                // Linear search for the first entry equal to the current size. If none matches,
                // index stays -1. An empty list or a null current entity leaves selectedPos
                // unchanged.
                for (int i = 0; i < this.data.size(); i++) {
                    if (equals(currentIDPhotoEntity, data.get(i))) {
                        index = i;
                        break;
                    }
                }
                if (index != selectedPos) {
                    this.selectedPos = index;
                }
            }
        }
        // These run even when the list is empty or the current entity is null, so the checked
        // state and button always reflect the latest fields.
        adapter.refreshChecked();
        checkEnable();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btnOk) {
            // With no listener or no selection, OK only dismisses.
            if (listener != null && selectedIDPhotoEntity != null) {
                listener.onCropItemSelected(selectedIDPhotoEntity, entryView);
            }
            dismiss();
        }
    }

    @Override
    public int getSelectPosition() {
        return selectedPos;
    }

    @Override
    public void onSelect(int position, IDPhotoEntity idPhotoEntity) {
        this.selectedPos = position;
        this.selectedIDPhotoEntity = idPhotoEntity;
        checkEnable();
    }

    private void checkEnable() {
        // Example: if the current size is custom at 2x3 inches and the user taps a custom 2x3-inch
        // entry, equals returns true and OK stays disabled.
        boolean isEq = selectedIDPhotoEntity != null && selectedPos != -1 && !equals(selectedIDPhotoEntity, this.currentIDPhotoEntity);
        if (btnOk != null) {
            btnOk.setEnabled(isEq);
        }
        if (tvOk != null) {
            tvOk.setEnabled(isEq);
        }
    }

    // Custom sizes only match when their dimensions agree in the chosen unit
    public boolean equals(IDPhotoEntity s1, IDPhotoEntity s2) {
        // The unit is chosen by s1's required size type alone: 0 compares inches, 1 millimetres
        // and 2 pixels. Non-custom sizes match on equal title ids alone. Both arguments and s1's
        // title id must be non-null.
        if (s1.getTitleId().equals(s2.getTitleId())) {
            if (s1.getTitleId().equals("p_custom")) {
                if (s1.getRequiredSizeType() == 0 &&
                        s1.getInchWidth() == s2.getInchWidth() &&
                        s1.getInchHeight() == s2.getInchHeight()) {
                    return true;
                }
                if (s1.getRequiredSizeType() == 1 &&
                        s1.getMmWidth() == s2.getMmWidth() &&
                        s1.getMmHeight() == s2.getMmHeight()) {
                    return true;
                }
                // Reached only if the inch and mm checks failed. For example, type 1 with 35x45 mm
                // against 33x48 mm fails the mm check, then returns false here because the type is
                // not 2.
                if (s1.getRequiredSizeType() != 2 ||
                        s1.getPixelWidth() != s2.getPixelWidth() ||
                        s1.getPixelHeight() != s2.getPixelHeight()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


}
