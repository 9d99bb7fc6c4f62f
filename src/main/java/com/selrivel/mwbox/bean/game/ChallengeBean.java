/*
 * Describes one challenge entry for a game and holds up to three tiers of task, reward, score,
 * card and coin-list values side by side. mItemIndex picks the tier: 1 selects the second set, 2
 * the third, and any other value, including the default 0, the first. Every getter routes through
 * that same choice, so changing mItemIndex switches all derived values at once.
 */
package com.selrivel.mwbox.bean.game;

import com.selrivel.mwbox.bean.base.AutoBean;

import java.util.List;

/**
 * 挑战任务条
 */
public class ChallengeBean {
    public String gameMac;
    public String gameName;
    public String gameDesc;
    public String gameImage;
    public String serviceStreamUrl;
    //挑战状态
    public int dareStatus;
    //挑战任务
    public String dareTask;
    //挑战奖励
    public String dareReward;
    //分数
    public String score;
    public String dareCard;
    //挑战coin
    public String dareCoin;
    //挑战时间
    public String dareTime;
    /**
     * Per-tier values. The first of each group backs mItemIndex 0 and any value other than 1 or 2.
     */
    public String mDareTask1;
    public String mDareTask2;
    public String mDareTask3;

    public String mDareReward1;
    public String mDareReward2;
    public String mDareReward3;

    public String mScore1;
    public String mScore2;
    public String mScore3;

    public String mDareCard1;
    public String mDareCard2;
    public String mDareCard3;

    /**
     * dareCoin split at commas; the list the tiers below are filled from.
     */
    public List<String> mCoinList;
    public List<String> mCoinList1;
    public List<String> mCoinList2;
    public List<String> mCoinList3;

    /**
     * Selected tier, read by every getter below and never changed by this class.
     */
    public int mItemIndex;

    public String mDareTip;

    public int gameType;
    public List<AutoBean> mDareRankList;

    public String getDareTask(){
        if(mItemIndex == 1){
            return mDareTask2;
        }else if(mItemIndex == 2){
            return mDareTask3;
        }
        return mDareTask1;
    }

    public String getDareReward(){
        if(mItemIndex == 1){
            return mDareReward2;
        }else if(mItemIndex == 2){
            return mDareReward3;
        }
        return mDareReward1;
    }

    public String getScore(){
        if(mItemIndex == 1){
            return mScore2;
        }else if(mItemIndex == 2){
            return mScore3;
        }
        return mScore1;
    }

    public String getDareCard(){
        if(mItemIndex == 1){
            return mDareCard2;
        }else if(mItemIndex == 2){
            return mDareCard3;
        }
        return mDareCard1;
    }

    /**
     * Returns the coin entry at mPosition in the selected tier's list, or an empty string when
     * that list is null or too short. For example, mItemIndex 1 with a two-item mCoinList2 and
     * mPosition 2 gives "".
     */
    public String getDareCoin(int mPosition){
        if(mItemIndex == 1){
            if(mCoinList2 != null && mCoinList2.size() > mPosition){
                return mCoinList2.get(mPosition);
            }
            return "";
        }else if(mItemIndex == 2){
            if(mCoinList3 != null && mCoinList3.size() > mPosition){
                return mCoinList3.get(mPosition);
            }
            return "";
        }
        if(mCoinList1 != null && mCoinList1.size() > mPosition){
            return mCoinList1.get(mPosition);
        }
        return "";
    }

    /**
     * Returns the selected tier's list as held, which may be null.
     */
    public List<String> getDareCoinList(){
        if(mItemIndex == 1){
            return mCoinList2;
        }else if(mItemIndex == 2){
            return mCoinList3;
        }
        return mCoinList1;
    }

}
