/*
 * Leaderboard response holding the ranked entries, the user's own ladder info and aclIndex.
 * setLadderInfoData rewrites each rank entry in place into display form and can record the top
 * three user ids in the app config. When the level icon changes as a result, it posts
 * CodeMessage(3, "") on the default EventBus, and it then prepares ladderInfo. Address formatting
 * is not idempotent, so the method should run once per response.
 */
package com.selrivel.mwbox.bean.competition;

import android.text.TextUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.user.CodeMessage;

import app.util2.DecimalMath;

/**
 * 赛事信息实体
 */

public class CompetitionBaseBean {

    /**
     * 赛事排名
     */
    public List<CompetitionRankBean> rankList;

    /**
     * 我的赛事排行
     */
    public CompetitionInfoBean ladderInfo;

    public String aclIndex;


    public void setLadderInfoData(boolean isLevelinfo) {
        if (rankList != null && rankList.size() > 0) {
            for (CompetitionRankBean info : rankList) {
                // Empty scores become "0"; the others are scaled to zero decimal places.
                info.quarterScore = TextUtils.isEmpty(info.quarterScore) ? "0" : DecimalMath.strToScale(info.quarterScore, 0);
                info.monthScore = TextUtils.isEmpty(info.monthScore) ? "0" : DecimalMath.strToScale(info.monthScore, 0);
                info.weekScore = TextUtils.isEmpty(info.weekScore) ? "0" : DecimalMath.strToScale(info.weekScore, 0);
                // The icon is looked up by resource name: grade 7 gives cp_v7 and label Lv07, and
                // grade 12 gives label Lv12.
                info.mLvIcon = AppUtils.getResourceId(App.getInstance(), "cp_v" + info.grade);
                info.mLv = info.grade >= 10 ? ("Lv" + info.grade) : ("Lv0" + info.grade);
                // Channel 1 is labelled 苹果 and any other channel 安卓. A missing address is shown as
                // 未知, and the formatted text replaces the raw address.
                if (TextUtils.isEmpty(info.address)) {
                    if (info.channel == 1) {
                        info.address = String.format(App.getInstance().getString(R.string.competition_user_data), info.userId,"苹果","未知");
                    } else {
                        info.address = String.format(App.getInstance().getString(R.string.competition_user_data), info.userId,"安卓","未知");
                    }
                } else {
                    if (info.channel == 1) {
                        info.address = String.format(App.getInstance().getString(R.string.competition_user_data), info.userId,"苹果",info.address);
                    } else {
                        info.address = String.format(App.getInstance().getString(R.string.competition_user_data), info.userId,"安卓",info.address);
                    }
                }
            }
            if (isLevelinfo) {
                // Read before the ids change so that a difference can be detected afterwards. Only
                // indexes 0 to 2 are written, so with fewer than three entries the remaining ids
                // keep their old values.
                int levelBefore=App.getAppConfig().getLevelIcon();
                for (int i = 0; i < rankList.size(); i++) {
                    CompetitionRankBean info = rankList.get(i);
                    if (i == 0) {
                        App.getAppConfig().levelOneId = TextUtils.isEmpty(info.userId) ? "" : info.userId;
                    } else if (i == 1) {
                        App.getAppConfig().levelTwoId = TextUtils.isEmpty(info.userId) ? "" : info.userId;
                    } else if (i == 2) {
                        App.getAppConfig().levelThreeId = TextUtils.isEmpty(info.userId) ? "" : info.userId;
                        break;
                    }
                }
                if(levelBefore!=App.getAppConfig().getLevelIcon()) {
                    EventBus.getDefault().post(new CodeMessage(3, ""));
                }
            }
        }
        // Runs even when rankList is null or empty.
        if(ladderInfo!=null){
            ladderInfo.setData();
        }
    }
}
