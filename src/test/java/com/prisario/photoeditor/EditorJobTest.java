/*
 * Tests the ID-photo editor using a catalogue spec measured in millimetres. openEditor mounts
 * storage, picks a spec, seeds a 300 x 400 bitmap and goes through the adjust screen's Continue
 * into the editor. The tests then tap tabs and colours with click, which moves the clock on a
 * second before each tap and idles after it. They read back the background and border state or the
 * saved file. save waits for the shared SaveTaskManager and decodes only the written file's
 * bounds, which are compared with the millimetre size converted at the current dpi.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ActivityBillingPurchase;
import com.prisario.photoeditor.activity.AdjustIDPhotoActivity;
import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.activity.SaveDoneActivity;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.List;

import app.resources2.IdRes;
import idphoto.IdPhotoManager;

/** Job: edit the ID photo (background, frame, DPI) and save it behind the purchase gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge", shadows = ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class EditorJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openEditor; JUnit builds a new instance for each test, so it starts null each time.
     */
    private IDPhotoEntity spec;

    /** A millimetre spec of the catalogue, through AdjustIDPhotoActivity's Continue. */
    private EditorIDPhotoActivity openEditor() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StoragePaths.storageRootPath, 100000, 100000, 100000);
        PhotoSettings.getInstance().setStoragePath(Environment.getExternalStorageDirectory() + "/Pictures");
        for (List<IDPhotoEntity> list : IdPhotoManager.getInstance().getTypeMap().values()) {
            for (IDPhotoEntity entity : list) {
                // The null check keeps the first size-type-1 entity met in the map's iteration
                // order; the tests need the catalogue to hold at least one.
                if (spec == null && entity.getRequiredSizeType() == 1) {
                    spec = entity;
                }
            }
        }
        // The adjust screen gets only the spec in its intent; the photo is this bitmap, set on the
        // shared manager.
        AppDirectoryManager.getInstance().setBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        AdjustIDPhotoActivity adjust = Robolectric.buildActivity(AdjustIDPhotoActivity.class,
                new Intent(app, AdjustIDPhotoActivity.class).putExtra("key_id_photo_entity", spec)).setup().get();
        adjust.onBackPressed(); // closes the first-run guide
        idle();
        adjust.findViewById(R.id.btn_continue).performClick();
        idle();
        EditorIDPhotoActivity editor = Robolectric.buildActivity(EditorIDPhotoActivity.class,
                shadowOf(adjust).getNextStartedActivity()).setup().get();
        idle();
        return editor;
    }

    @Test
    public void backgroundAndFrameShowAndSaveWritesTheSpecSizeAtTheChosenDpi() throws Exception {
        EditorIDPhotoActivity editor = openEditor();
        ViewGroup tabs = editor.findViewById(R.id.layout_navigation);
        // Tab 3 opens the background colours and tab 4 the frame colours, as the checks after each
        // one show.
        click(tabs.getChildAt(3));
        click(editor.findViewById(IdRes.bg_red));
        assertEquals(editor.getColor(R.color.bg_red), editor.showBgView.getBgObject());
        click(tabs.getChildAt(4));
        click(editor.findViewById(IdRes.btn_black));
        assertEquals(0xFF000000, editor.showSizeLayout.getBorderColor());

        int[] size = save(editor);
        // Millimetres to pixels is mm / 25.4 * dpi, rounded: a 35 mm width at 300 dpi gives 35 /
        // 25.4 * 300 = 413.4, so 413.
        assertEquals(Math.round(spec.getMmWidth() / 25.4f * spec.getDpi()), size[0]);
        assertEquals(Math.round(spec.getMmHeight() / 25.4f * spec.getDpi()), size[1]);

        click(editor.findViewById(R.id.id_photo_edit_dpi));
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(resources.R.id.container_layout);
        click(items.getChildAt(4)); // 600 dpi
        int first = size[0];
        size = save(editor);
        assertEquals(Math.round(spec.getMmWidth() / 25.4f * 600), size[0]);
        // The width at 600 dpi must differ from the first save, which shows the dialog's choice
        // reaches the written file.
        assertNotEquals(first, size[0]);
    }

    @Test
    public void firstListColourCancelledPutsTheBackgroundBack() {
        EditorIDPhotoActivity editor = openEditor();
        click(((ViewGroup) editor.findViewById(R.id.layout_navigation)).getChildAt(3));
        Object before = editor.showBgView.getBgObject();
        click(editor.findViewById(IdRes.bg_more_color));
        RecyclerView colors = editor.findViewById(R.id.rv_color);
        // Plain ints used as measure specs mean UNSPECIFIED mode. Measuring and laying out makes
        // the list create its holders; without them, findViewHolderForAdapterPosition returns
        // null.
        colors.measure(2000, 200);
        colors.layout(0, 0, 2000, 200);
        click(colors.findViewHolderForAdapterPosition(0).itemView);
        // Picking a colour previews it at once; Cancel must then restore an object equal to the
        // earlier one.
        assertNotEquals(before, editor.showBgView.getBgObject());
        click(editor.findViewById(R.id.iv_cancel));
        assertEquals(before, editor.showBgView.getBgObject());
    }

    @Test
    public void vipColourOpensThePurchaseScreenAndSavesNothing() {
        EditorIDPhotoActivity editor = openEditor();
        click(((ViewGroup) editor.findViewById(R.id.layout_navigation)).getChildAt(3));
        click(editor.findViewById(IdRes.bg_more_color));
        RecyclerView colors = editor.findViewById(R.id.rv_color);
        colors.measure(2000, 200);
        colors.layout(0, 0, 2000, 200);
        // The last colour in the list is the one this test treats as a paid colour.
        click(colors.findViewHolderForAdapterPosition(colors.getAdapter().getItemCount() - 1).itemView);
        click(editor.findViewById(R.id.iv_done));
        assertEquals(0xFF000000, editor.showBgView.getBgObject());

        click(editor.findViewById(R.id.btn_save));
        Intent purchase = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityBillingPurchase.class.getName(), purchase.getComponent().getClassName());
        // The purchase screen is asked to finish itself once the purchase goes through.
        assertTrue(purchase.getBooleanExtra("finish_on_purchased", false));
        // No result page follows the purchase screen, so no save was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private int[] save(EditorIDPhotoActivity editor) throws Exception {
        click(editor.findViewById(R.id.btn_save));
        assertEquals(SaveDoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Polls up to 200 times at 20 ms, about 4 s of real time, since the save completes while
        // the test thread sleeps.
        for (int i = 0; i < 200 && !SaveTaskManager.getInstance().isFinished(); i++) {
            Thread.sleep(20);
        }
        idle();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without loading the pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(((IDPhoto) SaveTaskManager.getInstance().getResult()).getPath(), opts);
        return new int[]{opts.outWidth, opts.outHeight};
    }

    private static void click(android.view.View view) {
        // Under Robolectric this advances the simulated clock by a second, so consecutive taps are
        // not taken as a double tap.
        SystemClock.sleep(1000);
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 500 ms, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
