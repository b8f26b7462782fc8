/*
 * Checks that showFeatureInterstitial still runs its follow-up when every ad load has failed with
 * no fill.
 */
package com.prisario.photoeditor.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void featureInterstitialGoesOnWhenNoAdFills() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.initAds(activity.getApplication());
        // The ads stand-in answers each load with no fill, posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] ran = {false};
        // A one-element array lets the lambda set a flag. It is asserted right after the call, so
        // the follow-up must run before showFeatureInterstitial returns.
        AdManager.showFeatureInterstitial(activity, false, () -> ran[0] = true);
        assertTrue(ran[0]);
    }
}
