/*
 * Opens the custom size screen from Main and checks how typed sizes in millimetres, inches and
 * pixels are checked against each unit's range and converted to pixels at the chosen DPI. create
 * presses Create and returns the latest dialog, and sizes joins that dialog's physical-size and
 * pixel-size texts. The first test follows the dialog's album choice through the picker to
 * AdjustIDPhotoActivity and reads the size from the spec passed in the intent. Each idle call
 * moves the main looper on by 100 ms.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lb.library.ClickUtils;
import com.prisario.photoeditor.activity.AdjustIDPhotoActivity;
import com.prisario.photoeditor.activity.CustomIDPhotoActivity;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.resources2.IdRes;
import resources.R;

/** Job: Main's custom size, a unit and a size, Create, DPI and album, a picked photo, AdjustIDPhotoActivity. */
@RunWith(RobolectricTestRunner.class)
public class CustomSizeJobTest {

    @Test
    public void sizeTypedInMillimetresReachesAdjustWithAPickedPhoto() throws Exception {
        // The gallery gets a photo before the screen opens, so the picker has one to pick.
        SelectPhotoJobTest.addToGallery("custom.jpg", true);
        CustomIDPhotoActivity custom = openCustom();
        TextView tip = custom.findViewById(R.id.tv_custom_size_height_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Before any unit is chosen, the height tip shows the pixel range.
        assertEquals("(320~1920)Pixel", tip.getText().toString());
        Dialog shown = ShadowDialog.getLatestDialog();
        // With no size typed, Create opens no dialog: the latest dialog is still the one seen
        // before the click.
        assertSame(shown, create(custom));

        custom.findViewById(R.id.ll_custom_unit_mm).performClick();
        type(custom, "35", "45");
        View box = custom.findViewById(R.id.issl_custom_size);
        // Taking 32 off each side of the preview box's layout params, the box keeps the typed
        // 35:45 shape, about 0.778, to within 0.01.
        assertEquals(35f / 45, (box.getLayoutParams().width - 32f) / (box.getLayoutParams().height - 32f), 0.01f);
        create(custom).findViewById(IdRes.take_photo_album).performClick();
        SelectPhotoJobTest.pickFirst(shadowOf(custom).getNextStartedActivity());
        Intent next = SelectPhotoJobTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(AdjustIDPhotoActivity.class.getName(), next.getComponent().getClassName());
        IDPhotoEntity entity = next.getParcelableExtra("key_id_photo_entity");
        // A size typed by the user arrives as required size type 1, with millimetres kept exactly
        // as typed.
        assertEquals(1, entity.getRequiredSizeType());
        assertEquals(35f, entity.getMmWidth(), 0f);
        assertEquals(45f, entity.getMmHeight(), 0f);
    }

    @Test
    public void eachUnitIsCheckedAgainstItsRangeAndConvertedAtTheChosenDpi() {
        CustomIDPhotoActivity custom = openCustom();
        custom.findViewById(R.id.ll_custom_unit_mm).performClick();
        type(custom, "35", "45");
        Dialog dialog = create(custom);
        // At 300 dpi, 35 mm is 35 / 25.4 × 300 = 413.4, so 413, and 45 mm is 531.5, shown as 531.
        assertEquals("35.0 × 45.0 mm / 413 × 531 px", sizes(dialog));
        dialog.findViewById(IdRes.dpi_item_5).performClick();
        // The fifth DPI item matches 600 dpi: 35 mm is 826.8, so 827, and 45 mm is 1063.0, so
        // 1063.
        assertEquals("35.0 × 45.0 mm / 827 × 1063 px", sizes(dialog));

        custom.findViewById(R.id.ll_custom_unit_inch).performClick();
        TextView tip = custom.findViewById(R.id.tv_custom_size_width_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("(1.07~6.0)Inch", tip.getText().toString());
        // Create is off as soon as the unit switches to inches, before anything new is typed.
        assertFalse(custom.findViewById(R.id.cv_custom_create).isEnabled());
        type(custom, "2", "1.5");
        // Inches times 300: 2 × 300 = 600 and 1.5 × 300 = 450.
        assertEquals("2.0 × 1.5 in / 600 × 450 px", sizes(create(custom)));
        // A lone decimal point is no size: Create turns off.
        type(custom, ".", "1.5");
        assertFalse(custom.findViewById(R.id.cv_custom_create).isEnabled());

        custom.findViewById(R.id.ll_custom_unit_pixel).performClick();
        type(custom, "600", "900");
        assertTrue(custom.findViewById(R.id.cv_custom_create).isEnabled());
        // Pixels convert back at 300 dpi: 600 px is 2 in, which is 50.8 mm, and 900 px is 3 in,
        // which is 76.2 mm.
        assertEquals("50.8 × 76.2 mm / 600 × 900 px", sizes(create(custom)));
    }

    private static CustomIDPhotoActivity openCustom() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the looper until the app's click guard lets a click through, so the tap on Main is
        // not dropped.
        while (!ClickUtils.canClick()) {
            idle();
        }
        main.findViewById(IdRes.custom_id_photo).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // visible() attaches the activity's window so its views are laid out and the preview box
        // gets real layout params.
        return Robolectric.buildActivity(CustomIDPhotoActivity.class, intent).setup().visible().get();
    }

    private static void type(CustomIDPhotoActivity custom, String width, String height) {
        ((EditText) custom.findViewById(R.id.et_custom_size_width)).setText(width);
        ((EditText) custom.findViewById(R.id.et_custom_size_height)).setText(height);
        idle();
    }

    private static Dialog create(CustomIDPhotoActivity custom) {
        custom.findViewById(R.id.cv_custom_create).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String sizes(Dialog dialog) {
        return ((TextView) dialog.findViewById(IdRes.take_photo_size_text)).getText() + " / "
                + ((TextView) dialog.findViewById(IdRes.take_photo_size_pixel)).getText();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
