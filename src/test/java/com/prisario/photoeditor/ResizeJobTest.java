/*
 * Covers Main's resize job. openResize writes a test JPEG, taps resize in Main, hands the file to
 * the picker's listener and builds ResizeActivity from the intent that follows. The tests then
 * type a minimum and a maximum in KB. A valid range lets Create compress the photo and Save write
 * it. An inverted range must show the error and disable Create. Results arrive while the test
 * thread sleeps, so waits poll with short sleeps.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ResizeActivity;
import com.prisario.photoeditor.activity.SaveDoneActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.lb.library.ClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.resources2.IdRes;
import app.resources2.ResourceIds;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Random;

import javax.imageio.ImageIO;

/** Job: Main's resize, pick a photo, give a KB range, Create, Save to the result page. */
@RunWith(RobolectricTestRunner.class)
public class ResizeJobTest {

    @Test
    public void pickedPhotoIsCompressedIntoTheRangeAndSaved() throws Exception {
        // The save writes to external storage, so the storage state must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResizeActivity resize = openResize();
        type(resize, "20", "40");
        resize.findViewById(IdRes.btn_create).performClick();
        View success = resize.findViewById(IdRes.success_section);
        // Up to 600 rounds of 20 ms, about 12 s; idling in each round runs the UI update that the
        // compression posts.
        for (int i = 0; i < 600 && success.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, success.getVisibility());
        assertEquals(View.VISIBLE, resize.findViewById(IdRes.tv_file_size_origin).getVisibility());

        resize.findViewById(IdRes.btn_save).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SaveDoneActivity.class.getName(), next.getComponent().getClassName());
        // Up to 300 rounds of 20 ms, about 6 s, until the shared save manager reports progress
        // 100.
        for (int i = 0; i < 300 && SaveTaskManager.getInstance().getProgress() < 100; i++) {
            Thread.sleep(20);
        }
        long size = new File(((IDPhoto) SaveTaskManager.getInstance().getResult()).getPath()).length();
        // 20 to 40 KB is 20480 to 40960 bytes, inclusive; the size goes into the failure message.
        assertTrue(size + " bytes", size >= 20 * 1024 && size <= 40 * 1024);
        SaveDoneActivity done = Robolectric.buildActivity(SaveDoneActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(done.isFinishing());
    }

    @Test
    public void maximumBelowMinimumShowsTheErrorAndCreatesNothing() throws Exception {
        ResizeActivity resize = openResize();
        type(resize, "100", "50");
        TextView error = resize.findViewById(IdRes.tv_error_tips);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(resize.getString(ResourceIds.resize_min_max_error), error.getText().toString());
        View create = resize.findViewById(IdRes.btn_create);
        assertFalse(create.isEnabled());
        // performClick ignores the disabled state, so this checks that the screen itself refuses
        // to create.
        create.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, resize.findViewById(IdRes.success_section).getVisibility());
    }

    /** Main's resize entry opens the picker; the picked photo goes through its listener. */
    private static ResizeActivity openResize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "photo.jpg");
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same noise, and so the same JPEG, on every run; noise also keeps
        // JPEG from compressing the file small.
        Random random = new Random(1);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "jpg", file);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the app-wide double-click guard still holds an earlier test's click
        while (!ClickUtils.canClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(IdRes.resize).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, pick).setup().get();
        Photo photo = new Photo();
        photo.setData(file.getAbsolutePath());
        // Calls the picker's click handler directly, with a photo pointing at the test file and 0
        // as its position.
        select.onPhotoClick(0, photo);
        // Picking must start the resize screen at once; its intent is read from the application's
        // shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(ResizeActivity.class.getName(), open.getComponent().getClassName());
        ResizeActivity resize = Robolectric.buildActivity(ResizeActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return resize;
    }

    /**
     * Sets both fields only; the error in the second test shows without any further tap, so the
     * range is checked as the text changes.
     */
    private static void type(ResizeActivity resize, String min, String max) {
        ((EditText) resize.findViewById(IdRes.et_min)).setText(min);
        ((EditText) resize.findViewById(IdRes.et_max)).setText(max);
    }
}
