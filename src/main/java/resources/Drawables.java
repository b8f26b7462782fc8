/*
 * Gives the fast scroll icon drawable id a camel-case constant name.
 */
package resources;

public final class Drawables {
    public static final int fastScrollIcon = R.drawable.fast_scroll_icon;
}
