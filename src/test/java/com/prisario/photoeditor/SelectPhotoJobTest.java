/*
 * Builds test photos in Robolectric's media store, then drives the pick, camera and adjust
 * screens. addToGallery writes a JPEG that picture draws: a blue ground with a skin-toned oval, or
 * a green oval when face is false. openSheet, openPicker and pickFirst chain Main, its take-photo
 * sheet and the picker, and finish by tapping the first photo in the grid. Face detection and
 * cutout run off the main thread, so results are read through waitFor, which alternates a 50 ms
 * looper drain with a 25 ms real sleep until the probe returns non-null. Pixels are not drawn in
 * this graphics mode, so crop results are compared by their shadow descriptions.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.activity.AdjustIDPhotoActivity;
import com.prisario.photoeditor.activity.CameraActivity;
import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.fragment.TakePhotoFragment;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.view.crop.CropView;
import com.prisario.photoeditor.view.navigation.NavigationLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.resources2.IdRes;
import idphoto.IdPhotoManager;

/** Job: pick a photo from the media store for an ID spec, find the face, cut out, adjust the crop. */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoJobTest {

    @Test
    public void pickedPortraitReachesAdjustAndContinueOpensTheEditor() throws Exception {
        PhotoSelectActivity picker = openPicker("face.jpg", true);
        // The next activity is read from the application's shadow, since the picker starts it only
        // after background work finishes.
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(AdjustIDPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(picker.isFinishing());
        Bitmap cutout = AppDirectoryManager.getInstance().getBitmap();
        // Alpha is the top 8 bits. (2, 2) lies on the blue ground and must be cut away, while
        // (540, 675), the oval's centre, must stay opaque.
        assertEquals(0, cutout.getPixel(2, 2) >>> 24);
        assertEquals(0xFF, cutout.getPixel(540, 675) >>> 24);

        AdjustIDPhotoActivity adjust = Robolectric.buildActivity(AdjustIDPhotoActivity.class, next).setup().get();
        // The first onBackPressed only closes the first-run guide, so the screen stays open.
        adjust.onBackPressed(); // closes the first-run guide
        idle();
        CropView crop = adjust.findViewById(resources.R.id.crop_view);
        NavigationLayout navigation = adjust.findViewById(resources.R.id.id_photo_view);
        // The straighten bar starts at 0 and runs to +45.
        CustomSeekBar straighten = adjust.findViewById(resources.R.id.photo_mold_seek_bar);
        // The bar starts at a progress of 45. Setting 100 must leave the label at 45, so the value
        // is capped there.
        assertEquals(45, straighten.getProgress());
        straighten.setProgress(100);
        assertEquals("45", ((TextView) adjust.findViewById(resources.R.id.photo_mold_seek_bar_text)).getText().toString());
        String plain = describe(crop.getCropResult());
        // Child 2 must change the crop result, and child 1 must turn on mirroring and change it
        // again.
        navigation.getChildAt(2).performClick();
        String rotated = describe(crop.getCropResult());
        assertNotEquals(plain, rotated);
        navigation.getChildAt(1).performClick();
        assertTrue(crop.isMirror());
        assertNotEquals(rotated, describe(crop.getCropResult()));

        adjust.findViewById(resources.R.id.btn_continue).performClick();
        idle();
        Intent editor = shadowOf(adjust).getNextStartedActivity();
        assertEquals(EditorIDPhotoActivity.class.getName(), editor.getComponent().getClassName());
        // Mirroring chosen on the adjust screen must be passed on to the editor.
        assertTrue(editor.getBooleanExtra("key_mirror", false));
    }

    @Test
    public void pictureWithoutFaceEndsInTheFailureMessage() throws Exception {
        PhotoSelectActivity picker = openPicker("wall.jpg", false);
        TextView tips = waitFor(() -> {
            TextView view = ShadowDialog.getLatestDialog() == null ? null
                    : ShadowDialog.getLatestDialog().findViewById(IdRes.loading_tips);
            // The probe returns non-null only once the loading dialog's tips read the
            // loading-failed string, so an early loading message keeps the wait going.
            return view != null && view.getText().toString().equals(picker.getString(R.string.loading_failed)) ? view : null;
        });
        // waitFor returns null after 200 empty rounds, so a missing message fails here.
        assertNotNull(tips);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void takePhotoOpensTheCameraAndItsPhotoReachesAdjustWithTheSpec() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String photo = addToGallery("camera.jpg", true);
        MainActivity main = openSheet(firstSpec());
        main.findViewById(IdRes.takePhoto).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // Feeds the written file's path back as the camera result, as CameraActivity would return
        // it.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("key_camera_result_photo", photo));
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(AdjustIDPhotoActivity.class.getName(), next.getComponent().getClassName());
        // The adjust screen must receive the same spec the sheet was opened with; this relies on
        // the entity's equals.
        assertEquals(firstSpec(), next.getParcelableExtra("key_id_photo_entity"));
    }

    /** From Main's take-photo sheet, Select photo opens the picker; the first photo is tapped. */
    static PhotoSelectActivity openPicker(String name, boolean face) throws Exception {
        addToGallery(name, face);
        MainActivity main = openSheet(firstSpec());
        main.findViewById(IdRes.selectPhoto).performClick();
        return pickFirst(shadowOf(main).getNextStartedActivity());
    }

    /** Main's entry opens the picker; a portrait is tapped and goes through the face check and cutout to the screen returned. */
    static Intent pickFromMain(int entry) throws Exception {
        addToGallery("face.jpg", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SystemClock.sleep(1000);
        idle();
        main.findViewById(entry).performClick();
        pickFirst(shadowOf(main).getNextStartedActivity());
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static IDPhotoEntity firstSpec() {
        // The first list the type map yields, and that list's first spec.
        return IdPhotoManager.getInstance().getTypeMap().values().iterator().next().get(0);
    }

    /** Main with the take-photo sheet of the spec open. */
    static MainActivity openSheet(IDPhotoEntity spec) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The take-photo sheet is shown directly as a fragment, without going through Generate.
        main.startFragment(TakePhotoFragment.create(spec));
        idle();
        return main;
    }

    static String addToGallery(String name, boolean face) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read permission is granted so the picker's media query can list the photo.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Camera");
        android.net.Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        String path;
        // The DATA column gives the file path the store assigned to the new row; the picture is
        // written there.
        try (android.database.Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        // The store records the path but does not create the folder, so the parent directories are
        // made first.
        new java.io.File(path).getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(path)) {
            picture(face).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    /** Opens the picker the intent names and taps its first photo. */
    static PhotoSelectActivity pickFirst(Intent intent) throws Exception {
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        RecyclerView photos = picker.findViewById(R.id.photo_select_photos);
        View first = waitFor(() -> {
            // The list is measured and laid out at 1080 x 1920 on each poll, so its rows appear
            // once the photos have loaded.
            photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            photos.layout(0, 0, 1080, 1920);
            return photos.getChildCount() > 0 ? photos.getChildAt(0) : null;
        });
        // A down and an up at (10, 10) inside the first cell, 10 ms apart.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        return picker;
    }

    /**
     * A 1080x1350 picture (the size the picker decodes to, as the host's default graphics mode
     * draws no scaled pixels) on a plain blue ground, with a skin-toned oval (a face) or a green one.
     */
    private static Bitmap picture(boolean face) {
        int[] pixels = new int[1080 * 1350];
        for (int i = 0; i < pixels.length; i++) {
            // x is i % 1080 and y is i / 1080. The oval is centred at (540, 675) with half-widths
            // 300 across and 400 down.
            double dx = (i % 1080 - 540) / 300.0;
            double dy = (i / 1080 - 675) / 400.0;
            // Inside means dx² + dy² ≤ 1. For example (2, 2) gives dx ≈ −1.79, so dx² ≈ 3.2 and
            // the pixel is blue, while the centre gives 0 and takes the oval's colour.
            pixels[i] = dx * dx + dy * dy > 1 ? 0xFF3060C0 : face ? 0xFFE0A080 : 0xFF20A040;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 1080, 1350, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    private static String describe(Bitmap bitmap) {
        // Descriptions list the operations drawn into a bitmap, so two crops differ exactly when
        // their descriptions do.
        return shadowOf(bitmap).getDescription();
    }

    interface Probe<T> {
        T get() throws Exception;
    }

    /** The decode and the cutout run on background threads; the main looper is idled until done. */
    static <T> T waitFor(Probe<T> probe) throws Exception {
        // Each of the 200 rounds drains 50 ms of looper time, then sleeps 25 ms of real time so
        // background threads can run, about 5 s in all.
        for (int i = 0; i < 200; i++) {
            idle();
            T value = probe.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(25);
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
