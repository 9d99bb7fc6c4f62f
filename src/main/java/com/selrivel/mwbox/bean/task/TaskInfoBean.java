/*
 * Holds one day's task state as public fields and turns it into display rows: setData appends one
 * TaskInfoBaseBean per task to the caller's list, then adds a summary row. Each task pairs a
 * completion boolean, a second boolean flag and a progress string with optional url, title,
 * target, reward and int type fields. The getters return those values, or a built-in default when
 * a string is null or empty or a type is 0, and some getters return fixed values without reading
 * any field. While it builds rows, setData counts completed tasks through setFinishNumInt, then
 * writes finish and finishNum back onto this bean.
 */
package com.selrivel.mwbox.bean.task;

import android.text.TextUtils;

import app.common.AppConstants;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;

import java.util.List;

import app.util2.DecimalMath;

/**
 * 今日任务情况
 */
public class TaskInfoBean {
    /**
     * Completion state of the challenge-card task. It picks which default title getDareCardTitle
     * returns, becomes the "1"/"0" progress through getDareCardNum, and is the first value counted
     * toward finishNum.
     */
    public boolean dareCard;        // 免费领取挑战卡
    /**
     * Passed beside dareCard as the row's second boolean. Like the other ...Flag fields handed to
     * TaskInfoBaseBean in setData, this class forwards it without reading it.
     */
    public boolean dareCardNumFlag;
    public String dareCardUrl;
    public String dareCardTitle;
    public String dareCardTotalNum;
    /**
     * Goes into the row position that the other rows fill with a reward score; getDareCardSize
     * falls back to "5" when it is null or empty.
     */
    public String dareCardSize;            //挑战卡大小
    /**
     * Completion booleans for the three first-challenge tasks. Each gets its own row and counts
     * once toward finishNum, and each matching ...Num progress string goes through
     * DecimalMath.trimTrailingZeros before it reaches the row.
     */
    public boolean firstDare;       //第一次挑战
    public String firstDareNum;
    public boolean firstDareFlag;
    public boolean firstDareSuccess;    //第一次挑战成功
    public String firstDareSuccessNum;
    public boolean firstDareSuccessFlag;
    public boolean firstDareFiveSuccess;    //挑战成功5个
    public String firstDareFiveSuccessNum;
    public boolean firstDareFiveSuccessFlag;
    public boolean giveFavour;      // 获取100个人气
    public String giveFavourNum;
    public boolean giveFavourFlag;
    public boolean firstThreeFavour;        // 点赞送出10人气
    public String firstThreeFavourNum;
    public boolean firstThreeFavourFlag;
    /**
     * Counted toward finishNum even when setData leaves its row out because config flag 0 is
     * disabled.
     */
    public boolean firstShare;        // 今日分享
    public String firstShareNum;
    public boolean firstShareFlag;
    public boolean firstFavour;        //今日点赞
    public String firstFavourNum;
    public boolean firstFavourFlag;
    /**
     * The first-charge row's progress comes from this boolean via getDayFirstChargeTotal rather
     * than from a server count.
     */
    public boolean dayFirstCharge;      //今日首充
    public boolean dayFirstChargeFlag;
    public String dayFirstChargeUrl;
    public String dayFirstChargeTitle;
    public String dayFirstChargeTotalNum;
    public String dayFirstChargeScore;
    /**
     * For each charge tier, the ...Total string is the progress shown on the row and the
     * ...TotalNum string is the target; for example, dayChargeAmountOneTotal is set against a
     * default target of "100".
     */
    public boolean dayChargeAmountOne;  // 今日充值100
    public boolean dayChargeAmountOneTotalFlag;
    public String dayChargeAmountOneUrl;
    public String dayChargeAmountOneTitle;
    public String dayChargeAmountOneTotal;
    public String dayChargeAmountOneScore;
    public String dayChargeAmountOneTotalNum;
    /**
     * Its row takes url, title, type, target and reward from the fixed getCharge200 getters, so
     * only this boolean, its flag and dayChargeAmountTwoTotal come from the bean.
     */
    public boolean dayChargeAmountTwo;  // 今日充值200
    public boolean dayChargeAmountTwoTotalFlag;
    public String dayChargeAmountTwoTotal;
    public boolean dayChargeAmountThree; // 今日充值300
    public boolean dayChargeAmountThreeTotalFlag;
    public String dayChargeAmountThreeUrl;
    public String dayChargeAmountThreeTitle;
    public String dayChargeAmountThreeTotal;
    public String dayChargeAmountThreeScore;
    public String dayChargeAmountThreeTotalNum;
    public boolean dayChargeAmountFive;
    public boolean dayChargeAmountFiveTotalFlag;
    public String dayChargeAmountFiveUrl;
    public String dayChargeAmountFiveTitle;
    public String dayChargeAmountFiveTotal;
    public String dayChargeAmountFiveScore;
    public String dayChargeAmountFiveTotalNum;
    /**
     * Like dayChargeAmountTwo, but paired with the fixed getCharge30 getters; only this boolean,
     * its flag and dayChargeAmountZeroTotal feed the row.
     */
    public boolean dayChargeAmountZero; //今日充值30
    public boolean dayChargeAmountZeroTotalFlag;
    public String dayChargeAmountZeroTotal;
    public String dayChargeAmountTotal;
    public boolean dayChargeAmountOneZero;
    public boolean dayChargeAmountOneZeroTotalFlag;
    public String dayChargeAmountOneZeroUrl;
    public String dayChargeAmountOneZeroTitle;
    public String dayChargeAmountOneZeroTotal;
    public String dayChargeAmountOneZeroScore;
    public String dayChargeAmountOneZeroTotalNum;
    public boolean dayChargeAmountTwoZero;
    public boolean dayChargeAmountTwoZeroTotalFlag;
    public String dayChargeAmountTwoZeroUrl;
    public String dayChargeAmountTwoZeroTitle;
    public String dayChargeAmountTwoZeroTotal;
    public String dayChargeAmountTwoZeroScore;
    public String dayChargeAmountTwoZeroTotalNum;
    public boolean dayChargeAmountFiveZero;
    public boolean dayChargeAmountFiveZeroTotalFlag;
    public String dayChargeAmountFiveZeroUrl;
    public String dayChargeAmountFiveZeroTitle;
    public String dayChargeAmountFiveZeroTotal;
    public String dayChargeAmountFiveZeroScore;
    public String dayChargeAmountFiveZeroTotalNum;
    /**
     * Has no row of its own, yet it is the last of the 21 booleans that setData counts toward
     * finishNum.
     */
    public boolean daySign;             // 每日签到
    public boolean daySignFlag;
    /**
     * The progress fields for the higher coin tiers break the naming pattern: consumeCoinTotalFive
     * and consumeCoinTotalOneZero hold the progress for the 500 and 1000 tiers.
     */
    public boolean consumeCoin;             // 消耗200币
    public boolean consumeCoinTotalFlag;
    public String consumeCoinUrl;
    public String consumeCoinTitle;
    public String consumeCoinTotal;
    public String consumeCoinScore;
    public String consumeCoinTotalNum;
    public boolean consumeCoinFive;             // 消耗500币
    public boolean consumeCoinTotalFiveFlag;
    public String consumeCoinFiveUrl;
    public String consumeCoinFiveTitle;
    public String consumeCoinTotalFive;
    public String consumeCoinFiveScore;
    public String consumeCoinFiveTotalNum;
    public boolean consumeCoinOneZero;             // 消耗1000币
    public boolean consumeCoinTotalOneZeroFlag;
    public String consumeCoinOneZeroUrl;
    public String consumeCoinOneZeroTitle;
    public String consumeCoinTotalOneZero;
    public String consumeCoinOneZeroScore;
    public String consumeCoinOneZeroTotalNum;
    /**
     * Score tiers follow the same layout, and their progress lives in winScoreTotal,
     * winScoreTotalOneZero and winScoreTotalTwoZero.
     */
    public boolean winScore;              //赢得3000积分
    public boolean winScoreTotalFlag;
    public String winScoreUrl;
    public String winScoreTitle;
    public String winScoreTotal;
    public String winScoreScore;
    public String winScoreTotalNum;
    public boolean winScoreOneZero;             //赢得10000积分
    public boolean winScoreTotalOneZeroFlag;
    public String winScoreOneZeroUrl;
    public String winScoreOneZeroTitle;
    public String winScoreTotalOneZero;
    public String winScoreOneZeroScore;
    public String winScoreOneZeroTotalNum;
    public boolean winScoreTwoZero;
    public boolean winScoreTotalTwoZeroFlag;
    public String winScoreTwoZeroUrl;
    public String winScoreTwoZeroTitle;
    public String winScoreTotalTwoZero;
    public String winScoreTwoZeroScore;
    public String winScoreTwoZeroTotalNum;
    /**
     * setData sets this to true when its tally equals the total. A value set before the call is
     * otherwise left as it was.
     */
    public boolean finish;  //每日任务全部完成
    public boolean finishFlag;
    public String finishUrl;
    public String finishTitle;
    /**
     * setData overwrites this with its local count as a decimal string, so any value held before
     * the call is lost.
     */
    public String finishNum;
    /**
     * The target the tally is compared with; its fallback "21" equals the number of booleans
     * setData counts.
     */
    public String finishTotalNum;
    public String finishScore;

    /**
     * An int field defaults to 0 when unset, so every type getter treats 0 as missing and
     * substitutes its own code, which means a real type of 0 can never be returned. Across all
     * type getters here, fixed or fallback, the codes are the distinct values 1 through 24.
     */
    public int dareCardType;         //类型
    public int dayFirstChargeType;
    public int dayChargeAmountOneType;             //今日充值
    public int dayChargeAmountThreeType;
    public int dayChargeAmountFiveType;
    public int dayChargeAmountOneZeroType;         //累计充值1000
    public int dayChargeAmountTwoZeroType;
    public int dayChargeAmountFiveZeroType;
    public int consumeCoinType;            //每日消耗200币
    public int consumeCoinFiveType;
    public int consumeCoinOneZeroType;
    public int winScoreType;
    public int winScoreOneZeroType;
    public int winScoreTwoZeroType;
    public int finishType;


    /**
     * A non-empty dareCardTitle wins in both branches, so dareCard only decides which of the two
     * built-in texts appears when the title is missing.
     */
    public String getDareCardTitle() {
        if (dareCard) {
            return TextUtils.isEmpty(dareCardTitle) ? "免费领取今日挑战卡" : dareCardTitle;
        } else {
            return TextUtils.isEmpty(dareCardTitle) ? "达到青铜1可免费领取" : dareCardTitle;
        }
    }

    /**
     * A null or empty url falls back to the same deposit deep link the charge tasks use.
     */
    public String getDareCardUrl() {
        return TextUtils.isEmpty(dareCardUrl) ? "ddBox://mall/mall/gameDeposit?login=true" : dareCardUrl;
    }

    /**
     * 0 counts as unset, so code 15 is used; any non-zero server value is returned unchanged.
     */
    public int getDareCardType() {
        return dareCardType == 0 ? 15 : dareCardType;
    }

    /**
     * Progress is derived from the completion boolean alone. Against the default target "1" the
     * row shows 0 of 1, or 1 of 1 once claimed.
     */
    public String getDareCardNum() {
        return dareCard ? "1" : "0";
    }

    public String getDareCardTotalNum() {
        return TextUtils.isEmpty(dareCardTotalNum) ? "1" : dareCardTotalNum;
    }

    public String getDareCardSize() {
        return TextUtils.isEmpty(dareCardSize) ? "5" : dareCardSize;
    }

    //首次挑战
    public String getFirstDareUrl() {
        if (App.getAppConfig().isEnabled(0)) {
            return "ddBox://mall/mall/main?page=3&smPage=0&login=true";
        }
        return "ddBox://mall/mall/main?page=0&smPage=0&login=true";
    }

    /**
     * The first-challenge title, type, target and reward are fixed and read no field; only the
     * state, flag and progress of these rows come from the bean.
     */
    public String getFirstDareTitle() {
        return "首次挑战";
    }

    public int getFirstDareType() {
        return 18;
    }

    public String getFirstDareTotalNum() {
        return "1";
    }

    /**
     * Fixed reward of "50", which setData places in the reward position of the first-challenge
     * row.
     */
    public String getFirstDareScore() {
        return "50";
    }

    // 首次挑战成功
    public String getFirstDareSucUrl() {
        // Repeats the config branch of getFirstDareUrl; the three first-challenge url getters have
        // to change together if the page choice changes.
        if (App.getAppConfig().isEnabled(0)) {
            return "ddBox://mall/mall/main?page=3&smPage=0&login=true";
        }
        return "ddBox://mall/mall/main?page=0&smPage=0&login=true";
    }

    public String getFirstDareSucTitle() {
        return "首次挑战成功";
    }

    public int getFirstDareSucType() {
        return 19;
    }

    public String getFirstDareSucTotalNum() {
        return "1";
    }

    public String getFirstDareSucScore() {
        return "100";
    }

    //第一次挑战5个(5个挑战勋章)
    public String getFirstDareFiveSucUrl() {
        if (App.getAppConfig().isEnabled(0)) {
            return "ddBox://mall/mall/main?page=3&smPage=0&login=true";
        }
        return "ddBox://mall/mall/main?page=0&smPage=0&login=true";
    }

    public String getFirstDareFiveSucTitle() {
        return "获得5个挑战勋章";
    }

    public int getFirstDareFiveSucType() {
        return 20;
    }

    /**
     * Target "5" is shown against the trimmed firstDareFiveSuccessNum progress.
     */
    public String getFirstDareFiveSucTotalNum() {
        return "5";
    }

    public String getFirstDareFiveSucScore() {
        return "888";
    }

    // 获得100人气
    public String getGiveFavourUrl() {
        return "ddBox://mall/mall/main?page=0&smPage=0&login=true";
    }

    public String getGiveFavourTitle() {
        return "获得100人气";
    }

    public int getGiveFavourType() {
        return 24;
    }

    public String getGiveFavourTotalNum() {
        return "100";
    }

    public String getGiveFavourScore() {
        return "200";
    }

    // 点赞送出10人气
    public String getFirstThreeFavourUrl() {
        return "ddBox://mall/mall/main?page=0&smPage=0&login=true";
    }

    public String getFirstThreeFavourTitle() {
        return "点赞送出10人气";
    }

    public int getFirstThreeFavourType() {
        return 23;
    }

    public String getFirstThreeFavourTotalNum() {
        return "10";
    }

    public String getFirstThreeFavourScore() {
        return "100";
    }

    // 今日分享
    public String getFirstShareUrl() {
        // Returns the shared constant AppConstants.SHARE_URL instead of an in-app link; the row
        // that uses it is only added when config flag 0 is enabled.
        return AppConstants.SHARE_URL;
    }

    public String getFirstShareTitle() {
        return "今日分享";
    }

    public int getFirstShareType() {
        return 21;
    }

    public String getFirstShareTotalNum() {
        return "1";
    }

    public String getFirstShareScore() {
        return "50";
    }

    // 今日点赞
    public String getFirstFavourUrl() {
        return "ddBox://mall/mall/main?page=0&smPage=0&login=true";
    }

    public String getFirstFavourTitle() {
        return "今日点赞";
    }

    public int getFirstFavourType() {
        return 22;
    }

    public String getFirstFavourTotalNum() {
        return "1";
    }

    public String getFirstFavourScore() {
        return "20";
    }

    //首次充值
    public String getDayFirstChargeUrl() {
        // A null or empty server url falls back to the deposit deep link, as in getDareCardUrl.
        return TextUtils.isEmpty(dayFirstChargeUrl) ? "ddBox://mall/mall/gameDeposit?login=true" : dayFirstChargeUrl;
    }

    public String getDayFirstChargeTitle() {
        return TextUtils.isEmpty(dayFirstChargeTitle) ? "今日首充" : dayFirstChargeTitle;
    }

    public int getDayFirstChargeType() {
        // 0 counts as unset and maps to code 1, the lowest type code in this class.
        return dayFirstChargeType == 0 ? 1 : dayFirstChargeType;
    }

    public String getDayFirstChargeTotal() {
        // "1" once the first charge is done and "0" before, so against the default target "1" this
        // row only ever shows 0 of 1 or 1 of 1.
        return dayFirstCharge ? "1" : "0";
    }

    public String getDayFirstChargeTotalNum() {
        return TextUtils.isEmpty(dayFirstChargeTotalNum) ? "1" : dayFirstChargeTotalNum;
    }

    public String getDayFirstChargeScore() {
        return TextUtils.isEmpty(dayFirstChargeScore) ? "200" : dayFirstChargeScore;
    }

    //今日消耗200币
    public String getConsumeCoinUrl() {
        // Each consume-coin getter keeps a non-empty server value. The fallbacks give targets 200,
        // 500 and 1000, rewards 100, 200 and 500, and types 8, 11 and 12.
        return TextUtils.isEmpty(consumeCoinUrl) ? "ddBox://mall/mall/main?page=0&smPage=0&login=true" : consumeCoinUrl;
    }

    public String getConsumeCoinTitle() {
        return TextUtils.isEmpty(consumeCoinTitle) ? "今日消耗200币" : consumeCoinTitle;
    }

    public int getConsumeCoinType() {
        return consumeCoinType == 0 ? 8 : consumeCoinType;
    }

    public String getConsumeCoinTotalNum() {
        return TextUtils.isEmpty(consumeCoinTotalNum) ? "200" : consumeCoinTotalNum;
    }

    public String getConsumeCoinScore() {
        return TextUtils.isEmpty(consumeCoinScore) ? "100" : consumeCoinScore;
    }


    //今日消耗500币
    public String getConsumeCoinFiveUrl() {
        return TextUtils.isEmpty(consumeCoinFiveUrl) ? "ddBox://mall/mall/main?page=0&smPage=0&login=true" : consumeCoinFiveUrl;
    }

    public String getConsumeCoinFiveTitle() {
        return TextUtils.isEmpty(consumeCoinFiveTitle) ? "今日消耗500币" : consumeCoinFiveTitle;
    }

    public int getConsumeCoinFiveType() {
        return consumeCoinFiveType == 0 ? 11 : consumeCoinFiveType;
    }

    public String getConsumeCoinFiveTotalNum() {
        return TextUtils.isEmpty(consumeCoinFiveTotalNum) ? "500" : consumeCoinFiveTotalNum;
    }

    public String getConsumeCoinFiveScore() {
        return TextUtils.isEmpty(consumeCoinFiveScore) ? "200" : consumeCoinFiveScore;
    }

    //今日消耗1000币
    public String getConsumeCoinOneZeroUrl() {
        return TextUtils.isEmpty(consumeCoinOneZeroUrl) ? "ddBox://mall/mall/main?page=0&smPage=0&login=true" : consumeCoinOneZeroUrl;
    }

    public String getConsumeCoinOneZeroTitle() {
        return TextUtils.isEmpty(consumeCoinOneZeroTitle) ? "今日消耗1000币" : consumeCoinOneZeroTitle;
    }

    public int getConsumeCoinOneZeroType() {
        return consumeCoinOneZeroType == 0 ? 12 : consumeCoinOneZeroType;
    }

    public String getConsumeCoinOneZeroTotalNum() {
        return TextUtils.isEmpty(consumeCoinOneZeroTotalNum) ? "1000" : consumeCoinOneZeroTotalNum;
    }

    public String getConsumeCoinOneZeroScore() {
        return TextUtils.isEmpty(consumeCoinOneZeroScore) ? "500" : consumeCoinOneZeroScore;
    }


    //赢得3000积分
    public String getWinScoreUrl() {
        // The score-tier fallbacks give targets 3000, 10000 and 20000, rewards 100, 500 and 1000,
        // and types 9, 13 and 14.
        return TextUtils.isEmpty(winScoreUrl) ? "ddBox://mall/mall/main?page=0&smPage=0&login=true" : winScoreUrl;
    }

    public String getWinScoreTitle() {
        return TextUtils.isEmpty(winScoreTitle) ? "今日赢3000积分" : winScoreTitle;
    }

    public int getWinScoreType() {
        return winScoreType == 0 ? 9 : winScoreType;
    }

    public String getWinScoreTotalNum() {
        return TextUtils.isEmpty(winScoreTotalNum) ? "3000" : winScoreTotalNum;
    }

    public String getWinScoreScore() {
        return TextUtils.isEmpty(winScoreScore) ? "100" : winScoreScore;
    }

    //赢得10000积分
    public String getWinScoreOneZeroUrl() {
        return TextUtils.isEmpty(winScoreOneZeroUrl) ? "ddBox://mall/mall/main?page=0&smPage=0&login=true" : winScoreOneZeroUrl;
    }

    public String getWinScoreOneZeroTitle() {
        return TextUtils.isEmpty(winScoreOneZeroTitle) ? "今日赢10000积分" : winScoreOneZeroTitle;
    }

    public int getWinScoreOneZeroType() {
        return winScoreOneZeroType == 0 ? 13 : winScoreOneZeroType;
    }

    public String getWinScoreOneZeroTotalNum() {
        return TextUtils.isEmpty(winScoreOneZeroTotalNum) ? "10000" : winScoreOneZeroTotalNum;
    }

    public String getWinScoreOneZeroScore() {
        return TextUtils.isEmpty(winScoreOneZeroScore) ? "500" : winScoreOneZeroScore;
    }

    /**
     * The top score tier, whose default title reads 今日赢20000积分.
     */
    public String getWinScoreTwoZeroUrl() {
        return TextUtils.isEmpty(winScoreTwoZeroUrl) ? "ddBox://mall/mall/main?page=0&smPage=0&login=true" : winScoreTwoZeroUrl;
    }

    public String getWinScoreTwoZeroTitle() {
        return TextUtils.isEmpty(winScoreTwoZeroTitle) ? "今日赢20000积分" : winScoreTwoZeroTitle;
    }

    public int getWinScoreTwoZeroType() {
        return winScoreTwoZeroType == 0 ? 14 : winScoreTwoZeroType;
    }

    public String getWinScoreTwoZeroTotalNum() {
        return TextUtils.isEmpty(winScoreTwoZeroTotalNum) ? "20000" : winScoreTwoZeroTotalNum;
    }

    public String getWinScoreTwoZeroScore() {
        return TextUtils.isEmpty(winScoreTwoZeroScore) ? "1000" : winScoreTwoZeroScore;
    }

    //每日任务全部完成
    public String getFinishUrl() {
        // Turns a null finishUrl into an empty string, so this getter never hands null to the
        // summary row.
        return TextUtils.isEmpty(finishUrl) ? "" : finishUrl;
    }

    public String getFinishTitle() {
        return TextUtils.isEmpty(finishTitle) ? "今日任务完成" : finishTitle;
    }

    public int getFinishType() {
        return finishType == 0 ? 10 : finishType;
    }

    public String getFinishTotalNum() {
        // setData checks whether its tally lands exactly on this value. If the number of
        // setFinishNumInt calls changes, this fallback and the 21 passed to parseIntOrDefault have
        // to change with it, or the tally can no longer land on the total.
        return TextUtils.isEmpty(finishTotalNum) ? "21" : finishTotalNum;
    }

    public String getFinishScore() {
        return TextUtils.isEmpty(finishScore) ? "5000" : finishScore;
    }

    //充值30
    public String getCharge30Url() {
        // The charge-30 getters are fixed and ignore the bean: type 16, target "30", reward "500".
        return "ddBox://mall/mall/gameDeposit?login=true";
    }

    public String getCharge30Title() {
        return "今日充值30";
    }

    public int getCharge30Type() {
        return 16;
    }

    public String getCharge30TotalNum() {
        return "30";
    }

    public String getCharge30Score() {
        return "500";
    }

    // 今日充值100
    public String getDayChargeAmountOneUrl() {
        // The fallbacks for this tier are type 2, target "100" and reward "1000"; server values
        // win whenever they are non-empty.
        return TextUtils.isEmpty(dayChargeAmountOneUrl) ? "ddBox://mall/mall/gameDeposit?login=true" : dayChargeAmountOneUrl;
    }

    public String getDayChargeAmountOneTitle() {
        return TextUtils.isEmpty(dayChargeAmountOneTitle) ? "今日充值100" : dayChargeAmountOneTitle;
    }

    public int getDayChargeAmountOneType() {
        return dayChargeAmountOneType == 0 ? 2 : dayChargeAmountOneType;
    }

    public String getDayChargeAmountOneTotalNum() {
        return TextUtils.isEmpty(dayChargeAmountOneTotalNum) ? "100" : dayChargeAmountOneTotalNum;
    }

    public String getDayChargeAmountOneScore() {
        return TextUtils.isEmpty(dayChargeAmountOneScore) ? "1000" : dayChargeAmountOneScore;
    }

    //充值200
    public String getCharge200Url() {
        // The charge-200 getters are fixed and ignore the bean: type 17, target "200", reward
        // "2000".
        return "ddBox://mall/mall/gameDeposit?login=true";
    }

    public String getCharge200Title() {
        return "今日充值200";
    }

    public int getCharge200Type() {
        return 17;
    }

    public String getCharge200TotalNum() {
        return "200";
    }

    public String getCharge200Score() {
        return "2000";
    }

    // 累计充值1000
    public String getDayChargeAmountOneZeroUrl() {
        // The fallbacks are type 5, target "1000" and reward "20000", with the default title
        // 今日充值1000.
        return TextUtils.isEmpty(dayChargeAmountOneZeroUrl) ? "ddBox://mall/mall/gameDeposit?login=true" : dayChargeAmountOneZeroUrl;
    }

    public String getDayChargeAmountOneZeroTitle() {
        return TextUtils.isEmpty(dayChargeAmountOneZeroTitle) ? "今日充值1000" : dayChargeAmountOneZeroTitle;
    }

    public int getDayChargeAmountOneZeroType() {
        return dayChargeAmountOneZeroType == 0 ? 5 : dayChargeAmountOneZeroType;
    }

    public String getDayChargeAmountOneZeroTotalNum() {
        return TextUtils.isEmpty(dayChargeAmountOneZeroTotalNum) ? "1000" : dayChargeAmountOneZeroTotalNum;
    }

    public String getDayChargeAmountOneZeroScore() {
        return TextUtils.isEmpty(dayChargeAmountOneZeroScore) ? "20000" : dayChargeAmountOneZeroScore;
    }

    // 累计充值2000
    public String getDayChargeAmountTwoZeroUrl() {
        return TextUtils.isEmpty(dayChargeAmountTwoZeroUrl) ? "ddBox://mall/mall/gameDeposit?login=true" : dayChargeAmountTwoZeroUrl;
    }

    public String getDayChargeAmountTwoZeroTitle() {
        return TextUtils.isEmpty(dayChargeAmountTwoZeroTitle) ? "今日充值2000" : dayChargeAmountTwoZeroTitle;
    }

    public int getDayChargeAmountTwoZeroType() {
        return dayChargeAmountTwoZeroType == 0 ? 6 : dayChargeAmountTwoZeroType;
    }

    public String getDayChargeAmountTwoZeroTotalNum() {
        return TextUtils.isEmpty(dayChargeAmountTwoZeroTotalNum) ? "2000" : dayChargeAmountTwoZeroTotalNum;
    }

    public String getDayChargeAmountTwoZeroScore() {
        return TextUtils.isEmpty(dayChargeAmountTwoZeroScore) ? "150000" : dayChargeAmountTwoZeroScore;
    }

    // 累计充值300
    public String getDayChargeAmountThreeUrl() {
        // The fallbacks are type 3, target "300" and reward "3000".
        return TextUtils.isEmpty(dayChargeAmountThreeUrl) ? "ddBox://mall/mall/gameDeposit?login=true" : dayChargeAmountThreeUrl;
    }

    public String getDayChargeAmountThreeTitle() {
        return TextUtils.isEmpty(dayChargeAmountThreeTitle) ? "今日充值300" : dayChargeAmountThreeTitle;
    }

    public int getDayChargeAmountThreeType() {
        return dayChargeAmountThreeType == 0 ? 3 : dayChargeAmountThreeType;
    }

    public String getDayChargeAmountThreeTotalNum() {
        return TextUtils.isEmpty(dayChargeAmountThreeTotalNum) ? "300" : dayChargeAmountThreeTotalNum;
    }

    public String getDayChargeAmountThreeScore() {
        return TextUtils.isEmpty(dayChargeAmountThreeScore) ? "3000" : dayChargeAmountThreeScore;
    }

    // 累计充值500
    public String getDayChargeAmountFiveUrl() {
        // The fallbacks are type 4, target "500" and reward "10000".
        return TextUtils.isEmpty(dayChargeAmountFiveUrl) ? "ddBox://mall/mall/gameDeposit?login=true" : dayChargeAmountFiveUrl;
    }

    public String getDayChargeAmountFiveTitle() {
        return TextUtils.isEmpty(dayChargeAmountFiveTitle) ? "今日充值500" : dayChargeAmountFiveTitle;
    }

    public int getDayChargeAmountFiveType() {
        return dayChargeAmountFiveType == 0 ? 4 : dayChargeAmountFiveType;
    }

    public String getDayChargeAmountFiveTotalNum() {
        return TextUtils.isEmpty(dayChargeAmountFiveTotalNum) ? "500" : dayChargeAmountFiveTotalNum;
    }

    public String getDayChargeAmountFiveScore() {
        return TextUtils.isEmpty(dayChargeAmountFiveScore) ? "10000" : dayChargeAmountFiveScore;
    }

    // 累计充值5000
    public String getDayChargeAmountFiveZeroUrl() {
        // The fallbacks are type 7, target "5000" and reward "200000", the largest default reward
        // in this class.
        return TextUtils.isEmpty(dayChargeAmountFiveZeroUrl) ? "ddBox://mall/mall/gameDeposit?login=true" : dayChargeAmountFiveZeroUrl;
    }

    public String getDayChargeAmountFiveZeroTitle() {
        return TextUtils.isEmpty(dayChargeAmountFiveZeroTitle) ? "今日充值5000" : dayChargeAmountFiveZeroTitle;
    }

    public int getDayChargeAmountFiveZeroType() {
        return dayChargeAmountFiveZeroType == 0 ? 7 : dayChargeAmountFiveZeroType;
    }

    public String getDayChargeAmountFiveZeroTotalNum() {
        return TextUtils.isEmpty(dayChargeAmountFiveZeroTotalNum) ? "5000" : dayChargeAmountFiveZeroTotalNum;
    }

    public String getDayChargeAmountFiveZeroScore() {
        return TextUtils.isEmpty(dayChargeAmountFiveZeroScore) ? "200000" : dayChargeAmountFiveZeroScore;
    }


    /**
     * Appends to taskData without clearing it, so calling this twice on the same list duplicates
     * every row. Rows come in a fixed order: challenge card, three first-challenge rows, the
     * optional share row, first charge, charge tiers by ascending amount, coin tiers, score tiers,
     * then the summary. Every constructor call passes icon, type, completion boolean, flag,
     * progress, target, reward slot, title and url in the same positional order.
     */
    public void setData(List<TaskInfoBaseBean> taskData) {
        // Unlike the other rows, this one takes its progress from getDareCardNum and puts
        // getDareCardSize where the later rows put a reward score.
        taskData.add(new TaskInfoBaseBean(R.mipmap.tz_icon1, getDareCardType(), dareCard, dareCardNumFlag, getDareCardNum(),
                getDareCardTotalNum(), getDareCardSize(), getDareCardTitle(), getDareCardUrl()));
        // The tally starts from dareCard, so it is 1 here if the card was claimed and 0 otherwise.
        int finishNum = setFinishNumInt(dareCard, 0);
        // Progress strings pass through DecimalMath.trimTrailingZeros, while targets and rewards
        // pass exactly as the getters return them.
        taskData.add(new TaskInfoBaseBean(R.mipmap.tz_icon1, getFirstDareType(), firstDare, firstDareFlag, DecimalMath.trimTrailingZeros(firstDareNum),
                getFirstDareTotalNum(), getFirstDareScore(), getFirstDareTitle(), getFirstDareUrl()));
        finishNum = setFinishNumInt(firstDare, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.tz_icon1, getFirstDareSucType(), firstDareSuccess, firstDareSuccessFlag, DecimalMath.trimTrailingZeros(firstDareSuccessNum),
                getFirstDareSucTotalNum(), getFirstDareSucScore(), getFirstDareSucTitle(), getFirstDareSucUrl()));
        finishNum = setFinishNumInt(firstDareSuccess, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.tz_icon1, getFirstDareFiveSucType(), firstDareFiveSuccess, firstDareFiveSuccessFlag,
                DecimalMath.trimTrailingZeros(firstDareFiveSuccessNum), getFirstDareFiveSucTotalNum(), getFirstDareFiveSucScore(), getFirstDareFiveSucTitle(), getFirstDareFiveSucUrl()));
        finishNum = setFinishNumInt(firstDareFiveSuccess, finishNum);
        // The share row exists only with config flag 0 enabled; the list then gains 20 task rows
        // plus the summary, instead of 19.
        if (App.getAppConfig().isEnabled(0)) {
            taskData.add(new TaskInfoBaseBean(R.mipmap.vip_today, getFirstShareType(), firstShare, firstShareFlag, DecimalMath.trimTrailingZeros(firstShareNum),
                    getFirstShareTotalNum(), getFirstShareScore(), getFirstShareTitle(), getFirstShareUrl()));
        }
        // This call sits outside the if, so firstShare still counts toward the 21 even when its
        // row is absent.
        finishNum = setFinishNumInt(firstShare, finishNum);
        // Progress here is the "1"/"0" from getDayFirstChargeTotal, not a trimmed server count.
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_deposit, getDayFirstChargeType(), dayFirstCharge, dayFirstChargeFlag, getDayFirstChargeTotal()
                , getDayFirstChargeTotalNum(), getDayFirstChargeScore(), getDayFirstChargeTitle(), getDayFirstChargeUrl()));
        finishNum = setFinishNumInt(dayFirstCharge, finishNum);
        // This row mixes the fixed getCharge30 getters with the bean's own state, flag and
        // progress field.
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_deposit, getCharge30Type(), dayChargeAmountZero, dayChargeAmountZeroTotalFlag,
                DecimalMath.trimTrailingZeros(dayChargeAmountZeroTotal), getCharge30TotalNum(), getCharge30Score(), getCharge30Title(), getCharge30Url()));
        finishNum = setFinishNumInt(dayChargeAmountZero, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_deposit, getDayChargeAmountOneType(), dayChargeAmountOne, dayChargeAmountOneTotalFlag,
                DecimalMath.trimTrailingZeros(dayChargeAmountOneTotal), getDayChargeAmountOneTotalNum(), getDayChargeAmountOneScore(), getDayChargeAmountOneTitle(), getDayChargeAmountOneUrl()));
        finishNum = setFinishNumInt(dayChargeAmountOne, finishNum);
        // Same mix for the 200 tier: fixed getCharge200 getters plus this bean's
        // dayChargeAmountTwo state, flag and progress.
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_deposit, getCharge200Type(), dayChargeAmountTwo, dayChargeAmountTwoTotalFlag,
                DecimalMath.trimTrailingZeros(dayChargeAmountTwoTotal), getCharge200TotalNum(), getCharge200Score(), getCharge200Title(), getCharge200Url()));
        finishNum = setFinishNumInt(dayChargeAmountTwo, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_deposit, getDayChargeAmountThreeType(), dayChargeAmountThree, dayChargeAmountThreeTotalFlag,
                DecimalMath.trimTrailingZeros(dayChargeAmountThreeTotal), getDayChargeAmountThreeTotalNum(), getDayChargeAmountThreeScore(), getDayChargeAmountThreeTitle(), getDayChargeAmountThreeUrl()));
        finishNum = setFinishNumInt(dayChargeAmountThree, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_deposit, getDayChargeAmountFiveType(), dayChargeAmountFive, dayChargeAmountFiveTotalFlag,
                DecimalMath.trimTrailingZeros(dayChargeAmountFiveTotal), getDayChargeAmountFiveTotalNum(), getDayChargeAmountFiveScore(), getDayChargeAmountFiveTitle(), getDayChargeAmountFiveUrl()));
        finishNum = setFinishNumInt(dayChargeAmountFive, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_deposit, getDayChargeAmountOneZeroType(), dayChargeAmountOneZero, dayChargeAmountOneZeroTotalFlag,
                DecimalMath.trimTrailingZeros(dayChargeAmountOneZeroTotal), getDayChargeAmountOneZeroTotalNum(), getDayChargeAmountOneZeroScore(), getDayChargeAmountOneZeroTitle(), getDayChargeAmountOneZeroUrl()));
        finishNum = setFinishNumInt(dayChargeAmountOneZero, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_deposit, getDayChargeAmountTwoZeroType(), dayChargeAmountTwoZero, dayChargeAmountTwoZeroTotalFlag,
                DecimalMath.trimTrailingZeros(dayChargeAmountTwoZeroTotal), getDayChargeAmountTwoZeroTotalNum(), getDayChargeAmountTwoZeroScore(), getDayChargeAmountTwoZeroTitle(), getDayChargeAmountTwoZeroUrl()));
        finishNum = setFinishNumInt(dayChargeAmountTwoZero, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_deposit, getDayChargeAmountFiveZeroType(), dayChargeAmountFiveZero, dayChargeAmountFiveZeroTotalFlag,
                DecimalMath.trimTrailingZeros(dayChargeAmountFiveZeroTotal), getDayChargeAmountFiveZeroTotalNum(), getDayChargeAmountFiveZeroScore(), getDayChargeAmountFiveZeroTitle(), getDayChargeAmountFiveZeroUrl()));
        finishNum = setFinishNumInt(dayChargeAmountFiveZero, finishNum);
        // The coin tiers use the vip_coin icon and read their progress from consumeCoinTotal,
        // consumeCoinTotalFive and consumeCoinTotalOneZero.
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_coin, getConsumeCoinType(), consumeCoin, consumeCoinTotalFlag,
                DecimalMath.trimTrailingZeros(consumeCoinTotal), getConsumeCoinTotalNum(), getConsumeCoinScore(), getConsumeCoinTitle(), getConsumeCoinUrl()));
        finishNum = setFinishNumInt(consumeCoin, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_coin, getConsumeCoinFiveType(), consumeCoinFive, consumeCoinTotalFiveFlag, DecimalMath.trimTrailingZeros(consumeCoinTotalFive)
                , getConsumeCoinFiveTotalNum(), getConsumeCoinFiveScore(), getConsumeCoinFiveTitle(), getConsumeCoinFiveUrl()));
        finishNum = setFinishNumInt(consumeCoinFive, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_coin, getConsumeCoinOneZeroType(), consumeCoinOneZero, consumeCoinTotalOneZeroFlag, DecimalMath.trimTrailingZeros(consumeCoinTotalOneZero)
                , getConsumeCoinOneZeroTotalNum(), getConsumeCoinOneZeroScore(), getConsumeCoinOneZeroTitle(), getConsumeCoinOneZeroUrl()));
        finishNum = setFinishNumInt(consumeCoinOneZero, finishNum);
        // The score tiers use the vip_integral icon and are the last task rows before the summary.
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_integral, getWinScoreType(), winScore, winScoreTotalFlag, DecimalMath.trimTrailingZeros(winScoreTotal)
                , getWinScoreTotalNum(), getWinScoreScore(), getWinScoreTitle(), getWinScoreUrl()));
        finishNum = setFinishNumInt(winScore, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_integral, getWinScoreOneZeroType(), winScoreOneZero, winScoreTotalOneZeroFlag, DecimalMath.trimTrailingZeros(winScoreTotalOneZero)
                , getWinScoreOneZeroTotalNum(), getWinScoreOneZeroScore(), getWinScoreOneZeroTitle(), getWinScoreOneZeroUrl()));
        finishNum = setFinishNumInt(winScoreOneZero, finishNum);
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_integral, getWinScoreTwoZeroType(), winScoreTwoZero, winScoreTotalTwoZeroFlag, DecimalMath.trimTrailingZeros(winScoreTotalTwoZero)
                , getWinScoreTwoZeroTotalNum(), getWinScoreTwoZeroScore(), getWinScoreTwoZeroTitle(), getWinScoreTwoZeroUrl()));
        finishNum = setFinishNumInt(winScoreTwoZero, finishNum);
        // daySign is counted last and has no row, so the tally now lies between 0 and 21.
        finishNum = setFinishNumInt(daySign, finishNum);
        // Finish is set only when the count equals the total exactly; a count above the total
        // leaves it unchanged. Nothing here sets it back to false, so a true value already on the
        // bean stays true. The 21 passed here matches the fallback in getFinishTotalNum and must
        // stay in step with it.
        if (DecimalMath.parseIntOrDefault(getFinishTotalNum(), 21) - finishNum == 0) {
            finish = true;
        }
        // The local count shadows the field, which is why this. is needed. For example, with 20 of
        // the 21 booleans true and the default total, the difference is 1, finish stays as it was,
        // and the summary row shows "20" against "21".
        this.finishNum = String.valueOf(finishNum);
        // Built only after finish has been decided, so the summary row carries the updated state
        // and count; it reuses the vip_today icon of the share row.
        taskData.add(new TaskInfoBaseBean(R.mipmap.vip_today, getFinishType(), finish, finishFlag, this.finishNum,
                getFinishTotalNum(), getFinishScore(), getFinishTitle(), getFinishUrl()));
    }

    /**
     * Returns num plus 1 when flag is true and num otherwise: (true, 3) gives 4 and (false, 3)
     * gives 3. It writes no field, so each caller must assign the result, as setData does after
     * every row.
     */
    public int setFinishNumInt(boolean flag, int num) {
        if (flag) {
            num++;
        }
        return num;
    }
}
