/*
 * Receives its parameters through a static field that open() sets, not through the intent, and
 * builds its screen in code: a toolbar on top and a WebView filling the rest. pageUrl() chooses
 * between the Chinese and default pages and between a bundled asset and an online address. After
 * each page finishes loading, a script sets the body text colour from the params.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Locale;

/** Shows the privacy policy page under a toolbar with its title and a back button. */
public class PrivacyPolicyActivity extends AppCompatActivity {
    /**
     * Holds the params of the last open(); it is shared by all instances, so a later open()
     * replaces it.
     */
    private static PrivacyParams sParams;

    public static void open(Activity activity, PrivacyParams params) {
        sParams = params;
        activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
    }

    /** The asset for the language, else the URL for it. */
    static String pageUrl(PrivacyParams params) {
        // Chinese is chosen by the default locale's language code, whatever the region.
        boolean cn = "zh".equals(Locale.getDefault().getLanguage());
        // The Chinese asset is used only on a Chinese device when one is set; otherwise the
        // default asset.
        String file = cn && params.localFileCn != null ? params.localFileCn : params.localFile;
        if (file != null) {
            // An asset URL that the WebView loads from the app's assets folder.
            return "file:///android_asset/" + file;
        }
        // Null when neither an asset nor a URL is set.
        return cn && params.onlineUrlCn != null ? params.onlineUrlCn : params.onlineUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PrivacyParams params = sParams;
        // Without params, as when open() was never called in this process, the screen closes at
        // once.
        if (params == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(params.title);
        toolbar.setTitleTextColor(params.toolbarTextColor);
        if (params.toolbarBackground != null) {
            toolbar.setBackground(params.toolbarBackground);
        } else {
            // With no background given, the theme's primary colour is used, or a dark grey if the
            // theme defines none.
            TypedArray a = obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimary});
            toolbar.setBackgroundColor(a.getColor(0, 0xFF333333));
            a.recycle();
        }
        Drawable back = ContextCompat.getDrawable(this, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        if (back != null) {
            // mutate() keeps the tint on this copy of the arrow, not on the drawable shared with
            // other screens.
            back.mutate().setTint(params.toolbarTextColor);
            toolbar.setNavigationIcon(back);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        WebView webView = new WebView(this);
        if (params.contentBackground != null) {
            webView.setBackground(params.contentBackground);
        }
        // The colour script below runs through evaluateJavascript, which needs JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                int c = params.contentTextColor;
                // Splits the ARGB colour into CSS rgba: 0x80FF0000 gives rgba(255,0,0,0.502). The
                // unsigned shift keeps alpha positive, and Locale.US keeps a dot as the decimal
                // separator.
                view.evaluateJavascript(String.format(Locale.US, "document.body.style.color='rgba(%d,%d,%d,%.3f)'",
                        (c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF, (c >>> 24) / 255f), null);
            }
        });
        // Height 0 with weight 1 makes the WebView fill the space below the toolbar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(pageUrl(params));
    }
}
