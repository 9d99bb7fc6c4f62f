package com.selrivel.mwbox.bean.game;

import java.util.List;

/**
 * The three-day welfare gift: its price, the day reached and each day's coins.
 */
public class GameWelfareBean {
    public String amount;
    public String chargeId;
    public int signDay;
    public boolean chargeFlag;
    public List<GameWelfareCoinBean> coinList;

    /**
     * Returns the coins of day index (0 is day one), or null when there is no such day.
     */
    public GameWelfareCoinBean getCoinBean(int index) {
        if (coinList != null && index >= 0 && coinList.size() > index) {
            return coinList.get(index);
        }
        return null;
    }
}
