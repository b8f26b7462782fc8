package color;

import java.util.Arrays;

/**
 * A background or text colour: a gradient from startColor to endColor, or one solid colour when
 * both are the same. type is 0 for linear (or solid) and 1 for radial; orientation is the linear
 * direction (0 to 7, see DrawableUtils). A vip colour is for subscribers. Stored as JSON (Gson)
 * in saved photos, so the fields are the stored form.
 */
public class GradientColorEntity {
    private int type;
    private int startColor;
    private int endColor;
    private int accentColor;
    private int orientation;
    private int shape;
    private int vip;

    public GradientColorEntity() {
    }

    /** A solid colour. */
    public GradientColorEntity(int type, int color) {
        this.type = type;
        this.startColor = color;
        this.endColor = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return startColor;
    }

    public int[] getColors() {
        return new int[]{startColor, endColor};
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GradientColorEntity)) {
            return false;
        }
        GradientColorEntity other = (GradientColorEntity) o;
        return type == other.type && startColor == other.startColor && endColor == other.endColor
                && orientation == other.orientation;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{type, startColor, endColor, orientation});
    }
}
