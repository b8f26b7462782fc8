package adjust;

/** An adjust filter's value on the 0-100 seek-bar scale. */
public interface AdjustFilter {
    int getValue();

    int getDefaultValue();
}
