/*
 * Carries an option object and a dialog configuration, both set through chained setters.
 */
package adrequest;

import android.app.Activity;

import adconfig.DialogConfig;

/**
 * The interstitial on leaving the app.
 */
public class ExitAdRequest extends BaseAdRequest {
    private Object option;
    /**
     * Starts as a new DialogConfig, which is enabled by default, so the exit dialog shows unless
     * another config replaces it.
     */
    private DialogConfig dialogConfig = new DialogConfig();

    public ExitAdRequest(Activity activity) {
        super(activity);
    }

    public ExitAdRequest setOption(Object option) {
        this.option = option;
        return this;
    }

    public ExitAdRequest setDialogConfig(DialogConfig dialogConfig) {
        this.dialogConfig = dialogConfig;
        return this;
    }
}
