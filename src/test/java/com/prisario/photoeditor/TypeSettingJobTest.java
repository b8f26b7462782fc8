/*
 * Robolectric tests that drive the print-sheet screen. The first test builds a 2 × 2 photo at 100
 * dpi and saves it through SaveTaskManager. It then follows each started intent by hand from the
 * save result page to TypeSettingActivity, changes copies and spacing through stepper dialogs, and
 * saves the sheet. Next it opens the sheet's own result page and prints, where ShadowPrint catches
 * the job name. The second test reads the paper dialog's counts for two photo sizes. The click,
 * idle and waitFor helpers come from SaveJobTest, and mount runs before each test.
 */
package com.prisario.photoeditor;

import static com.prisario.photoeditor.SaveJobTest.click;
import static com.prisario.photoeditor.SaveJobTest.idle;
import static com.prisario.photoeditor.SaveJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.SaveDoneActivity;
import com.prisario.photoeditor.activity.TypeSettingActivity;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.manager.save.IDPhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.view.TypeSettingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.resources2.IdRes;
import resources.ViewIds;

import java.io.File;

/** Job: lay a saved photo out on a print sheet, change it and save the sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge", shadows = TypeSettingJobTest.ShadowPrint.class)
public class TypeSettingJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mount() {
        // External storage is marked mounted before the storage path is built from it, so that the
        // saves in these tests have a folder to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoSettings.getInstance().setStoragePath(Environment.getExternalStorageDirectory() + "/Pictures");
        PhotoSettings.getInstance().setOutputFormat(2);
    }

    @Test
    public void printLaysTheSavedPhotoOutAndSaveWritesTheSheet() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // 100 dpi keeps the sheet small enough for the host's decoder behind Glide.
        IDPhotoSaveTask task = new IDPhotoSaveTask(200, 200, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), null, Color.RED, null);
        task.setPhoto(new IDPhoto(0, 2, 2, 100));
        // The save runs in the background, so nothing below reads its output until waitFor has
        // returned.
        SaveTaskManager.getInstance().execute2(task);
        Intent intent = new Intent(app, SaveDoneActivity.class).putExtra("key_id_photo_params", new IDPhotoParams().setPhoto(new IDPhoto(0, 2, 2, 100)).setFromEditor(true));
        SaveDoneActivity done = Robolectric.buildActivity(SaveDoneActivity.class, intent).setup().get();
        waitFor();
        click(done, IdRes.print_button);
        // Robolectric only records started activities, so the print button's intent is taken and
        // built into the layout screen by hand; idle then lets its layout and loading finish.
        TypeSettingActivity sheet = Robolectric.buildActivity(TypeSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        TypeSettingView view = sheet.findViewById(ViewIds.typeSettingView);
        assertEquals("4 × 6 in(4.0x6.0 in)", text(sheet.findViewById(ViewIds.paperTitle)));
        // A 4 × 6 in sheet is drawn at a 2:3 ratio with integer division, so a width of 400 gives
        // a height of 600.
        assertEquals(view.getWidth() * 3 / 2, view.getHeight());
        // Six copies match a 2 × 3 grid of the 2 in photo on 4 × 6 in.
        assertEquals(6, view.getCopiesCount());
        click(sheet, ViewIds.paperSize);
        assertEquals("6 photos", text(ShadowDialog.getLatestDialog().findViewById(IdRes.paper_4r_count)));
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping the stepper's second child takes copies from 6 to 5.
        step(sheet, ViewIds.copies, 1);
        assertEquals(5, view.getCopiesCount());
        // The spacing stepper's fourth child sets the spacing to " 2" (with its leading space),
        // and copies fall from 5 to 2.
        step(sheet, ViewIds.spacing, 3);
        assertEquals(" 2", text(sheet.findViewById(ViewIds.spacingValue)));
        assertEquals(2, view.getCopiesCount());

        click(sheet, ViewIds.save);
        waitFor();
        Intent saved = shadowOf(app).getNextStartedActivity();
        assertEquals(SaveDoneActivity.class.getName(), saved.getComponent().getClassName());
        IDPhoto result = (IDPhoto) SaveTaskManager.getInstance().getResult();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and builds no
        // bitmap, so the written file's size can be checked cheaply.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result.getPath(), opts);
        // 400 × 600 px is the 4 × 6 in sheet at the photo's 100 dpi.
        assertEquals(400, opts.outWidth);
        assertEquals(600, opts.outHeight);
        assertEquals(100, result.getDpi());

        // The sheet's own result page prints it and offers no background or caption editing.
        SaveDoneActivity sheetDone = Robolectric.buildActivity(SaveDoneActivity.class, saved).setup().get();
        waitFor();
        assertEquals(View.GONE, sheetDone.findViewById(IdRes.edit_background).getVisibility());
        assertEquals(View.GONE, sheetDone.findViewById(IdRes.edit_annotation).getVisibility());
        // Print is tapped only once the page's bitmap field is set, which is read by reflection
        // and polled until it is non-null.
        SelectPhotoJobTest.waitFor(() -> ReflectionHelpers.getField(sheetDone, "bitmap")); // the preview's picture
        click(sheetDone, IdRes.print_button);
        // On this page print opens no activity, unlike the first result page, where it started the
        // layout screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(new File(result.getPath()).getName(), SelectPhotoJobTest.waitFor(() -> ShadowPrint.job));
    }

    /** The system print service: records the job it is handed. */
    @Implements(PrintManager.class)
    public static class ShadowPrint {
        /**
         * The field is volatile so that the polling at the end of the first test sees a write made
         * on any thread. It is static, so a value stays set across tests.
         */
        static volatile String job;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            job = name;
            // The shadow hands back no PrintJob, so callers get null instead of a job.
            return null;
        }
    }

    /**
     * Each paper lists the copies that fit upright and turned; a paper that fits none either way
     * is left out, and the sheet starts on the first paper that fits (4 x 6 in at the least).
     */
    @Test
    public void papersCountTheCopiesThatFitBothWays() {
        // Taking 35 × 45 as millimetres, 4 × 6 in (101.6 × 152.4 mm) fits 2 × 3 upright and 2 × 4
        // turned. 3.5 × 5 in (88.9 × 127 mm) fits 2 × 2 upright and 1 × 3 turned.
        Dialog papers = papers(new IDPhoto(1, 35, 45, 300), "4 × 6 in(4.0x6.0 in)");
        assertEquals("4 photos (3 rotated)", text(papers.findViewById(IdRes.paper_3r_count)));
        assertEquals("6 photos (8 rotated)", text(papers.findViewById(IdRes.paper_4r_count)));

        // This size fits neither 3R nor 4R in any direction, so both rows are hidden and the sheet
        // opens on 5 × 7 in.
        papers = papers(new IDPhoto(0, 4, 5, 300), "5 × 7 in(5.0x7.0 in)");
        assertEquals(View.GONE, papers.findViewById(IdRes.paper_3r).getVisibility());
        assertEquals(View.GONE, papers.findViewById(IdRes.paper_4r).getVisibility());
        assertEquals("1 photos", text(papers.findViewById(IdRes.paper_5r_count)));
    }

    /**
     * Opens the layout screen straight from a photo extra, with no save step. It checks which
     * paper the screen starts on, then returns the paper-size dialog.
     */
    private Dialog papers(IDPhoto photo, String title) {
        Intent intent = new Intent(app, TypeSettingActivity.class).putExtra("key_id_photo_entity", photo);
        TypeSettingActivity sheet = Robolectric.buildActivity(TypeSettingActivity.class, intent).setup().get();
        idle();
        assertEquals(title, text(sheet.findViewById(ViewIds.paperTitle)));
        click(sheet, ViewIds.paperSize);
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the stepper dialog of the button and taps the stepper's child at index. */
    private static void step(TypeSettingActivity sheet, int button, int index) {
        click(sheet, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View tap = ((ViewGroup) dialog.findViewById(IdRes.stepper_view)).getChildAt(index);
        // A down and an up at the same point inside the child, 10 ms apart, make a tap. The dialog
        // is dismissed after it.
        tap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tap.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        dialog.dismiss();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
