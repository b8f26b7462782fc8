/*
 * Holds the resource id that RemoteConfigHelper passes to setDefaultsAsync.
 */
package remoteconfig;

public abstract class RemoteConfigDefaults {
	public static int defaultsResourceId  = 0x7f140005;
}
