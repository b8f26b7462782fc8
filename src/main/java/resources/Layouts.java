/*
 * Gives two layout ids, type-setting and welcome, camel-case constant names.
 */
package resources;

public final class Layouts {
    public static final int activityTypeSetting = R.layout.activity_type_setting;
    public static final int activityWelcome = R.layout.activity_welcome;
}
