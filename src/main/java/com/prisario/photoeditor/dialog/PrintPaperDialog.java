/*
 * Bottom sheet that lists eight paper sizes, from 3R to A4, and reports the tapped one to a
 * PaperSelectedListener before dismissing. Row i of sizes, entry i of countStr and the i-th layout
 * item belong together. bindView hides any item whose countStr entry is null or empty; otherwise
 * it shows that text and makes the item clickable. onClick maps the clicked item's id to a type, a
 * width, a height and a label. The sheet takes half of the screen height.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.utils.SizeConverter;
import com.lb.library.ApplicationHolder;
import com.lb.library.ScreenUtil;

public class PrintPaperDialog extends BaseBottomSheetDialog implements View.OnClickListener {


    /**
     * Width and height pairs in inches, one row per layout item in display order. The A4 row is
     * built with SizeConverter.mmToInch from 210 and 297 mm.
     */
    public static final float[][] sizes = new float[][]{
            {3.5f, 5},
            {4, 6},
            {5, 7},
            {6, 8},
            {8, 10},
            {8, 12},
            {10, 12},
            {SizeConverter.mmToInch(210, 3), SizeConverter.mmToInch(297, 3)}//A4
    };
    /**
     * Static, shared by every instance, and starts with every entry null. An item shows only once
     * its entry holds text, so if no entry is set, every item is hidden.
     */
    public static final String[] countStr = new String[sizes.length];
    private PaperSelectedListener listener;

    public PrintPaperDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.dialog_print_paper;
    }

    @Override
    protected void bindView(View view) {
        LinearLayout item3r = (LinearLayout) view.findViewById(IdRes.paper_3r);
        // Null or empty count text hides the item, and a hidden item never gets the click
        // listener.
        if (TextUtils.isEmpty(countStr[0])) {
            item3r.setVisibility(View.GONE);
        } else {
            item3r.setOnClickListener(this);
            ((TextView) item3r.findViewById(IdRes.paper_3r_count)).setText(countStr[0]);
        }

        LinearLayout item4r = (LinearLayout) view.findViewById(IdRes.paper_4r);
        if (TextUtils.isEmpty(countStr[1])) {
            item4r.setVisibility(View.GONE);
        } else {
            item4r.setOnClickListener(this);
            ((TextView) item4r.findViewById(IdRes.paper_4r_count)).setText(countStr[1]);
        }

        LinearLayout item5r = (LinearLayout) view.findViewById(IdRes.paper_5r);
        if (TextUtils.isEmpty(countStr[2])) {
            item5r.setVisibility(View.GONE);
        } else {
            item5r.setOnClickListener(this);
            ((TextView) item5r.findViewById(IdRes.paper_5r_count)).setText(countStr[2]);
        }

        LinearLayout item6r = (LinearLayout) view.findViewById(IdRes.paper_6r);
        if (TextUtils.isEmpty(countStr[3])) {
            item6r.setVisibility(View.GONE);
        } else {
            item6r.setOnClickListener(this);
            ((TextView) item6r.findViewById(IdRes.paper_6r_count)).setText(countStr[3]);
        }

        LinearLayout item8r = (LinearLayout) view.findViewById(IdRes.paper_8r);
        if (TextUtils.isEmpty(countStr[4])) {
            item8r.setVisibility(View.GONE);
        } else {
            item8r.setOnClickListener(this);
            ((TextView) item8r.findViewById(IdRes.paper_8r_count)).setText(countStr[4]);
        }

        LinearLayout item8rp = (LinearLayout) view.findViewById(IdRes.paper_8r_plus);
        if (TextUtils.isEmpty(countStr[5])) {
            item8rp.setVisibility(View.GONE);
        } else {
            item8rp.setOnClickListener(this);
            ((TextView) item8rp.findViewById(IdRes.paper_8r_plus_count)).setText(countStr[5]);
        }

        LinearLayout item10r = (LinearLayout) view.findViewById(IdRes.paper_10r);
        if (TextUtils.isEmpty(countStr[6])) {
            item10r.setVisibility(View.GONE);
        } else {
            item10r.setOnClickListener(this);
            ((TextView) item10r.findViewById(IdRes.paper_10r_count)).setText(countStr[6]);
        }

        LinearLayout itemA4 = (LinearLayout) view.findViewById(IdRes.paper_a4);
        if (TextUtils.isEmpty(countStr[7])) {
            itemA4.setVisibility(View.GONE);
        } else {
            itemA4.setOnClickListener(this);
            ((TextView) itemA4.findViewById(IdRes.paper_a4_count)).setText(countStr[7]);
        }

    }


    @Override
    protected int getHeight() {
        // Uses the application context's screen height; for example, 2400 px gives 1200.
        return (int) (ScreenUtil.getScreenHeight(ApplicationHolder.getInstance().getContext()) * 0.5f);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Without a listener, a tap only closes the sheet.
        if (listener == null) {
            dismiss();
            return;
        }
        // Inch sizes report type 0 with the matching sizes row; for example, 3R gives (0, 3.5,
        // 5.0, "3R(3.5x5.0 in)"). A4 instead reports type 1 with the millimetre figures 210 and
        // 297 rather than the sizes[7] inch values.
        if (id == IdRes.paper_3r) {
            // 3R,3.5x5 in
            listener.onPaperSelected(0, sizes[0][0], sizes[0][1], "3R(3.5x5.0 in)");

        } else if (id == IdRes.paper_4r) {
            // 4R,4x6 in
            listener.onPaperSelected(0, sizes[1][0], sizes[1][1], "4R(4.0x6.0 in)");

        } else if (id == IdRes.paper_5r) {
            // 5R,5x7 in
            listener.onPaperSelected(0, sizes[2][0], sizes[2][1], "5R(5.0x7.0 in)");

        } else if (id == IdRes.paper_6r) {
            // 6R,6x8 in
            listener.onPaperSelected(0, sizes[3][0], sizes[3][1], "6R(6.0x8.0 in)");

        } else if (id == IdRes.paper_8r) {
            // 8R,8x10 in
            listener.onPaperSelected(0, sizes[4][0], sizes[4][1], "8R(8.0x10.0 in)");

        } else if (id == IdRes.paper_8r_plus) {
            // 8R+,8x12 in
            listener.onPaperSelected(0, sizes[5][0], sizes[5][1], "8R+(8.0x12.0 in)");

        } else if (id == IdRes.paper_10r) {
            // 10R,10x12 in
            listener.onPaperSelected(0, sizes[6][0], sizes[6][1], "10R(10.0x12.0 in)");

        } else if (id == IdRes.paper_a4) {
            // A4,210x297 mm
            listener.onPaperSelected(1, 210.0f, 297.0f, "A4(210.0x297.0 mm)");

        }

        // Reached for every id, including one that matches no item; such an id closes the sheet
        // without a callback.
        dismiss();
    }

    public void setListener(PaperSelectedListener listener) {
        this.listener = listener;
    }

    public interface PaperSelectedListener {
        /**
         * Type 0 comes with inch values and type 1 with millimetres, whatever the parameter names
         * say.
         */
        void onPaperSelected(int type, float widthInch, float heightInch, String paperName);
    }
}
