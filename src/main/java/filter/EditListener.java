package filter;

/** Takes a new 0-100 value for an adjust filter. */
public interface EditListener {
    void setValue(int value);
}
