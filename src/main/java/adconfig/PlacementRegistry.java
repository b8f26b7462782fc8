package adconfig;

import com.prisario.adv.request.RequestBuilder;

/**
 * Registers the ad groups the app uses.
 */
public class PlacementRegistry {
    public PlacementRegistry add(String group) {
        RequestBuilder.register(group);
        return this;
    }
}
