package com.selrivel.mwbox.bean.sh;

import java.util.List;

/**
 * One page of burst (baoji) records.
 */
public class BaoJiBaseRecordBean {
    public List<BaoJiRecordBean> burstList;
}
