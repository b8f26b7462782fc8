/*
 * Collects a feedback message, selected topic tags and image attachments, and hands them to a
 * FeedbackManager that submits them. bindView wires the views, builds the manager and applies
 * theming. The text watcher enables submit only once the text holds at least five non-whitespace
 * characters. Tag clicks toggle selection and rebuild both the manager's tag list and a "#tag "
 * summary line, while attachment clicks either start a pick or remove the tapped item. Pick and
 * submit results return through onActivityResult, which offers them to the manager before passing
 * anything else to the superclass.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.FeedbackAttachmentAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogFeedbackCompleted;
import com.lb.library.ActivityUtil;
import com.lb.library.ColorStateUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ImagePicker;
import com.lb.library.LogConfig;
import com.lb.library.TextUtil;

import config.AppConfig;
import feedback.FeedbackManager;
import listener.AttachmentItemClickListener;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;
import task.TaskRunner;

public class ActivityFeedback extends BaseActivity {

    /**
     * Read in bindView before the tag backgrounds and initTheme use it, so it must be assigned
     * ahead of both.
     */
    private int mThemeColor;

    private TextView mSubmitView;
    private EditText mEditText;
    private ViewGroup mTagsContainerView;
    private FeedbackAttachmentAdapter mAttachmentAdapter;
    private View mEditLayout;
    private TextView mTagDisplayView;
    private FeedbackManager mFeedbackManager;

    /**
     * Passed to handleAttachmentResult; the picked Uri goes into the manager's own list, and the
     * adapter is then reset from that list so the two never drift apart.
     */
    private final ImagePicker.ImagePickCallback<Uri> mImageCallback = new ImagePicker.ImagePickCallback<Uri>() {
        @Override
        public void onResult(Uri uri) {
            mFeedbackManager.getAttachments().add(uri);
            mAttachmentAdapter.setItems(mFeedbackManager.getAttachments());
        }
    };

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Whitespace is ignored, so "hi there" counts 7 and enables submit, while "a b c d"
            // counts only 4 and leaves it disabled.
            int length = countNonWhitespace(charSequence);
            mSubmitView.setEnabled(length >= 5);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        public int countNonWhitespace(CharSequence charSequence) {
            // A null sequence counts as zero characters.
            if (charSequence == null) {
                return 0;
            }
            int count = 0;
            for (int i = 0; i < charSequence.length(); i++) {
                if (!Character.isWhitespace(charSequence.charAt(i))) {
                    count += 1;
                }
            }
            return count;
        }
    };

    private final AttachmentItemClickListener<Uri> mAttachmentItemClickListener = new AttachmentItemClickListener<Uri>() {
        @Override
        public void onItemClick(Uri item, View top, int position) {
            // The placeholder item is a sentinel compared by equals; tapping it starts a new pick
            // instead of removing anything.
            if (FeedbackAttachmentAdapter.PLACEHOLDER_URI.equals(item)) {
                mFeedbackManager.pickAttachment();
                return;
            }
            // Any other tapped item is removed from the manager's attachments, and the adapter is
            // refreshed from that same list.
            mFeedbackManager.getAttachments().remove(item);
            mAttachmentAdapter.setItems(mFeedbackManager.getAttachments());
        }
    };

    private void doSubmitOperation() {
        String description = TextUtil.getText(mEditText, true);
        // Content has to be stored on the manager before submit, because submit works from what
        // the manager holds.
        mFeedbackManager.setContent(description);
        mFeedbackManager.submit();
    }

    public static void scrollToBottom(final ScrollView scrollView) {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void handleTagsChanged() {
        // The tag list is rebuilt from scratch on every change, so its order follows the
        // children's layout order and repeated clicks cannot pile up duplicates. With children A,
        // B and C where A and C are selected, the tags become [A, C] and the summary reads "#A #C
        // ".
        mFeedbackManager.getTags().clear();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mTagsContainerView.getChildCount(); i++) {
            // Every child of the container is assumed to be a TextView; any other child type makes
            // this cast throw.
            TextView textView = (TextView) mTagsContainerView.getChildAt(i);
            if (textView.isSelected()) {
                String tagValue = textView.getText().toString();
                mFeedbackManager.getTags().add(tagValue);
                sb.append("#");
                sb.append(tagValue);
                sb.append(" ");
            }
        }
        mTagDisplayView.setText(sb.toString());
    }

    /**
     * Needs mEditLayout, mEditText, mTagDisplayView and mSubmitView already assigned, which is why
     * bindView calls it only after finding all four.
     */
    private void initTheme() {
        mEditLayout.setBackground(DrawableUtil.createRoundedDrawable(DensityUtil.dp2px(this, 6.0F), 0x0A000000));
        mEditText.setTextColor(0xFF000000);
        mEditText.setHintTextColor(0x4d000000);
        mEditText.setHighlightColor(ColorUtils.setAlphaComponent(mThemeColor, 0x4D));
        Drawable drawable = mEditText.getBackground();
        if (drawable != null) {
            // The field's background is tinted with a focused-state color list built from
            // translucent black and the theme color.
            DrawableCompat.setTintList(DrawableCompat.wrap(drawable),
                    ColorStateUtil.createFocusedColorList(ColorUtils.setAlphaComponent(0xFF000000, 0x4D), mThemeColor));
        }
        mTagDisplayView.setTextColor(mThemeColor);
        float cornerRadius = 1000f;
        Drawable popupDrawable = DrawableUtil.createPressedDrawable(mThemeColor, 0x33ffffff, cornerRadius);
        Drawable lockDrawable = DrawableUtil.createRoundedDrawable(cornerRadius, 0x1a000000);
        // The button swaps between the themed pressed drawable and a grey one by enabled state, so
        // the watcher's setEnabled calls change how it looks.
        mSubmitView.setBackground(ColorStateUtil.createEnabledDrawable(popupDrawable, lockDrawable));
        mSubmitView.setTextColor(0xFFffffff);
    }

    private void onBackClick(View top) {
        onBackPressed();
    }

    private void onTagClick(View top) {
        // The selected state drives both the tag's color lists and whether handleTagsChanged
        // collects it.
        top.setSelected(!top.isSelected());
        handleTagsChanged();
    }

    private void onSubmitClick(View top) {
        doSubmitOperation();
    }

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, ActivityFeedback.class);
        ActivityUtil.startActivitySafely(activity, intent);
    }

    @Override
    protected void bindView(View top, Bundle savedInstanceState) {

        Toolbar toolbar = top.findViewById(IdRes.toolbar);
        toolbar.setNavigationIcon(DrawableRes.navigation_back);
        toolbar.setTitle(ResourceIds.feedback);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        // Must come before the tag loop below, which uses the color for selected backgrounds.
        mThemeColor = getResources().getColor(ColorRes.theme_color);

        mFeedbackManager = new FeedbackManager(this).setAppName(getString(ResourceIds.feedback_app)).setVersionName("1.6.5").setSubject(getString(ResourceIds.feedback_subject)).setSubscriptionInfo(AppConfig.getSubscriptionInfo());

        mTagDisplayView = top.findViewById(IdRes.feedback_tags_display);
        mTagsContainerView = top.findViewById(IdRes.feedback_tags_container);
        int cornerRadius = DensityUtil.dp2px(this, 10.0F);
        for (int i = 0; i < mTagsContainerView.getChildCount(); i++) {
            View child = mTagsContainerView.getChildAt(i);
            ((TextView) child).setTextColor(ColorStateUtil.createSelectedColorList(0xFF000000, 0xFFffffff));
            // Each tag gets a grey background when unselected and a theme-colored one when
            // selected, both with pressed variants.
            child.setBackground(ColorStateUtil.createSelectedDrawable(DrawableUtil.createPressedDrawable(0x0A000000, 0x26000000, cornerRadius), DrawableUtil.createPressedDrawable(mThemeColor, 0x33ffffff, cornerRadius), null));
            child.setOnClickListener(this::onTagClick);
        }

        mEditLayout = top.findViewById(IdRes.edit_layout);

        mSubmitView = top.findViewById(IdRes.feedback_submit);
        // Starts disabled because the text is empty; only the watcher enables it later.
        mSubmitView.setEnabled(false);
        mSubmitView.setOnClickListener(this::onSubmitClick);

        mEditText = top.findViewById(IdRes.feedback_edit);
        mEditText.addTextChangedListener(mTextWatcher);

        RecyclerView recyclerView = top.findViewById(IdRes.feedback_attachments);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAttachmentAdapter = new FeedbackAttachmentAdapter(getLayoutInflater());
        mAttachmentAdapter.setItems(null);
        mAttachmentAdapter.setItemClickListener(mAttachmentItemClickListener);
        recyclerView.setAdapter(mAttachmentAdapter);

        initTheme();

        ScrollView scrollView = top.findViewById(IdRes.feedback_scroll);
        // Posting defers the scroll until after layout, so fullScroll sees the measured content
        // height.
        scrollView.post(() -> scrollToBottom(scrollView));
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_feedback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LogConfig.enabled) {
            Log.e("FeedbackManager", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        }
        // Attachment results are checked first; when the manager claims the result, the callback
        // has already run and nothing else applies.
        if (mFeedbackManager.handleAttachmentResult(requestCode, resultCode, data, mImageCallback)) {
            return;
        }
        if (mFeedbackManager.handleSubmitResult(requestCode, resultCode, data)) {
            // The dialog is deferred until the activity is resumed, since onActivityResult is
            // delivered before onResume and showing a fragment earlier can fail.
            runAfterResumed(new TaskRunner.NamedRunnable("showFeedbackDialog") {
                @Override
                public void run() {
                    DialogFeedbackCompleted.create().show(ActivityFeedback.this.getSupportFragmentManager(), null);
                }
            }, true);
            return;
        }
        // Results that neither manager check claims fall through to the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
