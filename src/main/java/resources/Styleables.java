/*
 * Names the AnimationSeekbar attribute set. seekBarAttrs is the attribute array to pass to
 * obtainStyledAttributes, and each other field is an index into the TypedArray that call returns,
 * so it is read from that array and is not itself a resource id.
 */
package resources;

public final class Styleables {
    public static final int[] seekBarAttrs = R.styleable.AnimationSeekbar;
    public static final int seekBarBackgroundColor = R.styleable.AnimationSeekbar_seekBarBackgroundColor;
    public static final int seekBarDoubleOri = R.styleable.AnimationSeekbar_seekBarDoubleOri;
    public static final int seekBarMaxProgress = R.styleable.AnimationSeekbar_seekBarMaxProgress;
    public static final int seekBarProgress = R.styleable.AnimationSeekbar_seekBarProgress;
    public static final int seekBarProgressColor = R.styleable.AnimationSeekbar_seekBarProgressColor;
    public static final int seekBarProgressHeight = R.styleable.AnimationSeekbar_seekBarProgressHeight;
    public static final int seekBarProgressRadius = R.styleable.AnimationSeekbar_seekBarProgressRadius;
    public static final int seekBarThumbRadius = R.styleable.AnimationSeekbar_seekBarThumbRadius;
}
