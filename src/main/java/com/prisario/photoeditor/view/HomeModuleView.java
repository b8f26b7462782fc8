/*
 * A vertical, centred module tile that inflates an icon-and-text layout into itself. It fills the
 * icon and text from styled attributes, and the background and icon fall back to default drawables
 * when those attributes are unset.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StyleAttrIds;

public class HomeModuleView extends LinearLayout {

    private ImageView ivIcon;
    private TextView tvText;

    public HomeModuleView(Context context) {
        this(context, null);
    }

    public HomeModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.obtainStyledAttributes(attrs, StyleAttrIds.HomeModuleView);
        int bg = t.getResourceId(StyleAttrIds.HomeModuleView_moduleBackground, DrawableRes.home_module_bg);
        int icon = t.getResourceId(StyleAttrIds.HomeModuleView_moduleIcon, DrawableRes.home_module_icon);
        // Null when the attribute is unset, leaving the label empty.
        String text = t.getString(StyleAttrIds.HomeModuleView_moduleText);
        t.recycle();

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(bg);
        // Inflating with this as root attaches the children directly, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(LayoutRes.layout_home_module_view, this);
        ivIcon = findViewById(IdRes.iv_icon);
        tvText = findViewById(IdRes.tv_text);
        ivIcon.setImageResource(icon);
        tvText.setText(text);
    }
}
