/*
 * Supplies the crop ratio choices as RatioEntity items, each with an index, a label, an icon and
 * two numbers, in a fixed order where indexes 0 to 23 match list positions. Three entries carry
 * markers instead of a ratio: -1 pairs, 0 pairs, and the live screen size.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;

import com.prisario.photoeditor.entity.RatioEntity;
import com.lb.library.ScreenUtil;

import res.Drawables;
import res.Strings;

import java.util.ArrayList;
import java.util.List;

public abstract class RatioProvider {
    /**
     * Each array holds one drawable id. The arrays are public, static and mutable, so a write is
     * seen by every reader.
     */
    public static int[] defaultIconIds = new int[]{Drawables.default_icon};
    public static int[] selectedIconIds = new int[]{Drawables.selected_icon};
    public static int[] pressedIconIds = new int[]{Drawables.pressed_icon};

    public static List<RatioEntity> createRatioList(Context context) {
        List<RatioEntity> list = new ArrayList<>();
        // Labels come from string resources where they are translated and are literals otherwise.
        // The two numbers follow the label's order, so 4:5 gives 4 and 5.
        list.add(new RatioEntity(0, context.getString(Strings.ratio_square), Drawables.ratio_square, 1.0F, 1.0F));
        // Original and free use -1 and 0 pairs, so code reading these entries must test for them
        // before treating the pair as a ratio.
        list.add(new RatioEntity(1, context.getString(Strings.ratio_original), Drawables.ratio_original, -1.0F, -1.0F));
        list.add(new RatioEntity(2, context.getString(Strings.ratio_free), Drawables.ratio_free, 0.0F, 0.0F));
        list.add(new RatioEntity(3, "IG 1:1", Drawables.ratio_ig_1_1, 1.0F, 1.0F));
        list.add(new RatioEntity(4, "IG 4:5", Drawables.ratio_ig_4_5, 4.0F, 5.0F));
        list.add(new RatioEntity(5, "5:4", Drawables.ratio_5_4, 5.0F, 4.0F));
        list.add(new RatioEntity(6, "16:9", Drawables.ratio_16_9, 16.0F, 9.0F));
        list.add(new RatioEntity(7, "9:16", Drawables.ratio_9_16, 9.0F, 16.0F));
        list.add(new RatioEntity(8, "4:3", Drawables.ratio_4_3, 4.0F, 3.0F));
        list.add(new RatioEntity(9, "3:4", Drawables.ratio_3_4, 3.0F, 4.0F));
        list.add(new RatioEntity(10, "2:3", Drawables.ratio_2_3, 2.0F, 3.0F));
        list.add(new RatioEntity(11, "3:2", Drawables.ratio_3_2, 3.0F, 2.0F));
        // Computed at call time from the current screen width and height, so the pair differs
        // between devices and orientations.
        list.add(new RatioEntity(12, context.getString(Strings.ratio_screen), Drawables.ratio_screen, ScreenUtil.getScreenWidth(context, true), ScreenUtil.getScreenHeight(context, true)));
        // 76:135 is about 9:16 (0.563 against 0.5625); 135:76 at index 18 is its landscape form.
        list.add(new RatioEntity(13, "Ins Story", Drawables.ratio_ins_story, 76.0F, 135.0F));
        // 40:17 is about 2.35:1.
        list.add(new RatioEntity(14, "Movie", Drawables.ratio_movie, 40.0F, 17.0F));
        // Labels repeat ("Post", "Cover") and some ratios repeat too (indexes 8 and 15 are both
        // 4:3), so entries are told apart by index and icon, not by label.
        list.add(new RatioEntity(15, "Post", Drawables.ratio_post_4_3, 4.0F, 3.0F));
        list.add(new RatioEntity(16, "Cover", Drawables.ratio_cover_45_17, 45.0F, 17.0F));
        list.add(new RatioEntity(17, "Post", Drawables.ratio_post_2_3, 2.0F, 3.0F));
        list.add(new RatioEntity(18, "Cover", Drawables.ratio_cover_135_76, 135.0F, 76.0F));
        list.add(new RatioEntity(19, "Header", Drawables.ratio_header, 3.0F, 1.0F));
        list.add(new RatioEntity(20, "Post", Drawables.ratio_post_2_1, 2.0F, 1.0F));
        list.add(new RatioEntity(21, "1:2", Drawables.ratio_1_2, 1.0F, 2.0F));
        // A4 and A5 use their paper sizes in millimetres, 210x297 and 148x210, each close to
        // 1:1.414.
        list.add(new RatioEntity(22, "A4", Drawables.ratio_a4, 210.0F, 297.0F));
        list.add(new RatioEntity(23, "A5", Drawables.ratio_a5, 148.0F, 210.0F));
        return list;
    }
}
