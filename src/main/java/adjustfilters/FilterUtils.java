/*
 * Static helpers that read and set a filter's seek-bar progress and format it for display.
 */
package adjustfilters;

import pririvo.FilterEntity;

/** The adjust seek bar's progress (0-100) for a filter; double-sided filters are unchanged at 50. */
public class FilterUtils {

    public static int getProgress(FilterEntity filter) {
        // Every FilterEntity passed to these helpers must be a NamedFilterEntity, or the cast
        // throws ClassCastException.
        return ((NamedFilterEntity) filter).getValue();
    }

    public static void setProgress(FilterEntity filter, int progress) {
        ((NamedFilterEntity) filter).setValue(progress);
    }

    public static int getDefaultProgress(FilterEntity filter) {
        return ((NamedFilterEntity) filter).getDefaultValue();
    }

    public static boolean isDoubleOri(FilterEntity filter) {
        // A filter is treated as two-sided only when its default is exactly 50.
        return getDefaultProgress(filter) == 50;
    }

    public static boolean isDefault(NamedFilterEntity filter) {
        return filter.getValue() == filter.getDefaultValue();
    }

    public static String formatProgress(int progress, boolean doubleOri) {
        // Two-sided progress is shown relative to 50, so 30 shows as -20 and 80 as 30; one-sided
        // progress is shown as it is.
        return String.valueOf(doubleOri ? progress - 50 : progress);
    }
}
