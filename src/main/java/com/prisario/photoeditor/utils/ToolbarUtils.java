package com.prisario.photoeditor.utils;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ToolbarUtils {

    /**
     * Keeps the toolbar's content below the status bar when the screen draws under it.
     */
    public static void setupToolbar(Toolbar toolbar) {
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, (view, insets) -> {
            view.setPadding(view.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                    view.getPaddingRight(), view.getPaddingBottom());
            return insets;
        });
    }
}
