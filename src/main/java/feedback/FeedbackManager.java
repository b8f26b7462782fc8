/*
 * Builds a feedback e-mail step by step. The chained setters and the exposed tag and attachment
 * lists are filled first, and pickAttachment opens the system content picker. The host activity
 * passes its onActivityResult arguments to handleAttachmentResult and handleSubmitResult, and each
 * claims only its own request code. submit builds the body from the content, tags, app details and
 * device, then opens a chooser for a send intent, or for a multi-send carrying image streams when
 * there are attachments.
 */
package feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.lb.library.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the feedback text, tags and image attachments, and sends them as an e-mail through the
 * user's mail app.
 */
public class FeedbackManager {
    /**
     * These request codes tell the two handlers which result belongs to them, so they must differ
     * from every other code the host activity uses.
     */
    private static final int REQUEST_ATTACHMENT = 0x4601;
    private static final int REQUEST_SUBMIT = 0x4602;
    private final Activity activity;
    private final List<String> tags = new ArrayList<>();
    /**
     * Declared as ArrayList because putParcelableArrayListExtra requires one.
     */
    private final ArrayList<Uri> attachments = new ArrayList<>();
    private String appName;
    private String versionName;
    private String subject;
    private Object subscriptionInfo;
    private String content;

    public FeedbackManager(Activity activity) {
        this.activity = activity;
    }

    public FeedbackManager setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public FeedbackManager setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public FeedbackManager setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public FeedbackManager setSubscriptionInfo(Object subscriptionInfo) {
        this.subscriptionInfo = subscriptionInfo;
        return this;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Returns the live list, so callers add picked URIs to it directly.
     */
    public List<Uri> getAttachments() {
        return attachments;
    }

    public void pickAttachment() {
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which the
        // mail app reads later.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_ATTACHMENT);
    }

    /**
     * Claims the picker's answer, handing a picked image to the callback.
     */
    public boolean handleAttachmentResult(int requestCode, int resultCode, Intent data, ImagePicker.ImagePickCallback<Uri> callback) {
        if (requestCode != REQUEST_ATTACHMENT) {
            return false;
        }
        // A cancelled pick or an empty answer still returns true, but the callback is skipped.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            callback.onResult(data.getData());
        }
        return true;
    }

    /**
     * The mail: the text, then the tags, then the app, version, subscription and device.
     */
    public void submit() {
        // Null content becomes an empty first paragraph; each tag is written as #tag followed by a
        // space.
        StringBuilder body = new StringBuilder(content == null ? "" : content).append("\n\n");
        for (String tag : tags) {
            body.append('#').append(tag).append(' ');
        }
        body.append("\n\n").append(appName).append(' ').append(versionName)
                .append("\n").append(subscriptionInfo)
                .append("\n").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE);
        Intent intent = new Intent(attachments.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE)
                .setType(attachments.isEmpty() ? "message/rfc822" : "image/*")
                .putExtra(Intent.EXTRA_SUBJECT, subject + " - " + appName)
                .putExtra(Intent.EXTRA_TEXT, body.toString());
        if (!attachments.isEmpty()) {
            // The read grant lets the receiving app open the content URIs.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(Intent.createChooser(intent, subject), REQUEST_SUBMIT);
    }

    /**
     * Claims the return from the mail app: the feedback was handed on.
     */
    public boolean handleSubmitResult(int requestCode, int resultCode, Intent data) {
        // Claims its code whatever the resultCode or data.
        return requestCode == REQUEST_SUBMIT;
    }
}
