package drag;

/**
 * A list item told when it is picked up and dropped while the list is reordered by drag.
 */
public interface ItemDragListener {
    void onItemDragStart();

    void onItemDragEnd();
}
