/*
 * Thin forwarding wrapper: each overload passes its WebView and script straight to WebViewBridge,
 * and the second also hands over the requested feature set and the result consumer.
 */
package com.iab.omid.library.bytedance2.utils;

import android.webkit.WebView;

import java.util.Set;

import webview.WebViewBridge;

public class i_2 {

    public void a(WebView webView, String script) {
        WebViewBridge.injectScript(webView, script);
    }

    public void a(WebView webView, String script,
                  Set<String> featuresRequestedByCaller,
                  WebViewBridge.EditListener resultConsumer) {
        WebViewBridge.injectScriptWithCallback(webView, script, featuresRequestedByCaller, resultConsumer);
    }
}
