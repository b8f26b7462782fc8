package adconfig;

/**
 * When the main interstitial may show: from the start-count-th request on, then every
 * interval-th request. A forced request always may.
 */
public class AdStrategy {
    private Object option;
    private int interval = 1;
    private int startCount;
    private String interstitialPlacement;
    private String openAdKey;
    private int requestCount;

    public AdStrategy setOption(Object option) {
        this.option = option;
        return this;
    }

    public AdStrategy setInterval(int interval, boolean remote) {
        this.interval = Math.max(1, interval);
        return this;
    }

    public AdStrategy setStartCount(int startCount, boolean remote) {
        this.startCount = startCount;
        return this;
    }

    public AdStrategy setInterstitialPlacement(String placement, boolean remote) {
        interstitialPlacement = placement;
        return this;
    }

    public void setOpenAdKey(String key, boolean remote) {
        openAdKey = key;
    }

    /**
     * Counts a request for the placement; true when it may show an ad. Placements other than the
     * main interstitial are not rationed.
     */
    public boolean allow(String placement, boolean force) {
        if (!placement.equals(interstitialPlacement)) {
            return true;
        }
        requestCount++;
        return force || (requestCount >= startCount && (requestCount - startCount) % interval == 0);
    }
}
