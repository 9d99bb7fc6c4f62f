/*
 * Holds the preference keys and the server addresses used across the app. Static initialisers run
 * in textual order, so the static block loads server.properties from the classpath before any
 * address field calls server(). Each address is then a system property or the file entry of the
 * same name. The page URLs at the end are built once from YQ_BASE_URL.
 */
package app.common;

import java.io.InputStream;
import java.util.Properties;

public class AppConstants {

    /**
     * The service addresses ship in server.properties; a system property of the same name wins, so
     * a run or test can point them at another server.
     */
    private static final Properties SERVERS = new Properties();

    static {
        try (InputStream in = AppConstants.class.getClassLoader().getResourceAsStream("server.properties")) {
            // A missing resource leaves SERVERS empty. Every address then comes from a system
            // property or is null.
            if (in != null) SERVERS.load(in);
        } catch (Exception e) {
            // A failed load is only printed. Class initialisation continues with whatever entries
            // were read before the failure.
            e.printStackTrace();
        }
    }

    private static String server(String key) {
        // The file entry is only the default, so a system property of the same name replaces it.
        // With neither one set, the result is null.
        return System.getProperty(key, SERVERS.getProperty(key));
    }

    /**
     * 昵称及头像key
     */
    public static final String NICKNAME_KEY = "user_key_nickname";
    public static final String USERPIC_KEY = "user_key_userpic";

    /**
     * 手机号key
     */
    public static final String PHONE_KEY = "user_key_phone";

    /**
     * token key
     */
    public static final String TOKEN_KEY = "user_key_token";
    /**
     * TOKEN_KEY, USER_ID_KEY and ADMIN_KEY are the preference keys that UserConfig.loadUserInfo
     * reads back.
     */
    public static final String USER_ID_KEY = "user_key_user_id";
    public static final String OAID_KEY = "user_key_oaid";
    public static final String REAL_NAME_KEY = "user_key_real";
    public static final String TEENAGERS_KEY = "user_key_teenagers";
    public static final String TZNOF_KEY = "user_key_tznof";

    /**
     * 管理员key
     */
    public static final String ADMIN_KEY = "user_key_admin";
    public static final String PUSH_KEY = "user_key_push";
    public static final String DEPOSIT_KEY = "user_key_deposit";

    public static final String TASK_LOGIN_KEY = "user_task_loin";
    public static final String GAME_DISPLAY_KEY = "user_game_display";

    /**
     * GAME_DISPLAY_KEY, GAME_REAL_KEY and GAME_OTHER_KEY decide, per game type, what
     * UserConfig.isGameDisplayed returns.
     */
    public static final String GAME_REAL_KEY = "user_game_real";

    public static final String GAME_OTHER_KEY = "user_game_other";

    public static final String GAME_SHOW_KEY = "user_game_show";
    /**
     * The three sound switches and RANK_OPEN_KEY are reread by UserConfig.loadDeviceInfo, with a
     * default of true when unset.
     */
    public static final String GAME_ALL_BG_KEY = "game_all_bg";
    public static final String GAME_ALL_GAME_KEY = "game_all_game";
    public static final String GAME_ALL_BTN_KEY = "game_all_btn";
    public static final String RANK_OPEN_KEY = "user_rank_open";
    public static final String LV_COMPETITION_KEY = "user_lv_competition";
    public static final String GAME_TBJ_TIME_TIP_KEY = "game_tbj_time_tip";

    /**
     * 用户协议key or 权限key
     */
    public static final String PRIVACY_KEY = "novice_kye_privacy";
    public static final String LOGIN_KEY = "novice_kye_login";
    public static final String PERMISSIONS_KEY = "novice_kye_permissions";

    /**
     * The address fields are not final, so code may reassign them. UserConfig.isTrustedChannel
     * reads the current value of HT_BASE_URL at each call.
     */
    public static String HT_BASE_URL = server("HT_BASE_URL");

    public static String YQ_BASE_URL = server("YQ_BASE_URL");

    /**
     * 游戏接口网址
     */
    public static String GAME_API_URL = server("GAME_API_URL");
    public static String GAME_BACKUP_URL = server("GAME_BACKUP_URL");
    public static String GAME_SOCKET_URL = server("GAME_SOCKET_URL");
    public static String LIVE_SOCKET_URL = server("LIVE_SOCKET_URL");
    /** WeChat's open API (getUnionID) and the channel statistics server (getStatistics). */
    public static String WX_API_URL = server("WX_API_URL");
    public static String STATS_URL = server("STATS_URL");


    /**
     * 用户协议网址
     */
    public static final String USER_PROTOCOL_URL = YQ_BASE_URL + "client/userProtocolMW";

    /**
     * 风险告知书网址
     */
    public static final String RISK_WARNING_URL = YQ_BASE_URL + "client/riskWarningMW";

    /**
     * 注销网址
     */
    public static final String CANCEL_URL = YQ_BASE_URL + "client/cancel";

    /**
     * 关于我们网址
     */
    public static final String ABOUT_URL = YQ_BASE_URL + "client/about2";

    /**
     * 玩法网址
     */
    public static final String RULE_URL = YQ_BASE_URL + "client/rule?rule=";

    /**
     * 玩法MW网址
     */
    public static final String RULE_MW_URL = YQ_BASE_URL + "client/ruleMW?rule=";

    /**
     * 分享网址
     */
    public static final String SHARE_URL = YQ_BASE_URL + "client/share";

    /**
     * 一起组队网址
     */
    public static final String TEAMUP_URL = YQ_BASE_URL + "client/teamup";

    /**
     * These page URLs are final and are concatenated once at class initialisation. Assigning a new
     * value to YQ_BASE_URL later does not change them.
     */
    public static final String GROUP_RULE_URL = YQ_BASE_URL + "client/grouprule";

}
