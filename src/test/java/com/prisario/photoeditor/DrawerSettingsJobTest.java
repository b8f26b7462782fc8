/*
 * Drives the settings in Main's drawer through Robolectric and checks what each one leaves behind.
 * The export format is read by the next background save. The stored language and the switch states
 * are seen by a freshly built Main. The help, rate, update and privacy entries each produce a
 * screen or a message. Every tap goes through click, which runs the main looper past the
 * double-tap guard before tapping and drains it after. A setting counts as persisted only when a
 * second MainActivity, built from scratch, shows it.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CameraHelpActivity;
import com.prisario.photoeditor.activity.LanguageSelectActivity;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.save.BackgroundSaveTask;
import com.prisario.privacy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.resources2.IdRes;

import java.time.Duration;

/** Job: the settings in Main's drawer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsJobTest {

    @Test
    public void exportFormatChosenIsTheFormatTheNextSaveWrites() {
        // The save writes to external storage, so the storage state must read as mounted before
        // save runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooseFormat(main, resources.R.id.png_item);
        // save records the written path on the photo, so its extension shows which format the
        // chosen item selected.
        assertTrue(save().getPath().endsWith(".png"));

        // Auto keeps the source photo's format.
        chooseFormat(main, resources.R.id.layout_item);
        // With Auto chosen, the extension comes from this source path, so a .webp source must give
        // a .webp file.
        AppDirectoryManager.getInstance().setPath("/sdcard/DCIM/me.webp");
        assertTrue(save().getPath().endsWith(".webp"));
    }

    @Test
    public void languageAppliedIsStoredAndMainComesBackInIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, IdRes.language);
        // The language entry starts its screen from Main, so the intent is read from Main's
        // shadow.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LanguageSelectActivity.class.getName(), intent.getComponent().getClassName());
        Activity languages = Robolectric.buildActivity(LanguageSelectActivity.class, intent).setup().get();
        // Drains the main looper so the list has bound its rows before a view holder is looked up
        // by position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = languages.findViewById(IdRes.Y5);
        assertEquals(View.GONE, languages.findViewById(IdRes.T).getVisibility());
        list.findViewHolderForAdapterPosition(3).itemView.performClick(); // Spanish
        assertEquals(View.VISIBLE, languages.findViewById(IdRes.T).getVisibility());
        click(languages, IdRes.T);

        assertTrue(languages.isFinishing());
        Intent restart = shadowOf(languages).getNextStartedActivity();
        // Bitwise test: the restart intent must carry the clear-task flag, whatever other flags it
        // also has.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A new Main can only get the language from what was stored, so Spanish here shows the
        // choice was persisted and not just applied to the old screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("es", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void switchesKeepTheirSettingsOnTheNextStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start states are read rather than assumed, so the test holds whatever the defaults
        // are; each row tap must flip its switch exactly once.
        boolean mirror = ((SwitchCompat) main.findViewById(IdRes.selfie_mirror_switch)).isChecked();
        boolean update = ((SwitchCompat) main.findViewById(IdRes.auto_update_switch)).isChecked();
        click(main, IdRes.selfie_mirror_layout);
        click(main, IdRes.auto_update_layout);

        // A fresh Main shows only what was stored, so comparing with the negated start state
        // proves each toggle was saved.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(!mirror, ((SwitchCompat) again.findViewById(IdRes.selfie_mirror_switch)).isChecked());
        assertEquals(!update, ((SwitchCompat) again.findViewById(IdRes.auto_update_switch)).isChecked());
    }

    @Test
    public void cameraHelpRateCheckUpdateAndPrivacyOpenTheirTargets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();

        click(main, IdRes.camera_help);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraHelpActivity.class.getName(), help.getComponent().getClassName());
        // Building the target from the received intent and seeing it not finishing shows the
        // intent alone is enough to open it.
        assertFalse(Robolectric.buildActivity(CameraHelpActivity.class, help).setup().get().isFinishing());

        click(main, IdRes.rate_us);
        // This intent is looked up on the application's shadow rather than Main's, and must be a
        // view of the market details URI built from this package's name.
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());

        click(main, IdRes.check_update);
        // Check update is expected to report the latest-version string as a toast.
        assertEquals(main.getString(R.string.adv_update_latest), ShadowToast.getTextOfLatestToast());

        click(main, IdRes.privacy_policy);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get().isFinishing());
    }

    /** A user's tap, after Main's double-tap guard (ClickUtils) has let the last one pass. */
    private static void click(Activity activity, int id) {
        // One second of looper time lets the guard's window expire, so back-to-back calls are not
        // dropped as double taps; the idle after runs the work the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseFormat(MainActivity main, int item) {
        click(main, IdRes.export_format);
        // The tag must match the one Main shows the dialog under, or findFragmentByTag returns
        // null.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogExportFormat");
        dialog.getView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the background save as the editor hands it on, and gives the photo it recorded. */
    private static IDPhoto save() {
        IDPhotoEntity entity = new IDPhotoEntity();
        entity.setPixelWidth(30);
        entity.setPixelHeight(40);
        IDPhoto photo = new IDPhoto();
        // The 30 x 40 bitmap matches the entity's pixel size; run is called on the test thread, so
        // the photo's path is set by the time it returns.
        BackgroundSaveTask task = new BackgroundSaveTask(entity, Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888), Color.WHITE, null);
        task.setPhoto(photo);
        task.run();
        return photo;
    }
}
