/*
 * Gives the system default language string id one constant name.
 */
package resources;

public final class StringRes {
    public static final int system_default_language = R.string.system_default_language;
}
