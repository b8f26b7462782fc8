/*
 * Walks the app from its start screen using synthetic touches. tap first checks that a control is
 * reachable, then sends a down and an up at its centre. Each screen or dialog opened along the way
 * goes to assertWhole, which lays out the window and hands the tree to check. check recurses
 * through visible views and sends each control to assertReached, or to a plain size check once
 * inside a scrolling container. assertReached hit-tests the centre with find and requires the hit
 * to be the control or one of its descendants.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.resources2.IdRes;

/**
 * Job: on a phone of 360 x 740 dp, each way in from the start is followed by touch, and every
 * control shown on the way (a view with a click listener, a field or a switch) has a size, lies
 * on the screen and is the view a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void everyWayInFromTheStartIsOnTheScreenAndTakesATouch() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch(new ArrayList<>()).get();
        // The start shows a dialog first, and its positive button must be reachable before it is
        // tapped.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertWhole(main.getWindow().getDecorView());

        // Each entry starts an activity; visit builds it from the intent Main recorded, while Main
        // stays in place for the next tap.
        for (int entry : new int[]{IdRes.main_vip, IdRes.country_region, IdRes.main_studio, IdRes.crop_id_photo, IdRes.edit_background,
                IdRes.change_clothes, IdRes.annotation, IdRes.custom_id_photo, IdRes.resize}) {
            tap(main.findViewById(entry));
            visit(shadowOf(main).getNextStartedActivity());
        }
        for (int entry : new int[]{IdRes.camera_help, IdRes.language, IdRes.feedback, IdRes.subscription_manager, IdRes.privacy_policy}) {
            // Reopened every round, because the drawer is closed and settled after each visit.
            openDrawer(main);
            tap(main.findViewById(entry));
            visit(shadowOf(main).getNextStartedActivity());
            main.closeDrawer();
            settle(main);
        }
        openDrawer(main);
        // Export format opens a dialog rather than a screen, so the dialog's own window is the one
        // checked.
        tap(main.findViewById(IdRes.export_format));
        assertWhole(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().dismiss();
        main.closeDrawer();
        settle(main);

        tap(main.findViewById(IdRes.main_search));
        assertWhole(top(main));
        main.onBackPressed();

        // Generate: the tabs, a spec's row, and its take-photo sheet.
        tap(main.findViewById(IdRes.main_generate));
        // The tab strip is the TabLayout's first child, and its children are the tab views.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(IdRes.tab_layout)).getChildAt(0);
        for (int i = 0; i < 40 && tabs.getChildCount() == 0; i++) { // the types load on a background thread
            Thread.sleep(25);
            idle();
        }
        // At least three tabs, so that tapping tab 1 and then tab 0 really switches between them.
        assertTrue(tabs.getChildCount() > 2);
        tap(tabs.getChildAt(1));
        tap(tabs.getChildAt(0));
        RecyclerView rows = main.findViewById(IdRes.recycler_view);
        assertNotNull(rows);
        assertWhole(top(main));
        tap(rows.getChildAt(0));
        assertWhole(top(main));
        tap(main.findViewById(IdRes.selectPhoto));
        visit(shadowOf(main).getNextStartedActivity());
    }

    /** Opens the screen the intent names and checks it. */
    @SuppressWarnings("unchecked")
    private static void visit(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The newest dialog is checked in place of the screen only if it is showing and owned by
        // this screen, so a dialog left over from an earlier screen is ignored.
        assertWhole(dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == screen ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView());
    }

    private static void openDrawer(MainActivity main) {
        tap(main.findViewById(IdRes.main_menu));
        settle(main);
        assertTrue(main.isDrawerOpen());
    }

    private static void settle(MainActivity main) {
        StartJobTest.settle(main.findViewById(IdRes.drawer_layout));
    }

    /** Each control in the view is whole and on the screen, and a touch at its centre reaches it. */
    private static void assertWhole(View view) {
        // Layout is requested on the whole window and the looper drained, so sizes and positions
        // are current before they are read.
        view.getRootView().requestLayout();
        idle();
        check(view, false);
    }

    /** The fragment shown on top of Main. */
    private static View top(MainActivity main) {
        ViewGroup fragments = main.findViewById(IdRes.fragment_container);
        // Later children draw over earlier ones, so the last child is the fragment on top.
        return fragments.getChildAt(fragments.getChildCount() - 1);
    }

    private static void check(View view, boolean scrolled) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton) {
            // Inside a scrolling container a control may lie outside the viewport, so only its
            // size is checked. Once the flag is set it stays on for all descendants.
            if (scrolled) {
                assertTrue(name(view) + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
            } else {
                assertReached(view);
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                    || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), scrolls);
            }
        }
    }

    /** The control has a size, lies within its window and the screen, and is what a touch at its centre finds. */
    private static void assertReached(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String name = name(view);
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // Example: a 100 × 40 view at (10, 20) in a 1080-wide window passes because 10 + 100 ≤
        // 1080; the same view at x = −5 fails.
        assertTrue(name + " is off the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        assertTrue(name + "'s window is larger than the screen", root.getWidth() <= screen.widthPixels && root.getHeight() <= screen.heightPixels);
        // For that view the probe point is (60, 40), the centre by integer division.
        View found = find(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        // The hit may be a clickable child of the control. Walking up its parents reaches the
        // control if the control encloses the hit, and reaches null when something else covers it.
        while (found != null && found != view) {
            found = found.getParent() instanceof View ? (View) found.getParent() : null;
        }
        assertEquals(name + " is covered", view, found);
    }

    /** The topmost clickable view under a point of the window, as a touch would find it. */
    private static View find(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last drawn to first. A child under the point with nothing
            // clickable returns null, so the search falls through to earlier siblings and
            // non-clickable overlays never block.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // With no clickable child under the point, the view itself counts only if it takes clicks
        // or long clicks.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }

    /** A touch at the control's centre, once it is checked, after Main's double-tap guard has let the last one pass. */
    private static void tap(View view) {
        assertNotNull(view);
        idle();
        assertReached(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Window coordinates go to the root view, which routes them as a real touch would. The up
        // comes 50 ms after the down, making a plain tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
