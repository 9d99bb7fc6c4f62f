/*
 * Dialog that hosts a WebView for H5 pages. In portrait it is either a bottom sheet or a
 * fixed-size centred card; in landscape it is a full-height side panel. loadUrl shows the dialog
 * first, because the WebView is only found in onCreate, and then loads the address. Navigation
 * passes through PageWebViewClient: schemes containing mqqapi, alipay or weixin open another app,
 * while ddBox or ddbox links go through handleDdBoxLink to onJsNavigate, which can close the
 * dialog. Every dismiss runs onDestroy, which unregisters the observer and destroys the WebView,
 * so the WebView does not outlive the first dismissal.
 */
package com.selrivel.mwbox.dialog.other;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;

import mvp.base.BaseDialog;

import app.util2.DecimalMath;

public class WebDialog extends BaseDialog implements LifecycleObserver {

    /**
     * 0 selects the bottom-sheet theme and layout. Any other value selects the centred theme, but
     * only 1 also gets the fixed 300×510dp size and a transparent page background.
     */
    private int dialogStyle = 0;

    public ProgressBar progressBar;
    public WebView webView;

    public WebDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    @Override
    public void init() {

    }

    /**
     * 加载H5
     *
     * @param url 网址
     */
    public void loadUrl(String url) {
        show();
        webView.loadUrl(url);
    }

    /**
     * Static entry the WebViewClient calls for ddBox links; it delegates to the instance's
     * ixScheme handling.
     */
    public static void handleDdBoxLink(WebDialog webDialog, String destination,
                                       boolean loginRequired, Uri url) {
        webDialog.handleIxScheme(destination, loginRequired, url);
    }

    private void handleIxScheme(String destination, boolean loginRequired, Uri url) {
        int ixScheme = DecimalMath.parseIntOrDefault(url.getQueryParameter("ixScheme"), -1);
        onJsNavigate(ixScheme, destination, url);
    }

    /**
     * Returns false only when it has dismissed the dialog for webBack; every other combination
     * returns true and does nothing.
     */
    public boolean onJsNavigate(int ixScheme, String destination, Uri url) {
        switch (ixScheme) {
            case 0:
                if (TextUtils.equals("webBack", destination)) {
                    dismiss();
                    return false;
                }
                return true;
            default:
                return true;
        }
    }

    public WebDialog(@NonNull BaseActivity activity, int dialogStyle) {
        super(activity, dialogStyle == 0 ? R.style.bottom_theme : R.style.center_dialog);
        this.dialogStyle = dialogStyle;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDestroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_web);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Portrait branches on style. Landscape ignores the style and uses a full-height panel on
        // the end side, whose width is the value AppUtils reports as screen height.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (dialogStyle == 1) {
                lp.width = getDimenPixels(R.dimen.dimen_300dp);
                lp.height = getDimenPixels(R.dimen.dimen_510dp);
                lp.gravity = Gravity.CENTER;
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Uses 70% of the reported screen height: for example, 2000 px gives a 1400 px
                // sheet, and the cast drops any fraction.
                lp.height = (int) (AppUtils.getScreenHeight(activity) * 0.7);
                lp.gravity = Gravity.BOTTOM;
            }
        } else {
            int width = AppUtils.getScreenHeight(activity);
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.END;
        }
        dialogWindow.setAttributes(lp);
        // Registered here and removed in onDestroy, so if the activity is destroyed while the
        // dialog is showing, the dialog is dismissed and the WebView freed.
        activity.getLifecycle().addObserver(this);
        progressBar = findViewById(R.id.progressbar);
        webView = findViewById(R.id.webView);
        if (dialogStyle == 1) {
            webView.setBackgroundColor(getColor(R.color.transparent));
        }
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Mixed-content mode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowFileAccess(true);
        // No cache is used, so every load fetches from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 页面排列方式
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * 自定义WebChromeClient
     */
    public class ProgressChromeClient extends WebChromeClient {

        /**
         * Feeds load progress, from 0 to 100, to the bar.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * 自定义WebViewClient
     */
    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load rather than proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = null;
            if (!TextUtils.isEmpty(view.getUrl())) {
                uri = Uri.parse(view.getUrl());
            }
            try {
                // Schemes are matched by substring, so any scheme containing one of these words
                // qualifies. Payment and messaging schemes go to an external app with ACTION_VIEW,
                // and ddBox links stay in the dialog; handled cases return true so the WebView
                // does not load them itself.
                if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                    if (uri.getScheme().contains("mqqapi") || uri.getScheme().contains("alipay") || uri.getScheme().contains("weixin")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } else if (uri.getScheme().contains("ddBox") || uri.getScheme().contains("ddbox")) {
                        boolean loginRequired = uri.getBooleanQueryParameter("login", false);
                        String destination = uri.getLastPathSegment();
                        WebDialog.handleDdBoxLink(WebDialog.this, destination, loginRequired, uri);
                        return true;
                    }
                }
            } catch (Exception e) {
                // Any failure while routing returns false, which leaves the URL to the WebView's
                // default handling.
                return false;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * Older string-based callback; routes the given URL by the same scheme rules.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Uri uri = null;
                if (!TextUtils.isEmpty(url)) {
                    uri = Uri.parse(url);
                }
                if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                    if (uri.getScheme().contains("mqqapi") || uri.getScheme().contains("alipay") || uri.getScheme().contains("weixin")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } else if (uri.getScheme().contains("ddBox") || uri.getScheme().contains("ddbox")) {
                        boolean loginRequired = uri.getBooleanQueryParameter("login", false);
                        String destination = uri.getLastPathSegment();
                        handleDdBoxLink(WebDialog.this, destination, loginRequired, uri);
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * The bar is visible only between page start and page finish.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
        try {
            if (webView != null) {
                // History and cache, including disk files because of true, are cleared before
                // destroy; a failure is only logged.
                webView.clearHistory();
                webView.clearCache(true);
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
