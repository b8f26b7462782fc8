package callback;

/**
 * A view that handles the back key itself while it is shown.
 */
public interface BackPressHandler {
    void onBackPressed();
}
