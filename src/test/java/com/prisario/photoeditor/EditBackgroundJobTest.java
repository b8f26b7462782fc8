/*
 * Walks the change-background job end to end. A photo picked from Main passes through the adjust
 * screen into the editor, which gets a colour, a black border, text and a dpi; saving then opens
 * the result page at once while the save runs. The drawing shadows log each compressed bitmap's
 * draw calls into ShadowDrawingRecord.COMPRESSED, and the tests read that log to check what was
 * composited and in which order. openEditor skips the pick and adjust steps by seeding the source
 * bitmap and an entity directly.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.lfj.common.SoftKeyBoardListener;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.activity.ActivityBillingPurchase;
import com.prisario.photoeditor.activity.AdjustBackgroundActivity;
import com.prisario.photoeditor.activity.EditBackgroundActivity;
import com.prisario.photoeditor.activity.SaveDoneActivity;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.StoragePaths;
import com.prisario.photoeditor.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.view.cutout.editor.CutoutTextParams;
import com.prisario.photoeditor.view.navigation.NavigationLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import app.resources2.ColorRes;
import app.resources2.IdRes;
import billing.BillingHelper;

/** Job: change a photo's background, add a border and text, save, and re-edit from the result page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDrawingRecord.class, ShadowDrawingRecord.Compressed.class})
public class EditBackgroundJobTest {

    @Before
    public void mount() {
        // Saving needs mounted storage and a free-space reading for the storage root;
        // registerStats supplies one with every block free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StoragePaths.storageRootPath, 100000, 100000, 100000);
        PhotoSettings.getInstance().setStoragePath(Environment.getExternalStorageDirectory() + "/Pictures");
        // The log is static, so without clearing it, entries from an earlier test could match the
        // filters below.
        ShadowDrawingRecord.COMPRESSED.clear();
    }

    @Test
    public void pickedPhotoGetsAFreeColourABorderAndTextSavedOnTheResultPage() throws Exception {
        Intent next = SelectPhotoJobTest.pickFromMain(IdRes.edit_background);
        assertEquals(AdjustBackgroundActivity.class.getName(), next.getComponent().getClassName());
        AdjustBackgroundActivity adjust = Robolectric.buildActivity(AdjustBackgroundActivity.class, next).setup().get();
        adjust.onBackPressed(); // closes the first-run guide
        SelectPhotoJobTest.idle();
        ((NavigationLayout) adjust.findViewById(IdRes.navigation_layout)).getChildAt(1).performClick(); // mirror
        // Confirm starts the editor, whose intent is then taken from the adjust screen's shadow.
        adjust.findViewById(IdRes.crop_confirm).performClick();
        EditBackgroundActivity editor = Robolectric.buildActivity(EditBackgroundActivity.class, shadowOf(adjust).getNextStartedActivity()).setup().get();
        SelectPhotoJobTest.idle();
        // The photo preview ends above the tab page.
        View preview = editor.findViewById(R.id.activity_border);
        int[] photoAt = new int[2];
        int[] pageAt = new int[2];
        preview.getLocationInWindow(photoAt);
        editor.findViewById(R.id.background_view_pager).getLocationInWindow(pageAt);
        // The window y of the preview's bottom edge must not pass the pager's top, so the preview
        // and the tab page do not overlap.
        assertTrue(photoAt[1] + preview.getHeight() <= pageAt[1]);
        assertEquals("Next", ((TextView) editor.findViewById(R.id.base_btn_next)).getText().toString());

        editor.findViewById(IdRes.btn_red).performClick();
        NavigationLayout navigation = editor.findViewById(R.id.bottomNavigationBar);
        navigation.getChildAt(1).performClick();
        // After switching to tab 1, black is picked; the last entry in the composite log must be
        // this value.
        editor.findViewById(IdRes.btn_black).performClick();
        ((CustomSeekBar) editor.findViewById(IdRes.seek_bar)).setProgress(20);
        typeText(editor, "Hello");
        editor.findViewById(R.id.menu_background_dpi).performClick();
        SelectPhotoJobTest.idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.container_layout)).getChildAt(1).performClick(); // 150 dpi
        save(editor);

        // The composite written: the colour, then the mirrored photo with the text on it, then the border.
        String composite = ShadowDrawingRecord.COMPRESSED.stream().filter(d -> d.contains("draw color")).findFirst().get();
        // The composite is the first logged bitmap with a colour fill. indexOf gives -1 for a
        // missing part, so these offsets also prove presence.
        int colour = composite.indexOf("draw color " + editor.getResources().getColor(ColorRes.bg_color_red));
        int text = composite.indexOf(" text Hello");
        int border = composite.indexOf("STROKE");
        assertTrue(composite, composite.startsWith("Bitmap (540 x 675)"));
        // colour >= 0, text > colour and border > text check both that the fill, the text and the
        // stroked border are present and that they come in that order.
        assertTrue(composite, colour >= 0 && text > colour && border > text);
        // An x scale of -1 is the horizontal flip requested on the adjust screen.
        assertTrue(composite, composite.contains("scale -1.0 1.0"));
        // The photo layer brings no colour of its own: the cut-out stays transparent around the person.
        assertEquals(composite, -1, composite.indexOf("draw color", colour + 1));
        // Integer.toHexString(Color.BLACK) is ff000000, so the record must end with the black
        // border colour.
        assertTrue(composite.endsWith(Integer.toHexString(Color.BLACK)));
    }

    @Test
    public void editBackgroundOnTheResultPageRestoresTheText() throws Exception {
        EditBackgroundActivity editor = openEditor();
        typeText(editor, "Hello");
        // save returns the result page's intent; the page is built from it so that its edit button
        // can be tapped.
        SaveDoneActivity done = Robolectric.buildActivity(SaveDoneActivity.class, save(editor)).setup().get();
        SelectPhotoJobTest.idle();

        done.findViewById(IdRes.edit_background).performClick();
        // waitFor polls until the result page has started the editor again, and hands back that
        // intent.
        Intent again = SelectPhotoJobTest.waitFor(() -> shadowOf(done).getNextStartedActivity());
        EditBackgroundActivity reopened = Robolectric.buildActivity(EditBackgroundActivity.class, again).setup().get();
        CutoutEditView texts = reopened.findViewById(R.id.activity_cutout_edit);
        // The text layer appears some time after setup, so the test waits until the view holds at
        // least one text before reading it.
        SelectPhotoJobTest.waitFor(() -> texts.getParamsCount() > 0 ? texts : null);
        assertEquals("Hello", ((CutoutTextParams) texts.getParamsList().get(0)).getText());
    }

    @Test
    public void vipGradientLeftUnpaidOpensThePurchaseScreenAndSavesNothing() throws Exception {
        EditBackgroundActivity editor = openEditor();
        SubscriptionJobTest.chooseVipGradient(editor);
        editor.findViewById(R.id.base_btn_next).performClick();
        Intent purchase = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActivityBillingPurchase.class.getName(), purchase.getComponent().getClassName());
        // Returns from the purchase screen with RESULT_CANCELED, as if the user backed out without
        // paying.
        shadowOf(editor).receiveResult(purchase, Activity.RESULT_CANCELED, null);
        SelectPhotoJobTest.idle();
        // Nothing opens after the cancelled return: neither a result page nor a second purchase
        // screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The save was dropped with the unpaid return: paying later starts none.
        BillingHelper.setPurchased(true);
        SelectPhotoJobTest.idle();
        // The purchase flag is set through a static call, so it is reset here to keep later tests
        // unpaid.
        BillingHelper.setPurchased(false);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /** The editor as Adjust opens it: a 60 x 80 cut-out, a size in px at 300 dpi. */
    private static EditBackgroundActivity openEditor() {
        // The source bitmap is 60 x 80, matching the entity's pixel width and height.
        AppDirectoryManager.getInstance().setSourceBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        IDPhotoEntity entity = new IDPhotoEntity();
        entity.setDpi(300);
        // Size type 1 with dpi 300; the editor reads this entity from the key_id_photo_entity
        // extra.
        entity.setRequiredSizeType(1);
        entity.setPixelWidth(60);
        entity.setPixelHeight(80);
        EditBackgroundActivity editor = Robolectric.buildActivity(EditBackgroundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditBackgroundActivity.class).putExtra("key_id_photo_entity", entity)).setup().get();
        SelectPhotoJobTest.idle();
        return editor;
    }

    /**
     * Text tab, type, OK; the host has no soft keyboard, so the test reports it opening and closing
     * as the screen's watcher would. The text bar shows only while the keyboard is up.
     */
    private static void typeText(EditBackgroundActivity editor, String text) {
        View field = editor.findViewById(R.id.edit_text);
        assertFalse(field.isShown());
        ((NavigationLayout) editor.findViewById(R.id.bottomNavigationBar)).getChildAt(2).performClick();
        // The keyboard watcher hangs as a tag on the decor view; its listener field is read by
        // reflection so that the test can report keyboard changes itself.
        Object watcher = editor.getWindow().getDecorView().getTag(R.id.soft_keyboard_listener);
        SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyboard = ReflectionHelpers.getField(watcher, "listener");
        keyboard.keyBoardShow(600);
        assertTrue(field.isShown());
        ((EditText) field).setText(text);
        // OK is pressed before the keyboard hides, as a user would do it; the idle after the hide
        // lets the bar hide itself.
        editor.findViewById(R.id.edit_ok).performClick();
        keyboard.keyBoardHide(600);
        SelectPhotoJobTest.idle();
        assertFalse(field.isShown());
    }

    /** Next: the result page opens at once and the save runs behind it. */
    private static Intent save(EditBackgroundActivity editor) throws Exception {
        editor.findViewById(R.id.base_btn_next).performClick();
        // Read from the application's shadow before any waiting, which shows the page opens before
        // the save ends.
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SaveDoneActivity.class.getName(), done.getComponent().getClassName());
        SaveJobTest.waitFor();
        // A non-null result after waiting means the background save finished and recorded its
        // photo.
        assertNotNull(SaveTaskManager.getInstance().getResult());
        return done;
    }
}
