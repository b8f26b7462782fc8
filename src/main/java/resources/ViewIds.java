/*
 * Collects view ids under camel-case names; each value is copied from R.id, so findViewById with
 * it finds the same view as the generated id.
 */
package resources;

public final class ViewIds {
    public static final int assistantLine = R.id.assistantLine;
    public static final int back = R.id.back;
    public static final int copies = R.id.copies;
    public static final int paperSize = R.id.paperSize;
    public static final int paperTitle = R.id.paperTitle;
    public static final int print = R.id.print;
    public static final int rotate = R.id.rotate;
    public static final int save = R.id.save;
    public static final int spacing = R.id.spacing;
    public static final int spacingValue = R.id.spacingValue;
    public static final int typeSettingView = R.id.typeSettingView;
}
