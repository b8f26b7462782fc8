package config;

/**
 * Look of the maker's bottom ad dialogs: this app shows them light.
 */
public class DialogConfig {

    public boolean isDarkTheme() {
        return false;
    }

    public boolean isDarkNavigationBar() {
        return false;
    }
}
