/*
 * Holds VIP rank data and turns the paid amount and the remaining amount into a badge progress
 * percentage. The getters substitute "0" for empty strings so DecimalMath always receives a
 * number. saveLevelData copies the rank fields into the app config and writes the nickname and
 * avatar to preferences.
 */
package com.selrivel.mwbox.bean.vip;

import android.text.TextUtils;

import com.selrivel.mwbox.app.App;

import app.util2.DecimalMath;
import app.util2.PreferenceUtils;

public class VipInfoBean {

    public String rankCharge;//充值金额条件
    public String rankUrl;//层级图
    public String rankName;//层级名称
    public String grade;//当前等级
    public String nickName;
    public String userPic;

    public String nextRankName;//距离下一级转场
    public String nextAmount;//所需剩余充值金额
    public String amount;//充值金额

    public String rankConvert;//等级兑换比例

    //升级徽章当前充值金额
    public String getAmount() {
        return TextUtils.isEmpty(amount)?"0":amount;
    }

    //升级徽章距离下一级别差距
    public String getNextAmount() {
        return TextUtils.isEmpty(nextAmount)?"0":nextAmount;
    }

    public String getNextAmountText() {
        return "￥" + getNextAmount();
    }

    //升级徽章当前充值金额+升级徽章距离下一级别差距
    public String getTotalAmount() {
        // Sum of amount and nextAmount, computed with scale argument 2. This sum is the
        // denominator for the progress bar.
        return DecimalMath.addTruncated(getAmount(), getNextAmount(),2);
    }

    //升级徽章进度条
    public int getAmountProgress() {
        String totalAmount = getTotalAmount();
        // Returning on a zero total comes before the division, so divideTruncated never gets a
        // zero divisor.
        if (DecimalMath.isGreater(totalAmount, "0") == false) {//0 参与比较数值为0
            return 0;
        } else if (DecimalMath.isGreater(getAmount(), "0") == false) {//0 参与比较数值为0
            return 0;
        } else if (DecimalMath.isGreaterOrEqual(getAmount(), "1")==false) {//1 参与比较数值为1
            return 1;
        }
        // The quotient keeps two decimals before being multiplied by 100. With amount 1 and total
        // 300, the ratio becomes 0.00, giving 0, which the next check raises to 1.
        String valueStr = DecimalMath.multiplyTruncatedKeepZeros(DecimalMath.divideTruncated(getAmount(), totalAmount, 2), "100",0);
        if (DecimalMath.isGreaterOrEqual(valueStr, "1")==false) {//1 参与比较数值为1
            return 1;
        }
        return Math.min(DecimalMath.toIntOrDefault(valueStr, 1),100);
    }

    /**
     * grade is copied even when null, but the other rank fields are copied only when non-empty, so
     * an empty response keeps the previous values.
     */
    public void saveLevelData() {
        App.getAppConfig().grade = grade;
        if (!TextUtils.isEmpty(rankUrl)) {
            App.getAppConfig().rankUrl = rankUrl;
        }
        if (!TextUtils.isEmpty(rankName)) {
            App.getAppConfig().rankName = rankName;
        }
        if (!TextUtils.isEmpty(rankCharge)) {
            App.getAppConfig().rankCharge = rankCharge;
        }

        //保存到本地
        if (!TextUtils.isEmpty(nickName)) {
            String nickNameCache= PreferenceUtils.getString("user_key_nickname");
            if (!nickName.equals(nickNameCache)) {
                PreferenceUtils.putString("user_key_nickname", nickName);
            }
        }
        // Unlike the nickname, an empty avatar clears a cached one to "". Preferences are written
        // only when the value actually changes.
        String userPicCache= PreferenceUtils.getString("user_key_userpic");
        if ((TextUtils.isEmpty(userPic) && !TextUtils.isEmpty(userPicCache))
                || (!TextUtils.isEmpty(userPic) && !userPic.equals(userPicCache))) {
            PreferenceUtils.putString("user_key_userpic", TextUtils.isEmpty(userPic)?"":userPic);
        }
    }
}
