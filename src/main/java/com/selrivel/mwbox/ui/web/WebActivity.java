/*
 * Shows a web page whose URL is built from intent extras plus app and user details, and lets the
 * page trigger native actions through links and JavaScript calls. initData sets up views, WebView
 * settings and the three client objects, then loads the URL from buildFullUrl. openScheme sends a
 * link's last path segment and its ixScheme value to handleUrlAction, and routes links it does not
 * handle through DeepLinkRouter. Actions that need a login record loginPending, redirectPending
 * and pendingUrl, and onAppLoginEvent reads these after a login event. Update and share results
 * from WebPresenter come back through showUpdateDialog and showShare.
 */
package com.selrivel.mwbox.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.UpdateAppBean;
import com.selrivel.mwbox.bean.base.WebViewParamsBean;
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;
import com.selrivel.mwbox.dialog.kf.KfDialog;
import com.selrivel.mwbox.dialog.share.ShareDialog;
import com.selrivel.mwbox.ui.user.share.ShareActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.EncodeUtils;

import app.common.AppConstants;

import app.user.NameHolder;
import app.user.UserSession;

import ezy.boost.update.UpdateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util2.DecimalMath;
import app.util2.DeepLinkRouter;
import app.util2.DeviceInfo;
import app.util2.PreferenceUtils;
import app.util2.StatusBarUtils;

import util.TitleBar;

public class WebActivity extends BaseActivity<WebPresenter> implements WebContract.View2 {

    private TitleBar titleBar;
    /**
     * Set in initData and read by the WebView callbacks, which check it for null before use.
     */
    public ProgressBar progressBar;
    public WebView webView;
    public View layoutNull;
    private String title;
    /**
     * Starts as the URL built in initData, and onPageFinished replaces it with each finished page
     * URL; reloadWebPage reloads from it.
     */
    private String currentUrl;
    /**
     * Set by openScheme for a link that needs login, and reopened by onAppLoginEvent when
     * redirectPending is set.
     */
    private String pendingUrl;
    /**
     * resetLoginState clears this flag and redirectPending before each new gated action sets one
     * of them, so only the latest deferred step is resumed after login.
     */
    private boolean loginPending = false;
    private boolean redirectPending = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initViews() {
        // The presenter is attached here, so checkUpdate and shareInvite can report back through
        // showUpdateDialog and showShare.
        presenter = new WebPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showShare(String shareUrl, String shareImg, String shareCode) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareImg", shareImg);
        intent.putExtra("shareCode", shareCode);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // EventBus rejects a second registration of the same object, so unregistering first lets
        // this run again without failing.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        StatusBarUtils.setDefaultStatusBar(this);
        progressBar = findViewById(R.id.progressbar);
        webView = findViewById(R.id.webView);
        layoutNull = findViewById(R.id.layout_null);
        title = getIntent().getStringExtra("title");
        titleBar = getDecorViewHelper();
        // showTitle defaults to true. When it is false, the title bar is hidden and layoutNull is
        // shown with status-bar padding in the space above the page.
        if (getIntent().getBooleanExtra("showTitle", true)) {
            layoutNull.setVisibility(View.GONE);
            titleBar.reset();
            titleBar.setTitle(true, !TextUtils.isEmpty(title) ? title : "");
        } else {
            layoutNull.setVisibility(View.VISIBLE);
            StatusBarUtils.addStatusBarPaddingAndHeight(this, layoutNull);
            titleBar.setBarVisibility(View.GONE);
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21, so older versions keep their default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowFileAccess(true);
        // LOAD_NO_CACHE makes every load go to the network, so each new URL with fresh params is
        // fetched again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        webView.setDownloadListener(new FileDownloadListener());
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        // buildFullUrl always appends the app fields, so the initial load normally runs.
        // currentUrl is assigned here and read later by reloadWebPage.
        if (!TextUtils.isEmpty(currentUrl = buildFullUrl())) {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Serializes token, userId, the nickname stored in preferences and the page number to JSON.
     * The callers at buildFullUrl, sendParamsToWeb and reloadWebPage then encrypt, Base64-encode
     * and URI-encode the result.
     */
    private String buildParams(int page) {
        WebViewParamsBean webViewParamsBean = new WebViewParamsBean();
        webViewParamsBean.token = App.getAppConfig().token;
        webViewParamsBean.userId = App.getAppConfig().userId;
        webViewParamsBean.name = PreferenceUtils.getString("user_key_nickname");
        webViewParamsBean.page = page;
        Gson gson = new Gson();
        return gson.toJson(webViewParamsBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLoginEvent(UserSession event) {
        // Only status 1 acts. redirectPending takes priority over loginPending. Neither flag is
        // cleared here, so a later status-1 event repeats the same step until resetLoginState
        // runs.
        if (event.status == 1) {
            if (redirectPending) {
                if (!TextUtils.isEmpty(pendingUrl)) {
                    openUri(Uri.parse(pendingUrl));
                }
            } else if (loginPending) {
                sendParamsToWeb();
            }
        }
    }

    /**
     * Returns the url extra, or AppConstants.SHARE_URL when it is empty, always ending in a
     * separator so callers can append the next key directly. For example, "page?a=1" becomes
     * "page?a=1&" and "page" becomes "page?".
     */
    private StringBuilder buildBaseUrl() {
        String str = getIntent().getStringExtra("url");
        StringBuilder builderPreppedUrlLocal = new StringBuilder();
        if (TextUtils.isEmpty(str)) {
            builderPreppedUrlLocal.append(AppConstants.SHARE_URL);
            builderPreppedUrlLocal.append("?");
        } else {
            builderPreppedUrlLocal.append(str);
            if (str.contains("?")) {
                builderPreppedUrlLocal.append("&");
            } else {
                builderPreppedUrlLocal.append("?");
            }
        }
        return builderPreppedUrlLocal;
    }

    /**
     * When builderPar is true (the default), this adds ixscheme=0, the encrypted params if logged
     * in, and any course and orderNum values, ending with "&". The app fields are always added
     * last. For example, url "page", logged out, with no course gives
     * "page?ixscheme=0&appVersion=V&appMarket=M&appType=T&adSdkType=A".
     */
    private String buildFullUrl() {
        StringBuilder urlLocal = buildBaseUrl();
        if (getIntent().getBooleanExtra("builderPar", true)) {
            if (App.getAppConfig().isLogin()) {
                // The page extra defaults to 0 and goes into the encrypted params JSON.
                int extraLocal = getIntent().getIntExtra("page", 0);
                urlLocal.append("ixscheme=0&params=");
                String encodedParams = Uri.encode(EncodeUtils.encodeBase64(EncodeUtils.encryptAes(buildParams(extraLocal), ""), 0));
                urlLocal.append(encodedParams);
            } else {
                urlLocal.append("ixscheme=0");
            }
            String courseLocal = getIntent().getStringExtra("course");
            String orderNumLocal = getIntent().getStringExtra("orderNum");
            // course and orderNum are appended without URI encoding, so they should already be
            // valid query text.
            if (!TextUtils.isEmpty(courseLocal)) {
                urlLocal.append("&course=");
                urlLocal.append(courseLocal);
            }
            if (!TextUtils.isEmpty(orderNumLocal)) {
                urlLocal.append("&orderNum=");
                urlLocal.append(orderNumLocal);
            }
            urlLocal.append("&");
        }
        urlLocal.append("appVersion=").append(App.getAppConfig().getVersion());
        urlLocal.append("&appMarket=").append(App.getAppConfig().channelCode);
        urlLocal.append("&appType=").append(App.getInstance().getChannelCode());
        urlLocal.append("&adSdkType=").append(App.getAppConfig().getAdType());
        return urlLocal.toString();
    }

    /**
     * Handles in-app actions sent by the page. Returns true when the action is not handled
     * here and the uri should be routed as a deep link instead.
     */
    public boolean handleUrlAction(int schemeCode, String actionName, Uri uriData) {
        // openScheme passes -1 when ixScheme is missing or not a number, so such links always go
        // to deep-link routing.
        if (schemeCode != 0) return true;
        else if (TextUtils.equals("webBack", actionName)) {
            finish();
        } else if (TextUtils.equals("webLoginApp", actionName)) {
            // Clears any earlier deferred step first. If ensureLoggedIn returns false,
            // loginPending lets onAppLoginEvent send the params after a status-1 login event.
            resetLoginState();
            loginPending = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ensureLoggedIn()) sendParamsToWeb();
                }
            });
        } else if (TextUtils.equals("appKF", actionName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new KfDialog(WebActivity.this).loadNotice();
                }
            });
        } else if (TextUtils.equals("update", actionName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.checkUpdate();
                }
            });
        } else if (TextUtils.equals("refreshUi", actionName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadWebPage();
                }
            });
        } else if (TextUtils.equals("shareActivity", actionName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String imgUrl = uriData.getQueryParameter("shareUrl");
                    String imgPath = uriData.getQueryParameter("shareImg");
                    String codeVal = uriData.getQueryParameter("shareCode");
                    if (ensureLoggedIn()) {
                        // The share is dropped without a message unless shareUrl, shareImg and
                        // shareCode are all non-empty and AppUtils.isFastClick returns false.
                        // presenter.shareInvite then checks the account before opening
                        // ShareActivity.
                        if (!TextUtils.isEmpty(imgPath) && (!TextUtils.isEmpty(imgUrl)) && (!TextUtils.isEmpty(codeVal)) && (!AppUtils.isFastClick()))
                            presenter.shareInvite(imgUrl, imgPath, codeVal);
                    }
                }
            });
        } else if (TextUtils.equals("shareDialog", actionName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String titleA = uriData.getQueryParameter("shareTitle");
                    String contentA = uriData.getQueryParameter("shareDescribe");
                    String requestCodeA = uriData.getQueryParameter("shareCoin");
                    String secondRequestCodeA = uriData.getQueryParameter("shareCode");
                    String urlA = uriData.getQueryParameter("shareImg1");
                    String url2A = uriData.getQueryParameter("shareImg2");
                    String url3A = uriData.getQueryParameter("shareImg3");
                    String codeA = uriData.getQueryParameter("shareUrl");
                    // When shareCode is present, the share URL gets code, appType, channel=2 and
                    // the URI-encoded nickname, followed by the stored user picture value. For
                    // example, shareUrl "s" with code "c" gives
                    // "s?code=c&appType=T&channel=2&nickName=N" plus the picture value.
                    if (!TextUtils.isEmpty(secondRequestCodeA)) {
                        codeA = codeA + "?code=" + secondRequestCodeA + "&appType=" + App.getInstance().getChannelCode() + "&channel=2" + "&nickName=" + Uri.encode(PreferenceUtils.getString("user_key_nickname")) + "" + PreferenceUtils.getString("user_key_userpic");
                    }
                    // The dialog opens only when the share URL, title and description are all
                    // non-empty.
                    if (!TextUtils.isEmpty(codeA) && !TextUtils.isEmpty(titleA) && !TextUtils.isEmpty(contentA)) {
                        ShareDialog dialog = new ShareDialog(WebActivity.this);
                        dialog.showShare(codeA, titleA, contentA, requestCodeA, secondRequestCodeA, urlA, url2A, url3A);
                    }
                }
            });
        } else if (TextUtils.equals("gamePlay", actionName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ensureLoggedIn()) {
                        // card=true gives the value 4 and anything else gives -1. That value is
                        // passed to GamePlayDialog only on the path where payType is -1.
                        int cardTypeA = uriData.getBooleanQueryParameter("card", false) ? 4 : -1;
                        String gameIdA = uriData.getQueryParameter("gameId");
                        String priceA = uriData.getQueryParameter("price");
                        String payTypeA = uriData.getQueryParameter("coin");
                        String orderNumA = uriData.getQueryParameter("giveCoin");
                        String orderIdStrA = uriData.getQueryParameter("giveCrystal");
                        String currencyTypeStrA = uriData.getQueryParameter("amountType");
                        String accountA = uriData.getQueryParameter("");
                        // A payType that is missing or not a number becomes -1, and the branch
                        // below uses this to choose the GamePlayDialog constructor.
                        int v = DecimalMath.parseIntOrDefault(uriData.getQueryParameter("payType"), -1);
                        // gameId and price are required, and without them nothing happens.
                        if (!TextUtils.isEmpty(gameIdA) && !TextUtils.isEmpty(priceA)) {
                            if (!TextUtils.isEmpty(accountA)) {
                                GamePlayDialog dialog = new GamePlayDialog(WebActivity.this, v, "");
                                dialog.queryOrder(priceA, gameIdA, accountA);
                            } else if (!TextUtils.isEmpty(payTypeA)) {
                                if (v == -1) {
                                    GamePlayDialog dialog = new GamePlayDialog(WebActivity.this, true, cardTypeA, "");
                                    dialog.submitPayWithoutChannels(priceA, orderNumA, orderIdStrA, payTypeA, gameIdA, DecimalMath.parseIntOrDefault(currencyTypeStrA, 1));
                                } else {
                                    GamePlayDialog dialog = new GamePlayDialog(WebActivity.this, v, "");
                                    dialog.submitPayWithoutChannels(priceA, orderNumA, orderIdStrA, payTypeA, gameIdA, DecimalMath.parseIntOrDefault(currencyTypeStrA, 1));
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // Unknown action names return true, so openScheme routes the link as a deep link.
            return true;
        }
        return false;
    }

    /**
     * For example, a link with ixScheme=0 and last segment webBack is handled and closes the
     * screen. Without ixScheme it parses to -1 and is routed through DeepLinkRouter. When
     * login=true, the link is saved in pendingUrl and routed now only if ensureLoggedIn returns
     * true; otherwise onAppLoginEvent reopens it later.
     */
    private void openScheme(String uriStr, boolean isLogin, Uri uriData) {
        int v = DecimalMath.parseIntOrDefault(uriData.getQueryParameter("ixScheme"), -1);
        if (handleUrlAction(v, uriStr, uriData)) {
            resetLoginState();
            if (isLogin) {
                redirectPending = true;
                pendingUrl = uriData.toString();
                if (ensureLoggedIn()) openUri(uriData);
            } else {
                openUri(uriData);
            }
        }
    }

    private void resetLoginState() {
        redirectPending = false;
        loginPending = false;
        pendingUrl = "";
    }

    /**
     * Routing is posted with runOnUiThread, so it runs on the main thread whoever calls it.
     */
    private void openUri(Uri dataUri) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeepLinkRouter.routeUri(WebActivity.this, dataUri, true);
            }
        });
    }

    /**
     * Uses page 0 and calls the page's global getParams function through a javascript: URL, so the
     * loaded page must define that function.
     */
    private void sendParamsToWeb() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String encodedParams = Uri.encode(EncodeUtils.encodeBase64(EncodeUtils.encryptAes(buildParams(0), ""), 0));
                    String jsCall = "javascript:getParams('" + encodedParams + "')";
                    webView.loadUrl(jsCall);
                }
            }
        });
    }

    /**
     * Clears cache and history first. If currentUrl does not contain "params", fresh page-0 params
     * are appended with "?" or "&" as needed; otherwise it is reloaded unchanged, keeping whatever
     * params it already carries. For example, "page?ixscheme=0&appVersion=V" becomes
     * "page?ixscheme=0&appVersion=V&params=X".
     */
    private void reloadWebPage() {
        webView.clearCache(true);
        webView.clearHistory();
        if (!TextUtils.isEmpty(currentUrl) && !currentUrl.contains("params")) {
            String routerLocal = Uri.encode(EncodeUtils.encodeBase64(EncodeUtils.encryptAes(buildParams(0), ""), 0));
            String reloadUrl = currentUrl + (currentUrl.contains("?") ? "&" : "?") + "params=" + routerLocal;
            webView.loadUrl(reloadUrl);
        } else {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Unregisters from EventBus, then clears and destroys the WebView. Any exception during
     * teardown is ignored so destruction finishes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.destroy();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes the platform order from the event to the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayDismissEvent(NameHolder nameHolder) {
        // Empty text is ignored. Otherwise the URI-encoded text is passed to the page's
        // getPlatformOrder function.
        if (!TextUtils.isEmpty(nameHolder.text)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (webView != null) {
                            String charset = "javascript:getPlatformOrder('" + Uri.encode(nameHolder.text) + "')";
                            webView.loadUrl(charset);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Any open dialogs are dismissed before the update dialog appears. isUpdate == 1 becomes the
     * boolean argument to UpdateManager.update, along with the download path, version, URL and
     * package MD5 from the response.
     */
    @Override
    public void showUpdateDialog(UpdateAppBean resp) {
        AppUtils.dismissAllDialogs(this);
        // An empty versionDetail falls back to the default update text resource.
        String desc = TextUtils.isEmpty(resp.versionDetail) ? getString(R.string.up_version_content) : resp.versionDetail.replace("", "\n");
        String cur = getString(R.string.up_current_version) + App.getAppConfig().getVersion() + getString(R.string.up_latest_vision) + resp.versionNum;
        UpdateManager.getInstance().update(this, resp.isUpdate == 1, cur, desc, DeviceInfo.getDownloadPath(),
                resp.versionNum, resp.url, resp.packageMd5);
    }

    /**
     * Tracks page loads for the progress bar and currentUrl, refuses SSL errors, and decides which
     * links leave the WebView.
     */
    public class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = url;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, and there is no path that proceeds.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null or empty request URL leaves uri null, which goes to the default handling
            // below.
            Uri uri = null;
            if (request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString())) {
                uri = request.getUrl();
            }
            try {
                if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                String schemeStr = uri.getScheme();
                if (schemeStr.contains("") || uri.getScheme().contains("alipay") || uri.getScheme().contains("weixin")) {
                    Intent intentVal = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intentVal);
                    return true;
                } else if (uri.getScheme().contains("ddBox") || uri.getScheme().contains("")) {
                    // login=true in the query makes openScheme defer routing until the user is
                    // logged in.
                    boolean b = uri.getBooleanQueryParameter("login", false);
                    String lastPathConext = uri.getLastPathSegment();
                    openScheme(lastPathConext, b, uri);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            } catch (Exception e) {
                // Any exception returns false, so the WebView loads the URL itself.
                return false;
            }
        }

        /**
         * WebView versions older than API 24 call this String overload. It follows the same steps
         * as the request overload, parsing the string first.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = null;
            try {
                if (!TextUtils.isEmpty(url)) {
                    uri = Uri.parse(url);
                }
                if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                String sc = uri.getScheme();
                if (sc.contains("") || uri.getScheme().contains("alipay") || uri.getScheme().contains("weixin")) {
                    Intent yaoInter = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(yaoInter);
                    return true;
                } else if (uri.getScheme().contains("ddBox") || uri.getScheme().contains("")) {
                    boolean requiresLoginParam = uri.getBooleanQueryParameter("login", false);
                    String uriAction = uri.getLastPathSegment();
                    openScheme(uriAction, requiresLoginParam, uri);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Every download is handed to an ACTION_VIEW intent for the URL, so another app fetches the
     * file instead of the WebView.
     */
    public class FileDownloadListener implements DownloadListener {
        private FileDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri1 = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
            startActivity(intent);
        }
    }

    /**
     * Forwards load progress to progressBar and page titles to the title bar.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleBar == null) {
                return;
            }
            // An empty page title keeps the last known title, either the intent title or an
            // earlier page title. A non-empty one replaces the field, so later empty titles reuse
            // it.
            if (TextUtils.isEmpty(title)) {
                titleBar.setTitle(true, WebActivity.this.title);
            } else {
                WebActivity.this.title = title;
                titleBar.setTitle(true, WebActivity.this.title);
            }
        }
    }
}
