/*
 * Picks a portrait into AdjustIDPhotoActivity, opens CutoutActivity from Adjust's first tool, and
 * draws a short eraser stroke on the CutoutView. Each erase is checked by reading the alpha of the
 * view's current bitmap at the stroke's centre, above it and at a corner. The fields carry
 * Adjust's controller, the activity itself and the cutout intent between the helpers, so
 * openCutout must run before openCutoutFromAdjust. One test follows Done back into Adjust and
 * reopens the cutout; the other steps through undo and redo, then leaves with Back.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prisario.photoeditor.activity.AdjustIDPhotoActivity;
import com.prisario.photoeditor.activity.CutoutActivity;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.utils.StoragePaths;
import com.prisario.photoeditor.view.cutout.CutoutView;
import com.prisario.photoeditor.view.navigation.NavigationLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Job: refine the cutout by hand from AdjustIDPhotoActivity; undo, redo, done and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPixelCanvas.class)
public class CutoutJobTest {
    /**
     * Kept so Adjust can be stopped while the cutout covers it and restarted afterwards.
     */
    private ActivityController<AdjustIDPhotoActivity> adjustController;
    private AdjustIDPhotoActivity adjust;
    /**
     * The intent that started the cutout, later handed to receiveResult so Adjust sees a result
     * for its own request.
     */
    private Intent cutoutIntent;

    @Test
    public void eraserStrokeClearsTheCutoutAndDoneHandsItToAdjust() throws Exception {
        CutoutActivity cutout = openCutout();
        CutoutView view = cutout.findViewById(R.id.cutout_view);
        // The top byte of the ARGB pixel is alpha: 0xFF where the person is opaque, 0 where erased
        // or cut away.
        assertEquals(0xFF, view.getCurrentBitmap().getPixel(540, 675) >>> 24);
        erase(view);
        Bitmap refined = view.getCurrentBitmap();
        assertEquals(0, refined.getPixel(540, 675) >>> 24);
        // The stroke is short, so a point higher up stays opaque, while the corner was transparent
        // background from the start.
        assertEquals(0xFF, refined.getPixel(540, 400) >>> 24);
        assertEquals(0, refined.getPixel(2, 2) >>> 24);

        cutout.findViewById(R.id.cutout_done).performClick();
        assertTrue(cutout.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cutout).getResultCode());
        // Robolectric does not pass a finished activity's result back on its own, so it is fed to
        // Adjust by hand.
        shadowOf(adjust).receiveResult(cutoutIntent, Activity.RESULT_OK, null);
        // Adjust stores the very bitmap the view produced, not a copy.
        assertSame(refined, AppDirectoryManager.getInstance().getBitmap());

        adjustController.restart().resume();
        Thread.sleep(300); // the stop's release on the background executor
        CutoutActivity again = openCutoutFromAdjust();
        assertFalse(again.isFinishing());
        CutoutView againView = again.findViewById(R.id.cutout_view);
        // The reopened cutout starts from the refined bitmap, so the erased centre is still clear.
        assertEquals(0, againView.getCurrentBitmap().getPixel(540, 675) >>> 24);
    }

    @Test
    public void undoAndRedoStepThroughTheStrokesAndBackKeepsTheCutout() throws Exception {
        CutoutActivity cutout = openCutout();
        // The stored cutout is kept so that, after Back, the same instance can be checked as still
        // in place.
        Bitmap segment = AppDirectoryManager.getInstance().getCutoutBitmap();
        CutoutView view = cutout.findViewById(R.id.cutout_view);
        erase(view);
        // Redo is off while nothing has been undone.
        assertFalse(cutout.findViewById(R.id.cutout_redo).isEnabled());
        cutout.findViewById(R.id.cutout_undo).performClick();
        assertEquals(0xFF, view.getCurrentBitmap().getPixel(540, 675) >>> 24);
        // Undo brings back the person, while the corner, cut away before the stroke, stays clear.
        assertEquals(0, view.getCurrentBitmap().getPixel(2, 2) >>> 24);
        assertTrue(cutout.findViewById(R.id.cutout_redo).isEnabled());
        cutout.findViewById(R.id.cutout_redo).performClick();
        assertEquals(0, view.getCurrentBitmap().getPixel(540, 675) >>> 24);
        // After the only stroke is redone, nothing is left to redo.
        assertFalse(cutout.findViewById(R.id.cutout_redo).isEnabled());

        cutout.findViewById(R.id.cutout_back).performClick();
        assertTrue(cutout.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cutout).getResultCode());
        // Back leaves the stored cutout instance untouched.
        assertSame(segment, AppDirectoryManager.getInstance().getCutoutBitmap());
    }

    /** Picks a portrait as SelectPhotoJobTest does, then opens the cutout from Adjust's first tool. */
    private CutoutActivity openCutout() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StoragePaths.storageRootPath, 100000, 100000, 100000);
        SelectPhotoJobTest.openPicker("face.jpg", true);
        // Polls until the picker has started the next screen, and uses that intent to build
        // Adjust.
        Intent next = SelectPhotoJobTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        adjustController = Robolectric.buildActivity(AdjustIDPhotoActivity.class, next).setup();
        adjust = adjustController.get();
        adjust.onBackPressed(); // closes the first-run guide
        SelectPhotoJobTest.idle();
        return openCutoutFromAdjust();
    }

    /** Adjust's first tool opens the cutout for result 22; Adjust stops beneath it. */
    private CutoutActivity openCutoutFromAdjust() {
        NavigationLayout navigation = adjust.findViewById(resources.R.id.id_photo_view);
        navigation.getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(adjust).getNextStartedActivityForResult();
        // 22 is the request code Adjust uses for the cutout, and the result must come back under
        // it.
        assertEquals(22, started.requestCode);
        cutoutIntent = started.intent;
        // Adjust is paused and stopped as the cutout opens over it, as it would be on a device.
        adjustController.pause().stop();
        return Robolectric.buildActivity(CutoutActivity.class, cutoutIntent).setup().get();
    }

    /** A short eraser stroke whose pen point (above the finger) crosses the picture's centre. */
    private static void erase(CutoutView view) {
        float density = view.getResources().getDisplayMetrics().density;
        float x = view.getWidth() / 2f;
        // The finger sits lower by the pen's offset, so the pen point lands at (height − 100 dp) /
        // 2; for example, at density 2 and a height of 1600 that is (1600 − 200) / 2 = 700.
        float y = (view.getHeight() - 100 * density) / 2f + view.eraserPen.getOffset();
        long now = SystemClock.uptimeMillis();
        // A 20-pixel horizontal stroke from x − 10 to x + 10, with events 10 ms apart, sent
        // straight to the view rather than through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + 10, y, 0));
    }
}
