/*
 * Gives the seek bar progress colour resource id one constant name.
 */
package resources;

public final class Colors {
    public static final int seekBarProgress = R.color.seekbar_progress;
}
