package com.selrivel.mwbox.bean.me;

import com.selrivel.mwbox.bean.base.AutoBean;

import java.util.List;

/**
 * The guan coin pool: receive 0 means today's coins can be received.
 */
public class GuanBean {
    public int receive;
    public String currentCoin;
    public String lastCoin;
    public List<AutoBean> coinList;
}
