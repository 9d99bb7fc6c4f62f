/*
 * Flattens up to six optional VIP task groups into one display list and counts the finished items.
 * getDataCount visits the groups in a fixed order: deposit, login, invite, consecutive deposit,
 * coin, score. This is not the order of the fields. For each non-empty group it sets the icon and
 * capped progress on every item, marks the last item with mEnd, and puts the group title, tip and
 * total on the first item. It then appends the same item objects to the caller's list, so the
 * bean's own items are changed in place.
 */
package com.selrivel.mwbox.bean.task;

import android.text.TextUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;

import java.util.List;

import app.util2.DecimalMath;

public class VipTaskBaseBean {

    /**
     * In each wrapper, only the list whose name matches this field is read, together with that
     * group's total (for example chargeList.chargeList with totalAmount).
     */
    public VipTaskBean chargeList;
    public VipTaskBean chargeDayList;
    public VipTaskBean loginList;
    public VipTaskBean inviteNumList;
    public VipTaskBean coinList;
    public VipTaskBean scoreList;

    /**
     * dataList must not be null; it is appended to, never cleared. The result counts items with
     * taskFinish == 1 across all non-empty groups. For example, two deposit items with one
     * finished plus three login items with two finished returns 3 and adds 5 items to dataList.
     */
    public int getDataCount(List<VipTaskItemBean> dataList) {
        int count = 0;
        // The size check protects get(0) and get(size - 1). A null or empty group is skipped
        // entirely and adds nothing to the count.
        if (chargeList != null && chargeList.chargeList != null && chargeList.chargeList.size() > 0) {
            count += setVipTaskIcon(chargeList.chargeList, chargeList.totalAmount, R.mipmap.vip_deposit);
            // In a one-item group the same item is both last and first, so it gets mEnd and the
            // header fields together.
            chargeList.chargeList.get(chargeList.chargeList.size() - 1).mEnd = true;
            VipTaskItemBean itemBean = chargeList.chargeList.get(0);
            itemBean.mTitle = getString(R.string.vip_deposit_task);
            itemBean.mTip = getString(R.string.vip_deposit_total);
            itemBean.mNum = DecimalMath.trimTrailingZeros(chargeList.totalAmount);
            dataList.addAll(chargeList.chargeList);
        }
        if (loginList != null && loginList.loginList != null && loginList.loginList.size() > 0) {
            count += setVipTaskIcon(loginList.loginList, loginList.loginDay, R.mipmap.vip_login);
            loginList.loginList.get(loginList.loginList.size() - 1).mEnd = true;
            VipTaskItemBean itemBean = loginList.loginList.get(0);
            itemBean.mTitle = getString(R.string.vip_login_task);
            itemBean.mTip = getString(R.string.vip_login_total);
            itemBean.mNum = DecimalMath.trimTrailingZeros(loginList.loginDay);
            dataList.addAll(loginList.loginList);
        }
        if (inviteNumList != null && inviteNumList.inviteNumList != null && inviteNumList.inviteNumList.size() > 0) {
            count += setVipTaskIcon(inviteNumList.inviteNumList, inviteNumList.inviteNum, R.mipmap.vip_invitation);
            inviteNumList.inviteNumList.get(inviteNumList.inviteNumList.size() - 1).mEnd = true;
            VipTaskItemBean itemBean = inviteNumList.inviteNumList.get(0);
            itemBean.mTitle = getString(R.string.vip_invite_task);
            itemBean.mTip = getString(R.string.vip_invite_total);
            itemBean.mNum = DecimalMath.trimTrailingZeros(inviteNumList.inviteNum);
            dataList.addAll(inviteNumList.inviteNumList);
        }
        // The consecutive-deposit group uses chargeDay as its total but shares the deposit icon.
        if (chargeDayList != null && chargeDayList.chargeDayList != null && chargeDayList.chargeDayList.size() > 0) {
            count += setVipTaskIcon(chargeDayList.chargeDayList, chargeDayList.chargeDay, R.mipmap.vip_deposit);
            chargeDayList.chargeDayList.get(chargeDayList.chargeDayList.size() - 1).mEnd = true;
            VipTaskItemBean itemBean = chargeDayList.chargeDayList.get(0);
            itemBean.mTitle = getString(R.string.vip_continuity_task);
            itemBean.mTip = getString(R.string.vip_continuity_total);
            itemBean.mNum = DecimalMath.trimTrailingZeros(chargeDayList.chargeDay);
            dataList.addAll(chargeDayList.chargeDayList);
        }
        if (coinList != null && coinList.coinList != null && coinList.coinList.size() > 0) {
            count += setVipTaskIcon(coinList.coinList, coinList.coin, R.mipmap.vip_coin);
            coinList.coinList.get(coinList.coinList.size() - 1).mEnd = true;
            VipTaskItemBean itemBean = coinList.coinList.get(0);
            itemBean.mTitle = getString(R.string.vip_coin_task);
            itemBean.mTip = getString(R.string.vip_coin_total);
            itemBean.mNum = DecimalMath.trimTrailingZeros(coinList.coin);
            dataList.addAll(coinList.coinList);
        }
        if (scoreList != null && scoreList.scoreList != null && scoreList.scoreList.size() > 0) {
            count += setVipTaskIcon(scoreList.scoreList, scoreList.score, R.mipmap.vip_integral);
            scoreList.scoreList.get(scoreList.scoreList.size() - 1).mEnd = true;
            VipTaskItemBean itemBean = scoreList.scoreList.get(0);
            itemBean.mTitle = getString(R.string.vip_integral_task);
            itemBean.mTip = getString(R.string.vip_integral_total);
            itemBean.mNum = DecimalMath.trimTrailingZeros(scoreList.score);
            dataList.addAll(scoreList.scoreList);
        }

        return count;
    }

    /**
     * For each item this sets the icon and makes taskRange the smaller of the group total and the
     * item's taskRangeEnd. The shown progress therefore never passes the item's upper bound. For
     * example, total "150" with end "100" gives "100", and total "80" gives "80". It returns how
     * many items in this list are finished.
     */
    private int setVipTaskIcon(List<VipTaskItemBean> taskList, String taskTotal, int iconId) {
        int count = 0;
        for (VipTaskItemBean taskItem:taskList) {
            taskItem.mIcon = iconId;
            // If either value is empty, taskRange keeps whatever it already held.
            if (!TextUtils.isEmpty(taskItem.taskRangeEnd) && !TextUtils.isEmpty(taskTotal)) {
                // When the two values are equal the else branch runs, which gives the same number
                // either way.
                if (DecimalMath.isGreater(taskTotal,taskItem.taskRangeEnd)) {
                    taskItem.taskRange = DecimalMath.trimTrailingZeros(taskItem.taskRangeEnd);
                } else {
                    taskItem.taskRange = DecimalMath.trimTrailingZeros(taskTotal);
                }
            }
            if (taskItem.taskFinish == 1) {
                count ++;
            }
        }
        return count;
    }

    /**
     * Resolves through the application instance, so App must already be initialised.
     */
    public String getString(int resId) {
        return App.getInstance().getString(resId);
    }
}
