/*
 * Drives the annotation screen end to end under Robolectric. A photo is picked or saved first, a
 * caption and DPI are set, the save runs through the SaveTaskManager singleton, and the written
 * file is decoded to check its size. Two tests then reopen a result through SaveDoneActivity's
 * annotation button and check that the caption, DPI, border and strip come back. mount() runs
 * before each test and sets shared PhotoSettings state, so every test starts from the same storage
 * path and output format. Helpers from SelectPhotoJobTest and SaveJobTest do the picking, clicking
 * and waiting.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.photoeditor.activity.AnnotationActivity;
import com.prisario.photoeditor.activity.SaveDoneActivity;
import com.prisario.photoeditor.dialog.DialogDPI;
import com.prisario.photoeditor.dialog.DialogQuit;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.manager.save.IDPhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import app.resources2.IdRes;

/** Job: a caption strip under a picked photo, saved at the chosen DPI, and re-edited from the result page. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationJobTest {

    @Before
    public void mount() {
        // The shadow Environment reports external storage as mounted, so the save path below lies
        // on usable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoSettings.getInstance().setStoragePath(Environment.getExternalStorageDirectory() + "/Pictures");
        PhotoSettings.getInstance().setOutputFormat(2);
        // Registers block counts for the storage root, so StatFs there reports non-zero space.
        ShadowStatFs.registerStats(StoragePaths.storageRootPath, 100000, 100000, 100000);
    }

    @Test
    public void captionedPhotoSavesTallerByTheStripAtTheChosenDpi() throws Exception {
        // Picks a photo from the main screen for the annotation entry and returns the intent that
        // was started next.
        Intent next = SelectPhotoJobTest.pickFromMain(IdRes.annotation);
        assertEquals(AnnotationActivity.class.getName(), next.getComponent().getClassName());

        AnnotationActivity annotation = Robolectric.buildActivity(AnnotationActivity.class, next).setup().get();
        // Lets work queued during setup run before the screen is driven.
        SelectPhotoJobTest.idle();
        // Back on this screen shows DialogQuit instead of closing; dismissing the dialog keeps the
        // screen open.
        annotation.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogQuit);
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) annotation.findViewById(R.id.ev_edit_container)).setText("Jane Doe");
        // The DPI chooser is a fragment tagged with its class's simple name.
        SaveJobTest.click(annotation, R.id.btn_dpi);
        DialogDPI dpi = (DialogDPI) annotation.getSupportFragmentManager().findFragmentByTag(DialogDPI.class.getSimpleName());
        ((ViewGroup) dpi.getView().findViewById(R.id.container_layout)).getChildAt(4).performClick();
        // The fifth option, index 4, is the 600 dpi one, and the button shows its label.
        assertEquals("600dpi", ((TextView) annotation.findViewById(R.id.btn_dpi)).getText().toString());
        SaveJobTest.click(annotation, R.id.btn_save);
        // The result page is started on save; the IDPhoto result is then polled for, since the
        // save task may still be running.
        Intent result = shadowOf(annotation).getNextStartedActivity();
        assertEquals(SaveDoneActivity.class.getName(), result.getComponent().getClassName());
        IDPhoto saved = SelectPhotoJobTest.waitFor(() -> (IDPhoto) SaveTaskManager.getInstance().getResult());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without loading pixels; the same
        // options are reused for the second file.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        // The 1080 x 1350 photo at twice the default 300 dpi, with the strip: 1/12 of the width.
        assertEquals(2160, size.outWidth);
        // 1350 × 2 = 2700 for the photo, plus 2160 / 12 = 180 for the strip.
        assertEquals(2700 + 180, size.outHeight);
        // The caption text comes back through getResultPath and the DPI through getDpi.
        assertEquals("Jane Doe", saved.getResultPath());
        assertEquals(600, saved.getDpi());
        // The source kept for re-editing is the photo without the strip.
        BitmapFactory.decodeFile(saved.getTitle(), size);
        // The source keeps its own 1350-pixel height, unscaled by the DPI.
        assertEquals(1350, size.outHeight);
        // The result page tells the file's own size.
        SaveDoneActivity page = Robolectric.buildActivity(SaveDoneActivity.class, result).setup().get();
        // 2880 is 2700 + 180, the saved file's height.
        assertEquals("2160 × 2880 px", ((TextView) page.findViewById(IdRes.pixel_text)).getText().toString());
    }

    /** The editor's saved photo (red background, blue border) captioned from its result page, then re-edited. */
    @Test
    public void annotationOnAnEditorResultCaptionsThatPhotoAndKeepsOneBorder() throws Exception {
        AppDirectoryManager.getInstance().setOriginalBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)); // the first picked picture
        // The last argument is the DPI, 300 here; the output is 295 × 413.
        IDPhoto photo = new IDPhoto(2, 295, 413, 300);
        photo.setFlag(Color.BLUE);
        // Scale 0.02 is the border's share of the width and the flag is its colour, as the third
        // test checks.
        photo.setScale(0.02f);
        // Renders the 100 × 140 input onto a red 295 × 413 output for the photo.
        IDPhotoSaveTask task = new IDPhotoSaveTask(295, 413, Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888), null, Color.RED, null);
        task.setPhoto(photo);
        // The task must finish before the result page is built from the photo.
        SaveTaskManager.getInstance().execute2(task);
        SaveJobTest.waitFor();

        AnnotationActivity annotation = openAnnotation(new IDPhotoParams().setPhoto(photo).setFromEditor(true));
        // The screen shows the saved 295 × 413 result, not the 100 × 140 input or the 50 × 50
        // original.
        Bitmap shown = ReflectionHelpers.getField(annotation, "mOriginBitmap");
        assertEquals(295, shown.getWidth());
        assertEquals(413, shown.getHeight());
        ((EditText) annotation.findViewById(R.id.ev_edit_container)).setText("Jane Doe");
        SaveJobTest.click(annotation, R.id.btn_save);
        SaveJobTest.waitFor();
        IDPhoto captioned = (IDPhoto) SaveTaskManager.getInstance().getResult();
        BitmapFactory.Options size = new BitmapFactory.Options();
        BitmapFactory.decodeFile(captioned.getPath(), size);
        assertEquals(295, size.outWidth);
        // The width is kept and the strip adds height below the photo.
        assertTrue(size.outHeight > 413);

        // Reopened as a studio result, the captioned photo must restore its caption.
        AnnotationActivity again = openAnnotation(new IDPhotoParams().setPhoto(captioned).setFromStudio(true));
        assertEquals("Jane Doe", ((EditText) again.findViewById(R.id.ev_edit_container)).getText().toString());
        View view = again.findViewById(R.id.annotation_view);
        // An exact width of 295 and an unspecified height let the view choose its height from the
        // photo and strip.
        view.measure(View.MeasureSpec.makeMeasureSpec(295, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 295, view.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(295, view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The photo already holds its border: only the strip is drawn over it.
        assertEquals(1, shadowOf(canvas).getRectPaintHistoryCount());
    }

    /** The result page of the params, then its Annotation. */
    private static AnnotationActivity openAnnotation(IDPhotoParams params) {
        // The params reach the result page as the key_id_photo_params extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveDoneActivity.class).putExtra("key_id_photo_params", params);
        SaveDoneActivity done = Robolectric.buildActivity(SaveDoneActivity.class, intent).setup().get();
        // The annotation button starts AnnotationActivity, which is then built from the intent the
        // page started.
        SaveJobTest.click(done, IdRes.edit_annotation);
        AnnotationActivity annotation = Robolectric.buildActivity(AnnotationActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
        SelectPhotoJobTest.idle();
        // The screen must still be open after loading the params.
        assertFalse(annotation.isFinishing());
        return annotation;
    }

    /** A saved photo with a caption, a red background and a blue border, opened from the studio's result page. */
    @Test
    public void reEditRestoresTheCaptionBackgroundAndBorder() throws Exception {
        // A 300 × 400 PNG serves as both the saved file and the strip-less source.
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "source");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Height 425 is the 400-pixel photo plus a 300 / 12 = 25 strip; 350 is the DPI shown
        // below.
        IDPhoto photo = new IDPhoto(2, 300, 425, 350);
        photo.setPath(source.getPath());
        photo.setTitle(source.getPath());
        photo.setResultPath("Jane Doe");
        photo.setRotation(0.05f);
        // The background colour goes in as the decimal text of its int.
        photo.setCutoutPath(String.valueOf(Color.RED));
        photo.setFlag(Color.BLUE);
        photo.setScale(0.02f);
        AnnotationActivity again = openAnnotation(new IDPhotoParams().setPhoto(photo).setFromStudio(true));
        assertEquals("Jane Doe", ((EditText) again.findViewById(R.id.ev_edit_container)).getText().toString());
        assertEquals("350dpi", ((TextView) again.findViewById(R.id.btn_dpi)).getText().toString());

        View view = again.findViewById(R.id.annotation_view);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
        // 400 + 25: the photo plus the strip.
        assertEquals(425, view.getHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 425, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // The border, 2% of the width, round the photo; then the white strip under it.
        assertEquals(Color.BLUE, drawn.getDrawnRect(0).paint.getColor());
        // 300 × 0.02 = 6 pixels.
        assertEquals(6f, drawn.getDrawnRect(0).paint.getStrokeWidth(), 0.01f);
        // The strip starts at 400, right under the photo.
        assertEquals(400f, drawn.getDrawnRect(1).top, 0.01f);
    }

}
