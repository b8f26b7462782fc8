/*
 * Builds shared styling for text buttons and dialogs: ripple backgrounds in gray, theme and
 * white-text variants, a ripple with selectively rounded corners, and a preconfigured material
 * dialog builder whose buttons reuse the same backgrounds. It also builds file paths inside app
 * storage directories. Every call creates new Drawable objects, so no drawable state is shared
 * between views.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.ApplicationHolder;
import com.lb.library.DrawableUtil;
import com.lb.library.dialog.CommenMaterialDialog;

import java.io.File;

public abstract class TextStyles {
    public static void applyGrayStyle(TextView textView) {
        textView.setTextColor(-1728053248);
        textView.setBackground(getGrayBackground());
    }

    public static void applyThemeStyle(TextView textView) {
        int color = ApplicationHolder.getInstance().getApplication().getResources().getColor(ColorRes.theme);
        textView.setTextColor(color);
        // The background ripple uses the theme colour with its alpha set to 52 out of 255, a faint
        // tint of the text colour.
        textView.setBackground(DrawableUtil.createRippleDrawable(ColorUtils.setAlphaComponent(color, 52), 637534208, 1000.0f));
    }

    public static void applyWhiteStyle(TextView textView) {
        textView.setTextColor(-1);
        textView.setBackground(getThemeBackground());
    }

    /**
     * The radii array holds x and y pairs for top-left, top-right, bottom-right and bottom-left.
     * roundTop fills the first two corners and roundBottom the last two. The flags shape only the
     * ripple mask, while the content layer rounds all four corners through setCornerRadius.
     */
    public static Drawable createRoundRectDrawable(int color, int rippleColor, float radius, boolean roundTop, boolean roundBottom) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        float[] radii = new float[8];
        if (roundTop) {
            radii[0] = radius;
            radii[1] = radius;
            radii[2] = radius;
            radii[3] = radius;
        }
        if (roundBottom) {
            radii[4] = radius;
            radii[5] = radius;
            radii[6] = radius;
            radii[7] = radius;
        }
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), gradientDrawable, new ShapeDrawable(roundRectShape));
    }

    /**
     * An empty name becomes the current time in milliseconds, and an empty dir becomes Temp.
     * Parent directories are created, but the file itself is not.
     */
    public static String createFilePath(String dir, String name) {
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File file = TextUtils.isEmpty(dir) ? new File(StoragePaths.resolveStoragePath("Temp"), name) : new File(StoragePaths.resolveStoragePath(dir), name);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file.getPath();
    }

    public static CommenMaterialDialog.Builder createMaterialDialog(Context context) {
        CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(context);
        builder.background = getDialogDrawable(context);
        builder.cancelable = true;
        builder.positiveTextColor = -1;
        builder.negativeTextColor = -1728053248;
        builder.neutralTextColor = -1728053248;
        builder.titleColor = -620756992;
        builder.messageColor = -1979711488;
        builder.layoutId = LayoutRes.dialogLayout;
        builder.positiveBackground = getThemeBackground();
        builder.negativeBackground = getGrayBackground();
        builder.neutralBackground = getGrayBackground();
        builder.dimAmount = 0.5f;
        // Only a BaseActivity supplies hideNavigationBar, and other contexts keep the builder's
        // default.
        if (context instanceof BaseActivity) {
            builder.hideNavigationBar = ((BaseActivity) context).hideNavigationBar();
        }
        return builder;
    }

    public static Drawable getDialogDrawable(Context context) {
        return ContextCompat.getDrawable(context, DrawableRes.dialogBackground);
    }

    public static Drawable getGrayBackground() {
        return DrawableUtil.createRippleDrawable(-1710619, 637534208, 1000.0f);
    }

    /**
     * The theme colour is read from application resources on every call rather than cached.
     */
    public static Drawable getThemeBackground() {
        return DrawableUtil.createRippleDrawable(ApplicationHolder.getInstance().getApplication().getResources().getColor(ColorRes.theme), 872415231, 1000.0f);
    }
}
