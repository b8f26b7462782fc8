package adconfig;

/**
 * Whether the exit request shows its exit dialog.
 */
public class DialogConfig {
    private boolean enabled = true;

    public DialogConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
