package com.lb.library;

import android.app.Activity;

/** Ends the in-app review step: the review flow is over, so nothing more is asked of the user. */
public class ActivityHelper {

    public static void onReviewDone(Activity activity) {
        // Nothing in the app reads the outcome of the review flow.
    }
}
