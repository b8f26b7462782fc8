/*
 * Runs the ID-photo save end to end under Robolectric. A save task is handed to the
 * SaveTaskManager singleton and awaited by polling isFinished, then the main looper is drained.
 * The written file is checked for format, pixel size and one new record in the photo data
 * provider. The result page is then built over the finished save, and its buttons are clicked in
 * turn. Each click is preceded by a one-second clock step. The manager, PhotoSettings and the data
 * provider are shared singletons, so every check reads the manager's latest result rather than a
 * value kept by the test.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.EditBackgroundActivity;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.SaveDoneActivity;
import com.prisario.photoeditor.activity.SaveDonePreviewActivity;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.manager.save.IDPhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.utils.PhotoSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.resources2.IdRes;
import provider.IdPhotoDataProvider;

import java.io.File;
import java.time.Duration;

/** Job: save an ID photo and use the result page. */
@RunWith(RobolectricTestRunner.class)
public class SaveJobTest {
    private Application app;

    @Before
    public void mount() {
        app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted so the save has a writable folder under its root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The default folder hangs on the storage root of the first test in this JVM.
        PhotoSettings.getInstance().setStoragePath(Environment.getExternalStorageDirectory() + "/Pictures");
    }

    /** Runs the save as the editor does: a 300 dpi pixel spec of 295 x 413, red background. */
    private IDPhoto save() {
        IDPhoto photo = new IDPhoto(2, 295, 413, 300);
        // The source bitmap is only 100 x 140, so the 295 x 413 that the first test decodes from
        // the file must come from the task's target size, not from the bitmap.
        IDPhotoSaveTask task = new IDPhotoSaveTask(295, 413, Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888), null, Color.RED, null);
        task.setPhoto(photo);
        // Callers follow this with waitFor, because completion is only reported through the
        // manager's isFinished.
        SaveTaskManager.getInstance().execute2(task);
        return photo;
    }

    /**
     * Polls up to 200 times with 20 ms sleeps, about 4 s of real time, then drains the looper even
     * if the save never finished. A timeout therefore shows up as a failed assertion later, not as
     * an error here.
     */
    static void waitFor() throws InterruptedException {
        for (int i = 0; i < 200 && !SaveTaskManager.getInstance().isFinished(); i++) {
            Thread.sleep(20);
        }
        idle();
    }

    /**
     * Advances the paused main looper in 20 steps of 50 ms, a second in all, so that posted tasks
     * and callbacks falling due in that time run.
     */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void eachOutputFormatWritesTheExactPixelSizeAndARecord() throws Exception {
        String[] formats = {"jpg", "png", "webp"};
        // Settings 1, 2 and 3 map to formats[0], [1] and [2], so setting 2 must give a .png path.
        // The setting stays in PhotoSettings, so each pass overrides the previous one.
        for (int setting = 1; setting <= 3; setting++) {
            PhotoSettings.getInstance().setOutputFormat(setting);
            // The count is read before each save so that the check at the end of the pass expects
            // exactly one new record.
            int before = IdPhotoDataProvider.getInstance().loadIdPhotos().size();
            save();
            waitFor();
            IDPhoto saved = (IDPhoto) SaveTaskManager.getInstance().getResult();
            assertNotNull(saved);
            assertTrue(saved.getPath(), saved.getPath().endsWith("." + formats[setting - 1]));
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(saved.getPath(), opts);
            assertEquals(295, opts.outWidth);
            assertEquals(413, opts.outHeight);
            assertEquals(before + 1, IdPhotoDataProvider.getInstance().loadIdPhotos().size());
        }
    }

    /** On a tablet the image is written as a plain file, which the page then loads. */
    @Test
    @Config(qualifiers = "xlarge")
    public void resultPageShowsTheSpecAndItsActionsWork() throws Exception {
        PhotoSettings.getInstance().setOutputFormat(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The save starts before the page opens and waitFor runs after setup, so the page is built
        // while the save may still be running.
        save();
        // The page gets its own copy of the spec, as a parcel gives it.
        Intent intent = new Intent(main, SaveDoneActivity.class).putExtra("key_id_photo_params", new IDPhotoParams().setPhoto(new IDPhoto(2, 295, 413, 300)).setFromEditor(true));
        SaveDoneActivity done = Robolectric.buildActivity(SaveDoneActivity.class, intent).setup().get();
        waitFor();
        ImageView image = done.findViewById(IdRes.preview_image);
        // The preview fills in asynchronously, so up to 100 rounds of a 20 ms sleep plus a
        // one-second looper drain give it time.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(image.getDrawable());
        assertEquals(0, ((ViewGroup) done.findViewById(IdRes.native_ads_container)).getChildCount());
        // 295 px at 300 dpi is 295 / 300 × 25.4 ≈ 24.98 mm, and 413 px is ≈ 34.97 mm; both round
        // to the one decimal shown.
        assertEquals("25.0 × 35.0 mm", ((TextView) done.findViewById(IdRes.size_text)).getText().toString());
        assertEquals("295 × 413 px", ((TextView) done.findViewById(IdRes.pixel_text)).getText().toString());
        assertTrue(((TextView) done.findViewById(IdRes.resolution_text)).getText().toString().startsWith("300"));

        click(done, IdRes.preview_button);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(SaveDonePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview must receive the first path in the manager's result list as its selected
        // photo.
        assertEquals(SaveTaskManager.getInstance().getResultList().get(0), preview.getStringExtra("key_selected_photo"));

        click(done, IdRes.share_button);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Sharing goes through a chooser, so the send intent is the one wrapped in the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".authorities.fileprovider", uri.getAuthority());

        click(done, IdRes.toolbar_details);
        TextView format = ShadowDialog.getLatestDialog().findViewById(IdRes.detail_format);
        assertEquals("PNG", format.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        click(done, IdRes.back_home);
        assertTrue(done.isFinishing());
        assertTrue(!main.isFinishing());
    }

    /** The editor's save with Generate open: the spec joins Recent, and Edit background gets the person back. */
    @Test
    public void editorSaveListsItsSpecUnderRecentAndEditBackgroundGetsThePerson() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's SystemClock.sleep moves the paused clock on a second instead of blocking,
        // so the next click is not taken as a repeat of an earlier one.
        SystemClock.sleep(1000);
        main.findViewById(IdRes.main_generate).performClick();
        SelectPhotoJobTest.idle();
        TabLayout tabs = main.findViewById(IdRes.tab_layout);
        // Green with one transparent corner, so the editor's copy can be checked for both alpha
        // and colour.
        Bitmap person = Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888);
        person.eraseColor(Color.GREEN);
        person.setPixel(0, 0, Color.TRANSPARENT);
        IDPhoto photo = new IDPhoto(2, 295, 413, 300);
        IDPhotoSaveTask task = new IDPhotoSaveTask(295, 413, person, null, Color.RED, null);
        task.setEntity(SelectPhotoJobTest.firstSpec());
        task.setPhoto(photo);
        SaveTaskManager.getInstance().execute2(task);
        waitFor();
        // The open list reloads on a background thread.
        assertEquals("Recent", SelectPhotoJobTest.waitFor(() -> {
            // Tab 1's custom view holds its title. The probe returns null until the title reads
            // Recent, which keeps the wait polling.
            TextView title = tabs.getTabAt(1).getCustomView().findViewById(IdRes.tab_title);
            return "Recent".equals(title.getText().toString()) ? "Recent" : null;
        }));

        Intent intent = new Intent(main, SaveDoneActivity.class).putExtra("key_id_photo_params", new IDPhotoParams().setPhoto(photo).setFromEditor(true));
        SaveDoneActivity done = Robolectric.buildActivity(SaveDoneActivity.class, intent).setup().get();
        click(done, IdRes.edit_background);
        Intent edit = shadowOf(done).getNextStartedActivity();
        assertEquals(EditBackgroundActivity.class.getName(), edit.getComponent().getClassName());
        EditBackgroundActivity editor = Robolectric.buildActivity(EditBackgroundActivity.class, edit).setup().get();
        SelectPhotoJobTest.idle();
        assertFalse(editor.isFinishing());
        // originBitmap is private, so it is read by reflection.
        Bitmap shown = ReflectionHelpers.getField(editor, "originBitmap");
        // The top 8 bits of an ARGB pixel are alpha. A value of 0 shows the transparent corner
        // survived, and the centre pixel (50, 70) must still be pure green.
        assertEquals(0, shown.getPixel(0, 0) >>> 24);
        assertEquals(Color.GREEN, shown.getPixel(50, 70));
    }

    /**
     * A one-second clock step before the click and a one-second looper drain after it, so that a
     * started activity or a dialog is ready to inspect.
     */
    static void click(android.app.Activity done, int id) {
        SystemClock.sleep(1000);
        done.findViewById(id).performClick();
        idle();
    }
}
