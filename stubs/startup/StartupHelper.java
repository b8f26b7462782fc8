// Stand-in for the ad services' start-up step: the stand-in ad services need nothing set up first.
package startup;

/**
 * Called before the ad services start. The stand-in ad services of this build need nothing set up
 * first.
 */
public final class StartupHelper {

    private StartupHelper() {
    }

    public static void prepare() {
    }
}
