package palette;

import color.GradientColorEntity;

/**
 * A solid colour of the palettes. Its type is 1 for a light colour, on which a check mark is drawn
 * dark.
 */
public class PureColorEntity extends GradientColorEntity {

    public PureColorEntity(int color, int type, int vip) {
        super(type, color);
        setVip(vip);
    }
}
