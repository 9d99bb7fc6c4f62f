/*
 * Turns in-app link Uris into navigation. routeUri picks a branch by the Uri's last path segment,
 * and each branch either starts an activity with extras from query parameters, shows a dialog, or
 * posts a tab-switch event. The finish flag then decides whether the calling activity closes.
 * openBanner, openMeTab and openLinkOrWeb share one rule: URLs containing "ddBox" go through
 * routeUri, optionally behind a login check, and other URLs open in WebActivity. openLink and
 * openLinkAndFinish differ only in the finish flag they pass.
 */
package app.util2;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.me.MeTabBean;
import com.selrivel.mwbox.dialog.exchange.ExchangeDialog;
import com.selrivel.mwbox.dialog.game.welfare.GameWelfareDialog;
import com.selrivel.mwbox.dialog.guan.GuanDialog;
import com.selrivel.mwbox.dialog.kf.KfDialog;
import com.selrivel.mwbox.dialog.restore.RestoreDialog;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.ui.game.record.GameRecordActivity;
import com.selrivel.mwbox.ui.main.MainActivity;
import com.selrivel.mwbox.ui.task.main.TaskActivity;
import com.selrivel.mwbox.ui.user.feedback.FeedbackActivity;
import com.selrivel.mwbox.ui.user.verification.PhoneVerificationActivity;
import com.selrivel.mwbox.ui.vip.VipActivity;
import com.selrivel.mwbox.ui.web.WebActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.mwdk.mwdk.R;

import org.greenrobot.eventbus.EventBus;

import app.update.ActivityStack;
import app.user.MainPageEvent;

public class DeepLinkRouter {
    /**
     * A segment that matches no branch does nothing. The exchange and restoreAccount branches only
     * open a dialog and never finish the caller, even when finish is true. Example: a Uri ending
     * in /main?page=2&smPage=1 selects the main branch with page 2 and smPage 1.
     */
    public static void routeUri(BaseActivity activity, Uri parse, boolean finish) {
        try {
            String lastPathSegment = parse.getLastPathSegment();
            if (TextUtils.equals("main", lastPathSegment)) {
                //主页跳转 page->bottomTab切换 smPage ->Sm游戏主页切换tab
                if (activity instanceof MainActivity) {
                    // If the calling MainActivity is not on top, a fresh MainActivity is started.
                    // If it is on top, an event is posted instead so the existing instance
                    // switches tabs without a new screen.
                    if (!ActivityStack.getInstance().isTopActivity(activity, MainActivity.class.getName())) {
                        // A missing, empty or non-integer value becomes -1. Integer.parseInt fails
                        // on "2.5", so that value also gives -1.
                        int page = DecimalMath.parseIntOrDefault(parse.getQueryParameter("page"), -1);
                        int smPage = DecimalMath.parseIntOrDefault(parse.getQueryParameter("smPage"), -1);
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("page", page);
                        intent.putExtra("smPage", smPage);
                        activity.startActivity(intent);
                    } else {
                        int page = DecimalMath.parseIntOrDefault(parse.getQueryParameter("page"), -1);
                        int smPage = DecimalMath.parseIntOrDefault(parse.getQueryParameter("smPage"), -1);
                        // Whatever receives MainPageEvent gets page and smPage, either of which
                        // may be -1.
                        EventBus.getDefault().post(new MainPageEvent(page, smPage));
                    }
                } else {
                    int page = DecimalMath.parseIntOrDefault(parse.getQueryParameter("page"), -1);
                    int smPage = DecimalMath.parseIntOrDefault(parse.getQueryParameter("smPage"), -1);
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("page", page);
                    intent.putExtra("smPage", smPage);
                    activity.startActivity(intent);
                    // Finishing is done only here, because the caller is not a MainActivity; a
                    // MainActivity caller is never finished by this branch.
                    if (finish) {
                        activity.finish();
                    }
                }
            } else if (TextUtils.equals("openWeb", lastPathSegment)) {
                //打开一个网页
                String openUrl = parse.getQueryParameter("openUrl");
                // With no openUrl, nothing starts and the finish flag is ignored, so the caller
                // stays open.
                if (!TextUtils.isEmpty(openUrl)) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", openUrl);
                    // Android's Uri treats a value of "false" or "0" (any case) as false and any
                    // other present value as true. An absent parameter falls back to false.
                    intent.putExtra("showTitle", parse.getBooleanQueryParameter("showTitle", false));
                    String title = parse.getQueryParameter("title");
                    if (!TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }
                    activity.startActivity(intent);
                    if (finish) {
                        activity.finish();
                    }
                }
            } else if (TextUtils.equals("taskActivity", lastPathSegment)) {
                //跳转到任务中心
                Intent intent = new Intent(activity, TaskActivity.class);
                activity.startActivity(intent);
                if (finish) {
                    activity.finish();
                }
            } else if (TextUtils.equals("gameRecord", lastPathSegment)) {
                //跳转到游戏记录
                int gamePage = DecimalMath.parseIntOrDefault(parse.getQueryParameter("page"), -1);
                Intent intent = new Intent(activity, GameRecordActivity.class);
                // -1 is used as the "not given" marker, so an explicit page=-1 is also left out of
                // the extras.
                if (gamePage != -1) {
                    intent.putExtra("page", gamePage);
                }
                activity.startActivity(intent);
                if (finish) {
                    activity.finish();
                }
            } else if (TextUtils.equals("gameDeposit", lastPathSegment)) {
                int gamePage = DecimalMath.parseIntOrDefault(parse.getQueryParameter("page"), -1);
                Intent intent = new Intent(activity, DepositActivity.class);
                if (gamePage != -1) {
                    intent.putExtra("page", gamePage);
                }
                activity.startActivity(intent);
                if (finish) {
                    activity.finish();
                }
            } else if (TextUtils.equals("appKF", lastPathSegment)) {
                //App客服
                if (AppUtils.isNetworkAvailable()) {
                    new KfDialog(activity).loadNotice();
                } else {
                    activity.showToast(R.string.network_error);
                }
                if (finish) {
                    activity.finish();
                }
            } else if (TextUtils.equals("wxKF", lastPathSegment)) {
                //微信客服
                if (AppUtils.isNetworkAvailable()) {
                    // wxKF opens the same KfDialog call as appKF.
                    new KfDialog(activity).loadNotice();
                } else {
                    activity.showToast(R.string.network_error);
                }
                if (finish) {
                    activity.finish();
                }
            } else if (TextUtils.equals("phoneVerification", lastPathSegment)) {
                //手机验证
                Intent intent = new Intent(activity, PhoneVerificationActivity.class);
                String phone = parse.getQueryParameter("phone");
                if (!TextUtils.isEmpty(phone)) {
                    intent.putExtra("phone", phone);
                }
                activity.startActivity(intent);
                if (finish) {
                    activity.finish();
                }
            } else if (TextUtils.equals("feedback", lastPathSegment)) {
                //意见反馈
                Intent intent = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(intent);
                if (finish) {
                    activity.finish();
                }
            } else if (TextUtils.equals("welfareGift", lastPathSegment)) {
                if (AppUtils.isNetworkAvailable()) {
                    new GameWelfareDialog(activity).loadGif();
                } else {
                    activity.showToast(R.string.network_error);
                }
                if (finish) {
                    activity.finish();
                }
            } else if (TextUtils.equals("vipReward", lastPathSegment)) {
                //打开VIP主页
                Intent intent = new Intent(activity, VipActivity.class);
                activity.startActivity(intent);
                if (finish) {
                    activity.finish();
                }
            } else if (TextUtils.equals("exchange", lastPathSegment)) {
                //礼品兑换
                new ExchangeDialog(activity).openDialog();
            } else if (TextUtils.equals("welfareGuan", lastPathSegment)) {
                if (AppUtils.isNetworkAvailable()) {
                    new GuanDialog(activity).loadGuan();
                } else {
                    activity.showToast(R.string.network_error);
                }
                if (finish) {
                    activity.finish();
                }
            } else if (TextUtils.equals("restoreAccount", lastPathSegment)) {
                //恢复账号
                new RestoreDialog(activity).showDialog();
            }
        } catch (Exception e) {
            // Any exception, including one from a null Uri, is printed and swallowed, so callers
            // never see a failure.
            e.printStackTrace();
        }
    }

    /**
     * For "ddBox" links, login is required only when the Uri's login parameter is true. For other
     * URLs, login is required when isLogin equals 0. When ensureLoggedIn returns false, nothing
     * opens.
     */
    public static void openBanner(BannerBean bannerBean, BaseActivity activity) {
        try {
            // A null bannerBean raises an exception here, which the catch below swallows.
            if (!TextUtils.isEmpty(bannerBean.html5Url)) {
                if (bannerBean.html5Url.contains("ddBox")) {
                    Uri parse = Uri.parse(bannerBean.html5Url);
                    // Uri.parse never returns null for a non-null string.
                    if (parse == null) return;
                    if (parse.getBooleanQueryParameter("login", false)) {
                        if (activity.ensureLoggedIn()) {
                            routeUri(activity, parse, false);
                        }
                    } else {
                        routeUri(activity, parse, false);
                    }
                } else if (bannerBean.isLogin == 0) {
                    if (activity.ensureLoggedIn()) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", bannerBean.html5Url);
                        intent.putExtra("title", bannerBean.activityName);
                        // The title bar is shown only when isNeedHead is exactly 1.
                        intent.putExtra("showTitle", bannerBean.isNeedHead == 1);
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", bannerBean.html5Url);
                    intent.putExtra("title", bannerBean.activityName);
                    intent.putExtra("showTitle", bannerBean.isNeedHead == 1);
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same path as openBanner, but web links here need login when login equals 1, and
     * showTitle is passed straight from isHead.
     */
    public static void openMeTab(MeTabBean meTabBean, BaseActivity activity) {
        try {
            if (!TextUtils.isEmpty(meTabBean.openUrl)) {
                if (meTabBean.openUrl.contains("ddBox")) {
                    Uri parse = Uri.parse(meTabBean.openUrl);
                    if (parse == null) return;
                    if (parse.getBooleanQueryParameter("login", false)) {
                        if (activity.ensureLoggedIn()) {
                            routeUri(activity, parse, false);
                        }
                    } else {
                        routeUri(activity, parse, false);
                    }
                } else if (meTabBean.login == 1) {
                    if (activity.ensureLoggedIn()) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", meTabBean.openUrl);
                        intent.putExtra("title", meTabBean.name);
                        intent.putExtra("showTitle", meTabBean.isHead);
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", meTabBean.openUrl);
                    intent.putExtra("title", meTabBean.name);
                    intent.putExtra("showTitle", meTabBean.isHead);
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openLink(BaseActivity activity, String action) {
        routeUri(activity, Uri.parse(action), false);
    }

    public static void openLinkAndFinish(BaseActivity activity, String action) {
        routeUri(activity, Uri.parse(action), true);
    }

    /**
     * Unlike openBanner and openMeTab, this method has no try/catch of its own. Non-"ddBox" URLs
     * open with no title extra and showTitle false.
     */
    public static void openLinkOrWeb(BaseActivity activity, String url) {
        if (TextUtils.isEmpty(url)) return;
        if (url.contains("ddBox")) {
            Uri parse = Uri.parse(url);
            if (parse == null) return;
            if (parse.getBooleanQueryParameter("login", false)) {
                if (activity.ensureLoggedIn()) {
                    routeUri(activity, parse, false);
                }
            } else {
                routeUri(activity, parse, false);
            }
        } else {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("showTitle", false);
            activity.startActivity(intent);
        }
    }
}
