package com.selrivel.mwbox.bean.game;

import java.util.List;

/**
 * The live gift shop: the user's exchange coins and crystals, and the gifts on offer.
 */
public class LiveGiftBaseBean {
    public String aclCoin;
    public String crystal;
    public List<LiveGiftBean> giftList;
}
