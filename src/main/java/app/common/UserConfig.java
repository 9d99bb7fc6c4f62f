/*
 * Holds the signed-in user's session, the device details, and the switches that control which game
 * types and sound options are shown. loadDeviceInfo fills device fields only while they are empty,
 * rereads the display preferences and ends by calling refreshGameDisplay. loadUserInfo restores
 * the token and user id from preferences. The channel code drives several decisions: getGameTypes
 * maps it to a list of game types, and getAdType, isTrustedChannel and isNotRestrictedChannel
 * match it against fixed codes.
 */
package app.common;

import android.os.Build;
import android.text.TextUtils;

import com.selrivel.mwbox.app.App;
import com.mwdk.mwdk.R;

import app.build.BuildInfo;
import app.util2.DeviceInfo;
import app.util2.PreferenceUtils;

/**
 * All state lives in public, mutable fields with no synchronization. Callers read and write these
 * fields directly.
 */
public class UserConfig {

    /**
     * 调试模式
     */
    public boolean isDebug = false;

    /**
     * 是否绑定手机号
     */
    public boolean isPhoneBound;

    /**
     * 手机号码
     */
    public String phoneNumber;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 用户账号
     */
    public String userName;

    /**
     * 用户昵称
     */
    public String nickname;

    /**
     * 头像地址
     */
    public String userPic;

    /**
     * 用户token
     */
    public String token;

    /**
     * 渠道号
     */
    public String channelCode;

    /**
     * Set only when DeviceInfo returns a non-empty value. While it stays empty, getOaid falls back
     * to DeviceInfo on each call.
     */
    public String oaid;

    public String imei;

    public String deviceBrand;

    public String deviceModel;

    public boolean isAdmin;

    /**
     * Overwritten on every loadDeviceInfo call, unlike most other device fields, which are filled
     * only while they are empty.
     */
    public String deviceId;

    /**
     * Android version of the device (Build.VERSION.RELEASE).
     */
    public String deviceVersion;

    /**
     * The userType sent to the server ("1" on this client, "2" otherwise).
     */
    public boolean isAndroid = true;

    /**
     * Server game state (LoginPresenter): the maintenance notice, whether the user has deposited,
     * the game tab notice and whether phone login is offered.
     */
    public String promulgate;
    public boolean chargeFlag;
    public String tabDesc;
    public boolean loginFlag;

    /**
     * VIP rank of the user (VipInfoBean / GameScoreCoinBean): grade, rank icon, rank name, deposit
     * bonus rate in percent and rank id (the VIP level).
     */
    public String grade;
    public String rankUrl;
    public String rankName;
    public String rankCharge;
    public int rankId;

    public boolean vipMode;
    public boolean taskMode;
    public boolean showHomeTitle;
    public boolean tbjEnabled;

    public String sessionText;
    public int sessionCount;
    public String sessionData;
    public boolean sessionFlag;

    public int loginType;

    /**
     * 实名昵称
     */
    public String realName;

    /**
     * The three sound switches of GameSettingDialog (prefs game_all_bg, game_all_game,
     * game_all_btn): stream audio / background music, game sounds, button sounds.
     * 是否显示所有背景
     */
    public boolean showAllBackground = true;

    /**
     * 是否显示所有按钮
     */
    public boolean showAllButton = true;

    /**
     * 是否显示all_game
     */
    public boolean showAllGames = true;

    /**
     * 游戏配置: the game types the server shows, a comma-terminated list such as "1,5," ("" shows
     * all). Written by LoginPresenter from the game state, stored under GAME_SHOW_KEY.
     */
    public String showShield;

    /**
     * 是否显示其他游戏
     */
    public boolean showOtherGame;

    /**
     * 是否显示平台游戏
     */
    public boolean showPlatformGame;

    /**
     * 是否显示真人游戏
     */
    public boolean showRealGame;

    /**
     * 是否开启排行榜
     */
    public boolean rankOpen;
    public String gameTag;


    /**
     * 一级代理id
     */
    public String levelOneId;

    /**
     * 二级代理id
     */
    public String levelTwoId;

    /**
     * 三级代理id
     */
    public String levelThreeId;


    /**
     * 加载设备信息
     */
    public void loadDeviceInfo() {
        //加载设备信息
        App.getAppConfig().userPic = "";
        // channelCode must be resolved first, because refreshGameDisplay at the end reads it
        // through getGameTypes.
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = DeviceInfo.getChannel();
        }
        if (TextUtils.isEmpty(oaid)) {
            // The local variable shadows the field. An empty lookup result leaves the field as it
            // was, null or empty, so a later call tries again.
            String oaid = DeviceInfo.getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                this.oaid = oaid;
            }
        }
        if (TextUtils.isEmpty(imei)) {
            String imei = DeviceInfo.getImei();
            if (!TextUtils.isEmpty(imei)) {
                this.imei = imei;
            }
        }
        if (TextUtils.isEmpty(deviceModel)) {
            String deviceModel = DeviceInfo.getDeviceModel();
            if (!TextUtils.isEmpty(deviceModel)) {
                this.deviceModel = deviceModel;
            }
        }
        deviceId = DeviceInfo.getDeviceId();
        deviceVersion = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(deviceBrand)) {
            String deviceBrand = DeviceInfo.getDeviceBrand();
            if (!TextUtils.isEmpty(deviceBrand)) {
                this.deviceBrand = deviceBrand;
            }
        }
        // These flags are reread on every call. An unset key means true, except showShield,
        // which has no default.
        showShield = PreferenceUtils.getString(AppConstants.GAME_SHOW_KEY);
        showAllBackground = PreferenceUtils.getBooleanWithDefault(AppConstants.GAME_ALL_BG_KEY, true);
        showAllGames = PreferenceUtils.getBooleanWithDefault(AppConstants.GAME_ALL_GAME_KEY, true);
        showAllButton = PreferenceUtils.getBooleanWithDefault(AppConstants.GAME_ALL_BTN_KEY, true);
        rankOpen = PreferenceUtils.getBooleanWithDefault(AppConstants.RANK_OPEN_KEY, true);
        // This call must come after the channel lookup and the preference reads above, since the
        // cached display flags are derived from them.
        refreshGameDisplay();
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        //加载用户信息
        if (TextUtils.isEmpty(token)) {
            // Reads the token from preferences only when none is held in memory, so an in-memory
            // token always takes precedence over the stored one.
            String token = PreferenceUtils.getString(AppConstants.TOKEN_KEY);
            if (!TextUtils.isEmpty(token)) {
                this.token = token;
            }
        }
        if (TextUtils.isEmpty(userId)) {
            String userId = PreferenceUtils.getString(AppConstants.USER_ID_KEY);
            if (!TextUtils.isEmpty(userId)) {
                this.userId = userId;
            }
        }
        // Reset from the preference on every call, and false when the key is unset.
        isAdmin = PreferenceUtils.getBooleanWithDefault(AppConstants.ADMIN_KEY, false);
    }

    /**
     * 广告类型
     */
    public int getAdType() {
        if (TextUtils.isEmpty(channelCode)) {
            return 0;
        }
        // Only these two exact codes give ad type 1. Every other code, including an empty one,
        // gives 0.
        if (TextUtils.equals(channelCode, "hzgdt01") || TextUtils.equals(channelCode, "jygdt01")) {
            return 1;
        }
        return 0;
    }


    /**
     * 是否已登陆
     */
    public boolean isLogin() {
        // Login state means only that a token is present. loadUserInfo restores the token from
        // preferences.
        return !TextUtils.isEmpty(token);
    }

    /**
     * 是否显示游戏
     */
    private boolean isGameDisplayed(int gameType) {
        boolean isDisplay = PreferenceUtils.getBoolean(AppConstants.GAME_DISPLAY_KEY);
        if (!isDisplay) {
            // Example: an empty channel makes getGameTypes return "0", so all three game types are
            // hidden. Any other list hides only type 1 and shows types 0 and 2.
            if (TextUtils.equals("0", getGameTypes())) {
                return false;
            }
            return gameType != 1;
        } else {
            // With the display preference on, type 1 is always shown. Types 0 and 2 follow their
            // own preferences and are hidden when those are unset.
            if (gameType == 0) {
                return PreferenceUtils.getBooleanWithDefault(AppConstants.GAME_OTHER_KEY, false);
            } else if (gameType == 1) {
                return true;
            } else if (gameType == 2) {
                return PreferenceUtils.getBooleanWithDefault(AppConstants.GAME_REAL_KEY, false);
            }
        }
        // Reached only when the display preference is on and the game type is not 0, 1 or 2.
        return false;
    }

    /**
     * 游戏类型
     */
    public String getGameTypes() {
        // Returns a comma-terminated list, or "0" for none. The checks run top to bottom and the
        // first match wins. For example, "bdxxl01" returns "2,", while "bd03" falls through to the
        // contains("bd") branch and returns "1,2,5,4,6,7,".
        if (TextUtils.isEmpty(channelCode)) {
            return "0";
        }
        if (channelCode.contains("bdxxl") || channelCode.contains("bdds")) {
            return "2,";
        } else if (TextUtils.equals(channelCode, "wlss11")) {
            // The exact "wlss11" is tested before the broader contains("wlss") test below, which
            // would otherwise catch it.
            return "1,5,4,6,7,";
        } else if (TextUtils.equals(channelCode, "wcry01")) {
            return "5,";
        } else if (channelCode.contains("wlss") || channelCode.contains("yywx") || channelCode.contains("lsks") ||
                channelCode.contains("yruc") || channelCode.contains("bd") || channelCode.contains("ks") ||
                channelCode.contains("lsmw") || TextUtils.equals(channelCode, "yaqy01") || TextUtils.equals(channelCode, "oppo01")) {
            return "1,2,5,4,6,7,";
        } else if (channelCode.contains("jrtt") || channelCode.contains("lmgdt") || TextUtils.equals(channelCode, "hzgdt01") || TextUtils.equals(channelCode, "zfb01")) {
            // "jrtt01" is narrowed inside this branch. Other codes that reach the branch get the
            // longer list.
            if (TextUtils.equals(channelCode, "jrtt01")) {
                return "5,";
            }
            return "1,5,4,6,7,";
        } else if (TextUtils.equals(channelCode, "mg360")) {
            return "1,5,";
        }
        return "0";
    }

    /**
     * Returns the flags cached by refreshGameDisplay, not fresh preference values, so results are
     * only as current as the last loadDeviceInfo or refreshGameDisplay call.
     */
    public boolean isEnabled(int gameType) {
        if (gameType == 0) {
            return showOtherGame;
        } else if (gameType == 1) {
            return showPlatformGame;
        } else if (gameType == 2) {
            return showRealGame;
        }
        return false;
    }

    /**
     * 是否是受信任渠道
     */
    public boolean isTrustedChannel() {
        // An empty channel code counts as trusted.
        if (TextUtils.isEmpty(channelCode)) {
            return true;
        }
        // Any channel also counts as trusted when HT_BASE_URL does not contain the fixed host
        // fragment. HT_BASE_URL must be non-null here, or contains() throws.
        return TextUtils.equals(channelCode, "oppo") || TextUtils.equals(channelCode, "vivo") ||
                TextUtils.equals(channelCode, "mi") || TextUtils.equals(channelCode, "360") ||
                TextUtils.equals(channelCode, "huawei") || TextUtils.equals(channelCode, "baidu1") ||
                TextUtils.equals(channelCode, "pp") || TextUtils.equals(channelCode, "yyb1") || !AppConstants.HT_BASE_URL.contains("service.example");
    }

    /**
     * 是否不是测试用户 (normal mode: coin, score and nicknames are shown)
     */
    public boolean isNormalMode() {
        if (TextUtils.isEmpty(userId)) {
            return true;
        }
        // Returns false only for these two fixed user ids. A user with no id counts as normal.
        return !TextUtils.equals("220353", userId) && !TextUtils.equals("190713", userId);
    }

    /**
     * 是否不是限制渠道
     */
    public boolean isNotRestrictedChannel() {
        if (TextUtils.isEmpty(channelCode)) {
            return true;
        }
        // Example: "lsks02" contains "lsks" and returns false. "bd04" returns true, because only
        // "bd03" is matched here, and only exactly.
        if (channelCode.contains("yywx") || channelCode.contains("wlss") || channelCode.contains("lsks") || channelCode.contains("lsmw") ||
                TextUtils.equals(channelCode, "jrtt01") || TextUtils.equals(channelCode, "bd03")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取当前用户等级图标
     */
    public int getLevelIcon() {
        // Looks up the icon for the signed-in user's own id.
        return getHeadWear(userId);
    }

    /**
     * 获取用户等级图标
     */
    public int getHeadWear(String userId) {
        // The early return on an empty id matters because TextUtils.equals treats two nulls as
        // equal. Without it, a null userId would match a null level id.
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }
        // The levels are checked in the order one, two, three, so if several level ids hold the
        // same value, the first match sets the icon. A return of 0 means no icon.
        if (TextUtils.equals(userId, levelOneId)) {
            return R.mipmap.cp_l1;
        } else if (TextUtils.equals(userId, levelTwoId)) {
            return R.mipmap.cp_l2;
        } else if (TextUtils.equals(userId, levelThreeId)) {
            return R.mipmap.cp_l3;
        }
        return 0;
    }

    /**
     * 是否VIP用户
     */
    public boolean isPrivilegedUser() {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        // Matches against a fixed set of five user ids. A user with no id is never privileged.
        return TextUtils.equals("125211", userId) || TextUtils.equals("125104", userId) ||
                TextUtils.equals("196181", userId) || TextUtils.equals("196401", userId) || TextUtils.equals("202947", userId);
    }

    /**
     * 刷新游戏显示状态
     */
    public void refreshGameDisplay() {
        // Each call reads the preferences again and caches the three results in the show* fields
        // that isEnabled returns.
        showOtherGame = isGameDisplayed(0);
        showPlatformGame = isGameDisplayed(1);
        showRealGame = isGameDisplayed(2);
    }

    /**
     * 应用版本 (versionName), sent as "version" and compared with the server's latest version.
     */
    public String getVersion() {
        return BuildInfo.VERSION_NAME;
    }

    /**
     * 获取Oaid
     */
    public String getOaid() {
        // The fallback value is not stored, so each call made while oaid is empty queries
        // DeviceInfo again.
        if (TextUtils.isEmpty(oaid)) {
            return DeviceInfo.getOaid();
        }
        return oaid;
    }


}
