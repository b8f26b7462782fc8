package idphoto;

/**
 * The kinds of ID photo spec. The ordinal is stored in IDPhotoEntity.idPhotoType and is the tab
 * order, so new kinds go at the end.
 */
public enum IdPhotoType {
    COMMON, VISA, PASSPORT, ID_CARD, SOCIAL, OTHER
}
