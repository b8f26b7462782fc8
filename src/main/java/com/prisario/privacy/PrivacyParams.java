/*
 * Holds, as package fields, the page and styling choices that PrivacyPolicyActivity reads
 * directly; every setter returns this for chaining. Fields left null fall back in the activity: a
 * theme colour for the toolbar, the WebView's own background for the content.
 */
package com.prisario.privacy;

import android.graphics.drawable.Drawable;

/** What PrivacyPolicyActivity shows and how: the page (an asset, else a URL) per language, and the colours. */
public class PrivacyParams {
    /**
     * Asset path under the assets folder; when set, it is used instead of any URL.
     */
    String localFile;
    /**
     * Used instead of localFile when the device language is Chinese.
     */
    String localFileCn;
    String onlineUrl;
    /**
     * Used instead of onlineUrl when the device language is Chinese and no asset is chosen.
     */
    String onlineUrlCn;
    Drawable toolbarBackground;
    /**
     * ARGB colour of the toolbar title and back arrow; the default is opaque white.
     */
    int toolbarTextColor = 0xFFFFFFFF;
    Drawable contentBackground;
    /**
     * ARGB colour given to the page's body text by a script after each load.
     */
    int contentTextColor = 0xDE000000;
    String title;

    public PrivacyParams setLocalFile(String localFile) {
        this.localFile = localFile;
        return this;
    }

    public PrivacyParams setLocalFileCn(String localFileCn) {
        this.localFileCn = localFileCn;
        return this;
    }

    public PrivacyParams setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
        return this;
    }

    public PrivacyParams setOnlineUrlCn(String onlineUrlCn) {
        this.onlineUrlCn = onlineUrlCn;
        return this;
    }

    public PrivacyParams setToolbarBackground(Drawable toolbarBackground) {
        this.toolbarBackground = toolbarBackground;
        return this;
    }

    public PrivacyParams setToolbarTextColor(int toolbarTextColor) {
        this.toolbarTextColor = toolbarTextColor;
        return this;
    }

    public PrivacyParams setContentBackground(Drawable contentBackground) {
        this.contentBackground = contentBackground;
        return this;
    }

    public PrivacyParams setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        return this;
    }

    public PrivacyParams setTitle(String title) {
        this.title = title;
        return this;
    }
}
