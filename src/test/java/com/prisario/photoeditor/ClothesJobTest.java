package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ActivityBillingPurchase;
import com.prisario.photoeditor.activity.AdjustBackgroundActivity;
import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.activity.SaveDoneActivity;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.utils.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import adjust.RemoveFilter;
import app.resources2.IdRes;
import clothes.ClothesManager;

/** Job: Main's change clothes, pick a portrait, adjust, then the editor's clothes tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGPUImage.class, ShadowPixelCanvas.class, ShadowPolyMatrix.class}, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class ClothesJobTest {

    @Test
    public void manClothesShowOnThePersonTheEraserWorksAndSaveWritesThePhoto() throws Exception {
        EditorIDPhotoActivity editor = openEditor();
        pickManClothes(editor, 1);
        assertEquals(ClothesManager.getInstance().getClothesData().getManClothes().get(0), editor.getCurrentClothes());
        String placed = layer(editor);
        drag(editor.clothesView, 0, 10);
        assertNotEquals(placed, layer(editor));

        click(editor, R.id.iv_cancel);
        View removeView = editor.findViewById(R.id.remove_view);
        assertEquals(View.VISIBLE, removeView.getVisibility());
        drag(removeView, 40, 0);
        RemoveFilter filter = (RemoveFilter) editor.getAdjustFilters().get(editor.getAdjustFilters().size() - 1);
        String mask = shadowOf(filter.getBitmap()).getDescription();
        assertTrue(mask, mask.contains("Path"));
        assertEquals("1", ((TextView) editor.findViewById(R.id.photo_editor_eraser_flag_undo)).getText().toString());
        click(editor, R.id.photo_editor_eraser_button_back);
        assertEquals(View.GONE, removeView.getVisibility());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StoragePaths.storageRootPath, 100000, 100000, 100000);
        click(editor, R.id.btn_save);
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SaveDoneActivity.class.getName(), done.getComponent().getClassName());
        for (int i = 0; i < 200 && !SaveTaskManager.getInstance().isFinished(); i++) {
            Thread.sleep(20);
        }
        File[] saved = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(1080, photo.getWidth());
        assertEquals(1350, photo.getHeight());
        // The face, and the man's navy item over the person's lower part.
        assertNear(0xE0A080, photo.getPixel(540, 500));
        assertNear(0x1F3A5F, photo.getPixel(540, 1300));
    }

    /** Auto, with the module installed: the clothes sit on a neck fitted under the face; Auto off places them by hand again. */
    @Test
    public void autoFitsTheClothesUnderTheFaceAndOffPlacesThemByHand() throws Exception {
        EditorIDPhotoActivity editor = openEditor();
        // Android lists an installed feature module among the app's split names.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.splitNames = new String[]{"auto_add_clothes"};
        shadowOf(app.getPackageManager()).installPackage(info);
        pickManClothes(editor, 1);
        click(editor, R.id.bt_auto);
        assertEquals(editor, SelectPhotoJobTest.waitFor(() -> editor.clothesView.hasFakeNeck() ? editor : null));
        // The editor shows the head: the photo down to the chin of the face (the oval ends at 1075).
        Bitmap head = editor.clothesView.getHeadBitmap();
        assertEquals(0xFF, head.getPixel(540, 1000) >>> 24);
        assertEquals(0, head.getPixel(540, 1100) >>> 24);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StoragePaths.storageRootPath, 100000, 100000, 100000);
        click(editor, R.id.btn_save);
        for (int i = 0; i < 200 && !SaveTaskManager.getInstance().isFinished(); i++) {
            Thread.sleep(20);
        }
        Bitmap photo = BitmapFactory.decodeFile(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0].getPath());
        // The face, then under the chin the neck in the face's tone, narrower than the picture,
        // then the man's navy item from its collar down.
        assertNear(0xE0A080, photo.getPixel(540, 1000));
        assertNear(0xE0A080, photo.getPixel(540, 1110));
        assertNear(0x000000, photo.getPixel(150, 1110));
        assertNear(0x1F3A5F, photo.getPixel(540, 1250));

        click(editor, R.id.bt_auto);
        SelectPhotoJobTest.waitFor(() -> editor.clothesView.hasFakeNeck() ? null : editor);
        assertFalse(editor.clothesView.hasFakeNeck());
        String placed = layer(editor);
        drag(editor.clothesView, 0, 10);
        assertNotEquals(placed, layer(editor));
    }

    /** Locked clothes can be tried on, but Save opens the purchase screen and writes nothing. */
    @Test
    public void lockedClothesOpenThePurchaseScreenInsteadOfSaving() throws Exception {
        EditorIDPhotoActivity editor = openEditor();
        pickManClothes(editor, 2);
        click(editor, R.id.btn_save);
        Intent purchase = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityBillingPurchase.class.getName(), purchase.getComponent().getClassName());
        assertTrue(purchase.getBooleanExtra("finish_on_purchased", false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** JPEG keeps each channel within a few steps. */
    private static void assertNear(int rgb, int pixel) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(pixel), Math.abs((rgb >> shift & 0xFF) - (pixel >> shift & 0xFF)) < 40);
        }
    }

    /** Clicks pass the app's double-click guard once a second has gone by. */
    private static void click(EditorIDPhotoActivity editor, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The clothes layer as the save renders it. */
    private static String layer(EditorIDPhotoActivity editor) {
        return shadowOf(editor.clothesView.createClothesBitmap(1f, editor.clothesView.getWidth(), editor.clothesView.getHeight())).getDescription();
    }

    /** A finger drag through the window, from the lower middle of the view. */
    private static void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() * 0.8f;
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        SelectPhotoJobTest.idle();
    }

    /** A tap fetches the man's item at this list position; once fetched, a tap puts it on. */
    private static void pickManClothes(EditorIDPhotoActivity editor, int position) throws Exception {
        RecyclerView list = editor.findViewById(R.id.recycler_view);
        View item = list.getChildAt(position);
        item.performClick();
        View progress = item.findViewById(IdRes.progressView);
        SelectPhotoJobTest.waitFor(() -> progress.getVisibility() == View.GONE ? progress : null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        item.performClick();
        SelectPhotoJobTest.waitFor(() -> editor.clothesView.hasClothes() ? editor : null);
    }

    /** Main's change clothes opens the picker; the portrait goes through the face check and cutout. */
    private static EditorIDPhotoActivity openEditor() throws Exception {
        Intent adjustIntent = SelectPhotoJobTest.pickFromMain(IdRes.change_clothes);
        assertEquals(AdjustBackgroundActivity.class.getName(), adjustIntent.getComponent().getClassName());
        AdjustBackgroundActivity adjust = Robolectric.buildActivity(AdjustBackgroundActivity.class, adjustIntent).setup().get();
        adjust.onBackPressed(); // closes the first-run guide
        SelectPhotoJobTest.idle();
        adjust.findViewById(IdRes.crop_confirm).performClick();
        SelectPhotoJobTest.idle();
        Intent editorIntent = shadowOf(adjust).getNextStartedActivity();
        assertEquals(EditorIDPhotoActivity.class.getName(), editorIntent.getComponent().getClassName());
        EditorIDPhotoActivity editor = Robolectric.buildActivity(EditorIDPhotoActivity.class, editorIntent).setup().get();
        SelectPhotoJobTest.idle();
        return editor;
    }
}
