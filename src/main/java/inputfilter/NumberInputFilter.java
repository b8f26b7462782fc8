package inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts a non-negative number with at most the set count of decimal digits (none: an integer).
 */
public class NumberInputFilter implements InputFilter {
    private int decimalDigits = 2;

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        String pattern = decimalDigits > 0 ? "\\d*(\\.\\d{0," + decimalDigits + "})?" : "\\d*";
        return result.matches(pattern) ? null : "";
    }
}
