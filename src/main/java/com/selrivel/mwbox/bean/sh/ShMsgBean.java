/*
 * Carries team match values, and setAvgScore reformats the average in place.
 */
package com.selrivel.mwbox.bean.sh;

import android.text.TextUtils;

import app.util2.DecimalMath;

public class ShMsgBean {
    public String teamTotalScore;//总竞猜积分
    public String oneSeat;//1号位
    public String twoSeat;//2号位
    public String threeSeat;//3号位
    public String fourSeat;//4号位
    public String num;
    public String avgScore;//平均分
    public long teamEndTime;//团队战倒计时
    public long sysTime;//系统时间
    public int soulType;//召唤水晶状态
    /**
     * Call this after avgScore is filled. A null or empty value is left as it is; any other value
     * is passed through DecimalMath.strToScale with scale 1.
     */
    public void setAvgScore() {
        if (!TextUtils.isEmpty(avgScore)) {
            avgScore = DecimalMath.strToScale(avgScore, 1);
        }
    }
}
