package com.selrivel.mwbox.bean.community;

import java.util.List;

/**
 * One page of community posts, with the week's praise ranking beside it.
 */
public class CommunityBaseBean {
    public List<CommunityBean> communityList;
    public List<PraiseBean> praiseList;
    public String totalPraiseNum;
}
