package color;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import palette.PureColorEntity;

/**
 * The colours offered for backgrounds, frames and text: solid colours (COLOR, a list of
 * PureColorEntity) and gradients (GRADIENT_COLOR, a list of GradientColorEntity).
 */
public class ColorManager {
    private static final int[] COLORS = {0xFFFFFFFF, 0xFFEEEEEE, 0xFF8EC5F2, 0xFF438EDB, 0xFF1C4E9A, 0xFFD9001B,
            0xFF9E9E9E, 0xFF000000};
    /** Start, end and vip of each gradient. */
    private static final int[][] GRADIENTS = {{0xFF438EDB, 0xFF7EB7F2, 0}, {0xFFD9001B, 0xFFF2727F, 0},
            {0xFF9E9E9E, 0xFFFFFFFF, 1}, {0xFF1C4E9A, 0xFF8EC5F2, 1}};
    private static ColorManager instance;
    private final List<PureColorEntity> colors = new ArrayList<>();
    private final List<GradientColorEntity> gradients = new ArrayList<>();

    public static synchronized ColorManager getInstance(Context context) {
        if (instance == null) {
            instance = new ColorManager();
        }
        return instance;
    }

    private ColorManager() {
        // The last solid colour (black) is a vip one; the editors' preset colours stay free.
        for (int i = 0; i < COLORS.length; i++) {
            colors.add(new PureColorEntity(COLORS[i], i < 3 ? 1 : 0, i == COLORS.length - 1 ? 1 : 0));
        }
        for (int[] gradient : GRADIENTS) {
            GradientColorEntity entity = new GradientColorEntity(0, gradient[0]);
            entity.setEndColor(gradient[1]);
            entity.setVip(gradient[2]);
            gradients.add(entity);
        }
    }

    /** The list of the type, typed as the caller's element type. */
    @SuppressWarnings("unchecked")
    public <T extends GradientColorEntity> List<T> getColors(ColorType type) {
        return (List<T>) new ArrayList<>(type == ColorType.COLOR ? colors : gradients);
    }
}
