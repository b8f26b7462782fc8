/*
 * Appends an input filter to an EditText's existing ones by copying the filter array into one a
 * slot longer and setting it back.
 */
package inputfilter;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

public final class InputFilterUtils {

    private InputFilterUtils() {
    }

    /** Adds the filter after those the EditText already has. */
    public static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] filters = editText.getFilters();
        // The new filter goes last and runs on text the earlier filters have already passed.
        InputFilter[] result = Arrays.copyOf(filters, filters.length + 1);
        result[filters.length] = filter;
        editText.setFilters(result);
    }
}
