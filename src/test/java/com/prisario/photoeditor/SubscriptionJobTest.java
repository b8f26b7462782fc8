/*
 * Tests the purchase screen, the subscription manager and the VIP save gate, setting the billing
 * state directly with BillingHelper.setPurchased. The After method resets that state to unpaid, so
 * no test inherits a purchase. The gate test builds EditBackgroundActivity from a hand-made
 * IDPhotoEntity and picks a VIP gradient through chooseVipGradient. It then follows the screens
 * the editor starts through the application shadow's next started intent.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.prisario.photoeditor.activity.ActivityBillingPurchase;
import com.prisario.photoeditor.activity.ActivitySubscriptionManager;
import com.prisario.photoeditor.activity.EditBackgroundActivity;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.SaveDoneActivity;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.StoragePaths;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.resources2.IdRes;
import billing.BillingHelper;

/** Job: the purchase screen, the subscription manager and the VIP save gate. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobTest {
    /** The third gradient of ColorManager's list is a VIP one. */
    private static final int VIP_GRADIENT = 2;
    /**
     * The Robolectric application, whose shadow records each started activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // Runs after every test, passed or failed, so a purchase set in one test does not reach
        // the next.
        BillingHelper.setPurchased(false);
    }

    @Test
    public void mainOpensPurchaseAndTheManagerFollowsTheBillingState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdRes.main_vip).performClick();
        assertEquals(ActivityBillingPurchase.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(IdRes.subscription_manager).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivitySubscriptionManager.class.getName(), intent.getComponent().getClassName());
        ActivitySubscriptionManager manager = Robolectric.buildActivity(ActivitySubscriptionManager.class, intent).setup().get();
        ViewFlipper flipper = manager.findViewById(IdRes.view_flipper);
        // Unpaid, the flipper shows child 1, with the questions and the Subscribe button.
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("Subscription manager", ((Toolbar) manager.findViewById(IdRes.toolbar)).getTitle().toString());
        assertEquals("How do I subscribe?", text(manager, IdRes.title_1));
        assertEquals("Tap Subscribe and choose a plan on the purchase screen.", text(manager, IdRes.description_1));
        assertEquals("What does the subscription include?", text(manager, IdRes.title_2));
        assertEquals("Am I subscribed?", text(manager, IdRes.title_3));
        // Clicking a question title must make its answer visible.
        manager.findViewById(IdRes.title_2).performClick();
        assertEquals(View.VISIBLE, manager.findViewById(IdRes.description_2).getVisibility());
        TextView subscribe = manager.findViewById(IdRes.subscribe_image);
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        assertEquals("Subscribe", subscribe.getText().toString());
        subscribe.performClick();
        assertEquals(ActivityBillingPurchase.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        BillingHelper.setPurchased(true);
        // No looper run comes between setPurchased and this check, so the manager must switch to
        // child 0 synchronously.
        assertEquals(0, flipper.getDisplayedChild());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void vipBackgroundHoldsTheSaveUntilPaid() throws Exception {
        // The save needs mounted external storage; registerStats gives the storage root 100000
        // blocks, all free and available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StoragePaths.storageRootPath, 100000, 100000, 100000);
        // The editor works on this 60 × 80 source bitmap, matching the entity's pixel size.
        AppDirectoryManager.getInstance().setSourceBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        IDPhotoEntity entity = new IDPhotoEntity();
        entity.setDpi(300);
        entity.setRequiredSizeType(2);
        entity.setPixelWidth(60);
        entity.setPixelHeight(80);
        ActivityController<EditBackgroundActivity> controller = Robolectric.buildActivity(EditBackgroundActivity.class,
                new Intent(app, EditBackgroundActivity.class).putExtra("key_id_photo_entity", entity)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        EditBackgroundActivity editor = controller.get();
        chooseVipGradient(editor);

        // With a VIP gradient chosen and no purchase, Next must open the purchase screen instead
        // of saving. That screen carries a flag to finish itself once bought.
        editor.findViewById(R.id.base_btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent purchase = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityBillingPurchase.class.getName(), purchase.getComponent().getClassName());
        assertTrue(purchase.getBooleanExtra("finish_on_purchased", false));
        // The editor is paused as if the purchase screen covered it, and resumed once the purchase
        // ends.
        controller.pause();
        ActivityBillingPurchase screen = Robolectric.buildActivity(ActivityBillingPurchase.class, purchase).setup().get();
        // Tapping Subscribe alone must neither finish the screen nor start another; only the
        // billing change does.
        screen.findViewById(R.id.purchase_subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        BillingHelper.setPurchased(true);
        // The purchase screen finishes as soon as setPurchased(true) runs, because it was opened
        // with finish_on_purchased.
        assertTrue(screen.isFinishing());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resumed after payment, the editor carries on with the held save and opens the result
        // page.
        assertEquals(SaveDoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SaveJobTest.waitFor(); // the save ends here, not in the next test's storage
    }

    /** The background tab's more-gradients panel: the VIP gradient, then OK. */
    static void chooseVipGradient(EditBackgroundActivity editor) {
        editor.findViewById(IdRes.btn_more_gradient_color).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView gradients = editor.findViewById(IdRes.rv_gradient_color);
        // Raw 1000 and 200 as measure specs have mode bits of zero, so UNSPECIFIED. The layout at
        // 1000 × 200 then creates a view holder for position 2.
        gradients.measure(1000, 200);
        gradients.layout(0, 0, 1000, 200);
        gradients.findViewHolderForAdapterPosition(VIP_GRADIENT).itemView.performClick();
        editor.findViewById(IdRes.btn_ok).performClick();
        // Runs a second of posted work after OK, before the caller clicks Next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
