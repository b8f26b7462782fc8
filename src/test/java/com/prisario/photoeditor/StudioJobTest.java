/*
 * Tests the My studio screen on records the test writes itself. save puts a PNG in the app's files
 * directory and inserts a matching IDPhoto row through IdPhotoDataProvider. The studio is then
 * built, and waitForCount sleeps, runs the looper and lays the list out until the adapter and the
 * shown rows reach the expected count. When a click starts a screen, the test takes the next
 * started intent and builds that activity from it.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.MyStudioActivity;
import com.prisario.photoeditor.activity.SaveDoneActivity;
import com.prisario.photoeditor.dialog.DialogDelete;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.params.IDPhotoParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import app.resources2.IdRes;
import provider.IdPhotoDataProvider;

/** Job: My studio lists the saved photos, opens one's result page, and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class StudioJobTest {

    @Test
    public void studioListsBothSavesAndOpensOnesResultPage() throws Exception {
        // Times 1 and 2 make b.png the newer record; the test expects it in row 0.
        save("a.png", 1);
        save("b.png", 2);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdRes.main_studio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking Studio only records the intent; the studio is built from it by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyStudioActivity.class.getName(), next.getComponent().getClassName());

        MyStudioActivity studio = Robolectric.buildActivity(MyStudioActivity.class, next).setup().get();
        RecyclerView list = waitForCount(studio, 2);
        list.getChildAt(0).performClick();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(SaveDoneActivity.class.getName(), result.getComponent().getClassName());
        // The result page receives the photo through this parcelable extra, whose path must name
        // the clicked file.
        IDPhotoParams params = result.getParcelableExtra("key_id_photo_params");
        assertTrue(params.getPhoto().getPath().endsWith("b.png"));
        SaveDoneActivity done = Robolectric.buildActivity(SaveDoneActivity.class, result).setup().get();
        assertFalse(done.isFinishing());
        // Opened from the studio, the result page offers Save to album and hides Back home.
        assertEquals(View.VISIBLE, done.findViewById(IdRes.save_to_album).getVisibility());
        assertEquals(View.GONE, done.findViewById(IdRes.back_home).getVisibility());
    }

    @Test
    public void saveToAlbumCopiesThePhotoIntoPublicPictures() throws Exception {
        new SaveJobTest().mount();
        save("a.png", 1);
        MyStudioActivity studio = Robolectric.buildActivity(MyStudioActivity.class).setup().get();
        waitForCount(studio, 1).getChildAt(0).performClick();
        SaveDoneActivity done = Robolectric.buildActivity(SaveDoneActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SaveJobTest.click(done, IdRes.save_to_album);
        // Up to 100 rounds of a 20 ms sleep and SaveJobTest.idle, about 2 s, until any toast
        // appears; the sleep gives other threads time.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            SaveJobTest.idle();
        }
        String text = ShadowToast.getTextOfLatestToast();
        // The toast carries the copy's full path after "Saved to ". That path must lie under
        // Pictures in external storage, and the copy must match the source file's length.
        assertTrue(text, text.startsWith("Saved to " + Environment.getExternalStorageDirectory() + "/Pictures/"));
        File copy = new File(text.substring("Saved to ".length()));
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.png").length(), copy.length());
    }

    @Test
    public void deleteRemovesThePhotoAndItsRecordThenTheStudioShowsEmpty() throws Exception {
        save("a.png", 1);
        save("b.png", 2);
        MyStudioActivity studio = Robolectric.buildActivity(MyStudioActivity.class).setup().get();
        // Deletes row 0, the newer b.png, so only a.png must stay in the list and the database.
        deleteFirst(waitForCount(studio, 2));
        waitForCount(studio, 1);
        List<IDPhoto> left = IdPhotoDataProvider.getInstance().loadIdPhotos();
        assertEquals(1, left.size());
        assertTrue(left.get(0).getPath().endsWith("a.png"));

        deleteFirst(waitForCount(studio, 1));
        waitForCount(studio, 0);
        assertEquals(0, IdPhotoDataProvider.getInstance().loadIdPhotos().size());
        // After the last delete the list holds no items and the empty view shows.
        assertEquals(View.VISIBLE, studio.findViewById(R.id.studio_empty).getVisibility());
    }

    private static void deleteFirst(RecyclerView list) {
        // The delete button only opens a DialogDelete fragment; the looper must run so the
        // fragment is added and can be found by its class-name tag.
        list.getChildAt(0).findViewById(R.id.studio_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogDelete dialog = (DialogDelete) ((MyStudioActivity) list.getContext()).getSupportFragmentManager()
                .findFragmentByTag(DialogDelete.class.getSimpleName());
        // Confirming in the dialog does the deletion; the caller observes its effect through
        // waitForCount.
        dialog.getView().findViewById(R.id.btn_delete).performClick();
    }

    /** A photo saved as the app's save path records it: a real image file and its row. */
    private static void save(String name, long time) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40 × 50 PNG, so anything that decodes the file gets an image; the row below
            // records the same size.
            Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        IDPhoto photo = new IDPhoto(2, 40, 50, 300);
        // The id is the hash of the lower-cased absolute path.
        photo.setId(file.getAbsolutePath().toLowerCase().hashCode());
        photo.setPath(file.getAbsolutePath());
        photo.setModifyTime(time);
        photo.setAddTime(time);
        IdPhotoDataProvider.getInstance().insertPhoto(photo);
    }

    /** The studio loads on a background thread; waits until its list holds count items. */
    private static RecyclerView waitForCount(MyStudioActivity studio, int count) throws InterruptedException {
        RecyclerView list = studio.findViewById(R.id.studio_recycler);
        // Up to 100 rounds, about 2 s, of a 20 ms sleep, 20 ms of looper time, and a measure and
        // layout at 480 × 800. The layout is needed because RecyclerView creates its child views
        // only then, and callers click getChildAt rows.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() != count || list.getChildCount() != count); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        // If the wait runs out, only the adapter count is asserted; a short child count shows up
        // later as a missing row.
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }
}
