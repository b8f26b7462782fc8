package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): `mvn -B -q test -Dtest=StartApp`. Starts the app from the
 * launcher intent, follows the screens it opens (pressing back, which moves the first-launch
 * guide and the language screen on, where a screen waits), and prints each screen's visible
 * texts until the Main screen shows. Not a *Test class, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        assertEquals("MainActivity", launch(new ArrayList<>()).get().getClass().getSimpleName());
    }

    /** Starts from the launcher intent and follows the screens; their names go into screens. */
    static ActivityController<?> launch(List<String> screens) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<?> controller = open(intent);
        screens.add(controller.get().getClass().getSimpleName());
        for (int step = 0; step < 12 && !isMain(controller.get()); step++) {
            Intent next = waitForNext();
            if (next == null) {
                controller.get().onBackPressed();
                next = waitForNext();
            }
            if (next != null) {
                controller.pause().stop();
                controller = open(next);
                screens.add(controller.get().getClass().getSimpleName());
            }
        }
        return controller;
    }

    private static boolean isMain(Activity activity) {
        return activity.getClass().getSimpleName().equals("MainActivity");
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<?> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<?> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + type.getSimpleName() + texts);
        return controller;
    }

    /** Lets up to ten seconds of the app's time pass until it starts another screen. */
    private static Intent waitForNext() {
        for (int i = 0; i < 20; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return null;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
