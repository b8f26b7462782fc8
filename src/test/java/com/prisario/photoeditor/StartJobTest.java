/*
 * Checks the launch path, the privacy consent and leaving Main. The first two tests go through
 * StartApp.launch, which follows each screen started from the launcher intent. The last builds
 * MainActivity directly and steps the drawer with settle, because its slide only moves on
 * computeScroll.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lb.library.ApplicationHolder;
import com.prisario.photoeditor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.IdRes;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job: start the app from the launcher, the privacy consent and leaving from Main. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * Both launches run in one test, so the second sees what the first run stored and must skip
     * the guide and language screens.
     */
    @Test
    public void firstRunPassesGuideAndLanguageLaterRunsGoStraightToMain() throws Exception {
        List<String> first = new ArrayList<>();
        StartApp.launch(first);
        assertEquals(Arrays.asList("WelcomeActivity", "FirstLaunchGuideActivity", "LanguageActivity", "MainActivity"), first);

        List<String> second = new ArrayList<>();
        StartApp.launch(second);
        assertEquals(Arrays.asList("WelcomeActivity", "MainActivity"), second);
    }

    @Test
    public void decliningPrivacyOnTheFirstStartLeavesTheApp() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch(new ArrayList<>()).get();
        // The privacy dialog is the latest dialog shown during launch; its negative button
        // declines.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // Every activity that ApplicationHolder tracks must be finishing, not only Main; each
        // screen's name is the failure message.
        for (Activity screen : ApplicationHolder.getInstance().getActivities()) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void backClosesTheDrawerFirstThenLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(IdRes.drawer_layout);
        main.findViewById(IdRes.main_menu).performClick();
        settle(drawer);
        assertTrue(main.isDrawerOpen());

        // The first back only closes the open drawer and keeps the activity.
        main.onBackPressed();
        settle(drawer);
        assertFalse(main.isDrawerOpen());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /** The host draws no frames, so the drawer's slide is stepped here as drawing would. */
    static void settle(DrawerLayout drawer) {
        // Thirty steps of 20 ms of looper time, 600 ms in all, each followed by computeScroll,
        // which moves the drawer's slide forward.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }
}
