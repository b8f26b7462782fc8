/*
 * Drives a crop job under Robolectric. A photo picked from Main opens CropIDPhotoActivity, which
 * first saves at the size selected on opening, and the save-done page's Annotation then captions
 * that photo. Back on the crop screen, a passport spec is saved at 300 DPI. Each save is read back
 * through SaveTaskManager's result: savedBounds waits for the save and reads only the JPEG header,
 * and assertBackdrop decodes the file to compare a corner pixel with the spec's colour. The crop
 * activity's controller is kept so the screen can be paused, stopped and later restarted beneath
 * the pages opened over it.
 */
package com.prisario.photoeditor;

import static com.prisario.photoeditor.SelectPhotoJobTest.idle;
import static com.prisario.photoeditor.SelectPhotoJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.activity.AnnotationActivity;
import com.prisario.photoeditor.activity.CropIDPhotoActivity;
import com.prisario.photoeditor.activity.SaveDoneActivity;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.StoragePaths;
import com.prisario.photoeditor.view.navigation.NavigationLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.resources2.IdRes;
import idphoto.IdPhotoManager;
import idphoto.IdPhotoType;
import provider.IdPhotoDataProvider;
import res.R;

/** Job: crop a picked photo to an ID size, save it, see the result and the spec under Recent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPixelCanvas.class)
public class CropJobTest {

    @Test
    public void openingSizeThenAfterThePagesAnnotationAPassportAt300DpiSaveOnTheirColours() throws Exception {
        // Mounted external storage and a storage path under its Pictures folder give the saves a
        // place to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoSettings.getInstance().setStoragePath(Environment.getExternalStorageDirectory() + "/Pictures");
        Intent next = SelectPhotoJobTest.pickFromMain(IdRes.crop_id_photo);
        assertEquals(CropIDPhotoActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume; the controller is kept so the same activity can
        // be stopped and restarted later.
        ActivityController<CropIDPhotoActivity> controller = Robolectric.buildActivity(CropIDPhotoActivity.class, next).setup();
        CropIDPhotoActivity crop = controller.get();
        idle();

        // Next at once: the size selected on opening, on its own colour.
        IDPhotoEntity common = IdPhotoManager.getInstance().getTypeMap().get(IdPhotoType.COMMON).get(0);
        View recent = crop.findViewById(R.id.crop_recent);
        // Recent stays hidden while nothing has been saved yet.
        assertEquals(View.GONE, recent.getVisibility());
        // Registers 100000 blocks, all free and available, for the storage root.
        ShadowStatFs.registerStats(StoragePaths.storageRootPath, 100000, 100000, 100000);
        // Under Robolectric this advances the fake clock by a second, letting the next click
        // through the app's double-click guard.
        SystemClock.sleep(1000);
        crop.findViewById(R.id.btn_next).performClick();
        idle();
        Intent done = shadowOf(crop).getNextStartedActivity();
        assertEquals(SaveDoneActivity.class.getName(), done.getComponent().getClassName());
        BitmapFactory.Options opts = savedBounds();
        assertBackdrop(common.getBgColor());
        // Millimetres divided by 25.4 give inches, times DPI gives pixels, rounded; for example 35
        // mm at 300 dpi is 413.4, so 413.
        assertEquals(Math.round(common.getMmWidth() / 25.4f * common.getDpi()), opts.outWidth);
        SaveDoneActivity page = Robolectric.buildActivity(SaveDoneActivity.class, done).setup().get();
        // The page shows the saved file's own width and height, e.g. "413 × 531 px".
        assertEquals(opts.outWidth + " × " + opts.outHeight + " px", ((TextView) page.findViewById(IdRes.pixel_text)).getText().toString());

        // The page's Annotation captions the page's photo; back on the crop screen (stopped beneath), another size saves too.
        controller.pause().stop();
        SaveJobTest.click(page, IdRes.edit_annotation);
        AnnotationActivity annotation = Robolectric.buildActivity(AnnotationActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) annotation.findViewById(R.id.ev_edit_container)).setText("Jane Doe");
        SaveJobTest.click(annotation, R.id.btn_save);
        // Here savedBounds only waits for the annotation's save to finish; the bounds it returns
        // are not used.
        savedBounds();
        Thread.sleep(300); // the stop's cache clearing on the background executor
        // The crop screen returns to the foreground on the same activity instance, so its views
        // found earlier are still valid.
        controller.restart().resume();
        IDPhotoEntity passport = IdPhotoManager.getInstance().getTypeMap().get(IdPhotoType.PASSPORT).get(0);
        choose(crop, R.id.crop_passport);

        NavigationLayout navigation = crop.findViewById(R.id.navigation_layout);
        // The fourth navigation item swaps the crop options for the correction panel.
        navigation.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, crop.findViewById(R.id.correction_container).getVisibility());
        assertEquals(View.GONE, crop.findViewById(R.id.crop_option_container).getVisibility());
        // The straighten bar runs from -45 to +45 degrees.
        CustomSeekBar straighten = crop.findViewById(R.id.seek_bar);
        // Progress 100 shows as 45, the bar's top end.
        straighten.setProgress(100);
        assertEquals("45", ((TextView) crop.findViewById(R.id.tv_progress)).getText().toString());
        straighten.setProgress(45);
        // The DPI dialog's first entry is the one the passport save below expects, since it
        // asserts 300 pixels per inch.
        crop.findViewById(R.id.btn_dpi).performClick();
        idle();
        ViewGroup dpis = ShadowDialog.getLatestDialog().findViewById(R.id.container_layout);
        dpis.getChildAt(0).performClick();
        idle();
        SystemClock.sleep(1000);
        crop.findViewById(R.id.btn_next).performClick();
        idle();
        opts = savedBounds();
        // The two colours must differ, or the backdrop check could not tell the passport save from
        // the first one.
        assertNotEquals(passport.getBgColor(), common.getBgColor());
        assertBackdrop(passport.getBgColor());
        assertEquals(0, passport.getRequiredSizeType());
        // With required size type 0, the size comes from the spec's inches times 300; for example
        // 2 in gives 600 px.
        assertEquals(Math.round(passport.getInchWidth() * 300), opts.outWidth);
        assertEquals(Math.round(passport.getInchHeight() * 300), opts.outHeight);
        // waitFor polls until it gets a non-null value, so a hidden Recent maps to null and the
        // test waits until it appears.
        assertEquals(View.VISIBLE, (int) waitFor(() -> recent.getVisibility() == View.VISIBLE ? View.VISIBLE : null));
        // The newest recent entry, queried with a limit of 1, is the passport spec just saved.
        assertEquals(passport.getTitleId(), IdPhotoDataProvider.getInstance().queryRecentData(1).get(0).getTitleId());
    }

    /** A category button's sheet: its first spec, then OK. */
    private static void choose(CropIDPhotoActivity crop, int category) {
        crop.findViewById(category).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(IdRes.recyclerView);
        // The dialog's RecyclerView is never laid out on its own here, and a RecyclerView creates
        // its rows only during layout; without this, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        sheet.findViewById(IdRes.btnOk).performClick();
    }

    /** The saved JPEG's corner, beside the person, holds the spec's background colour. */
    private static void assertBackdrop(int colour) {
        // Pixel (2, 2) lies in the corner, away from the person, so it shows the backdrop alone.
        int corner = BitmapFactory.decodeFile(((IDPhoto) SaveTaskManager.getInstance().getResult()).getPath()).getPixel(2, 2);
        // Shifts 0, 8 and 16 compare blue, green and red, ignoring alpha; each channel must be
        // within 15 steps of the colour to allow for JPEG loss.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(corner), Math.abs((colour >> shift & 0xFF) - (corner >> shift & 0xFF)) < 16);
        }
    }

    /** Waits for the save and reads the saved file's size. */
    private static BitmapFactory.Options savedBounds() throws Exception {
        // isFinished is mapped to null while false, because waitFor waits for a non-null result.
        waitFor(() -> SaveTaskManager.getInstance().isFinished() ? true : null);
        IDPhoto saved = (IDPhoto) SaveTaskManager.getInstance().getResult();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inJustDecodeBounds decodes only the header: outWidth and outHeight are filled in, and no
        // bitmap is returned.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), opts);
        return opts;
    }
}
