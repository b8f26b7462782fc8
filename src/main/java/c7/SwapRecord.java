package c7;

/**
 * A change of layer order in the cut-out editor: the layer at fromIndex went to toIndex.
 */
public class SwapRecord {
    private int fromIndex;
    private int toIndex;

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }
}
