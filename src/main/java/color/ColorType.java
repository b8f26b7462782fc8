package color;

/** The two colour lists of ColorManager: solid colours and gradients. */
public enum ColorType {
    COLOR, GRADIENT_COLOR
}
