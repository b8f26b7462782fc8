/*
 * Opens the feedback screen from Main's drawer and drives it with Robolectric shadows. A tag, text
 * and one picked attachment must come out as a mail intent inside a chooser. After that, the
 * completed dialog's confirm finishes the screen. A second test checks that text the screen
 * rejects leaves submit disabled, and that a real touch on it starts nothing.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ActivityFeedback;
import com.prisario.photoeditor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.resources2.IdRes;

import java.util.List;

/** Job: send feedback from Main's drawer. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void feedbackWithTextTagAndAttachmentSendsAMailThenTheDialogClosesTheScreen() {
        ActivityFeedback feedback = openFeedback();
        ShadowActivity shadow = shadowOf(feedback);
        ViewGroup tags = feedback.findViewById(IdRes.feedback_tags_container);
        tags.getChildAt(0).performClick();
        ((EditText) feedback.findViewById(IdRes.feedback_edit)).setText("The crop is too small");

        RecyclerView attachments = feedback.findViewById(IdRes.feedback_attachments);
        attachments.measure(0, 0);
        // Measuring and laying out give the list bounds, so its first cell, which holds the add
        // button, exists as a child.
        attachments.layout(0, 0, 1000, 1000);
        attachments.getChildAt(0).findViewById(IdRes.attachment_add).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Feeds a content URI back as the picker's result, the way a gallery would return one.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(2, attachments.getAdapter().getItemCount());

        feedback.findViewById(IdRes.feedback_submit).performClick();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // The mail intent is wrapped in the chooser's EXTRA_INTENT, and the body and attachments
        // are read from it.
        Intent mail = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("The crop is too small"));
        assertTrue(body.contains("#Bug"));
        assertTrue(body.contains("ID Photo Editor 1.6.5"));
        assertTrue(body.contains("not subscribed"));
        List<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Exactly the one picked URI must be attached.
        assertEquals(List.of(image), streams);

        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // The completed dialog shows after the chooser result, so the looper is drained before the
        // dialog is looked up as the first fragment.
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = ((DialogFragment) feedback.getSupportFragmentManager().getFragments().get(0))
                .requireDialog().findViewById(IdRes.feedback_completed_confirm);
        confirm.performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void tooShortTextLeavesSubmitOffAndSendsNothing() {
        ActivityFeedback feedback = openFeedback();
        View submit = feedback.findViewById(IdRes.feedback_submit);
        ((EditText) feedback.findViewById(IdRes.feedback_edit)).setText(" ab c   ");
        // The disabled input is 8 characters long, yet the enabled one below has 6, so the check
        // is not on raw length; trimmed, they are 4 and 6.
        assertFalse(submit.isEnabled());
        // performClick would reach the listener even on a disabled view, so a touch is dispatched
        // instead.
        tap(submit);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(IdRes.feedback_edit)).setText("ab cde");
        assertTrue(submit.isEnabled());
    }

    private static ActivityFeedback openFeedback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdRes.feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is read from Main's shadow after the idle has run the work posted by the tap.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityFeedback.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityFeedback.class, intent).setup().get();
    }

    /** A finger's tap, which a disabled view ignores. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // DOWN, then UP 50 ms later, at (1, 1); a disabled view takes both without clicking.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
