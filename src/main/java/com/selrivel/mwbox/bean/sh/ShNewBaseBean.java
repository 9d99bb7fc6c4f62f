/*
 * Turns two nested groups of server counts into one twelve-entry display list with preset names
 * and icons. Entries one to five and entry eleven read from soul.soulBoss, while entries six to
 * ten and entry twelve read from arms.soulArms. Each group falls back to "0" on its own when
 * either its outer object or its inner holder is null. Every call builds new entries and a new
 * list.
 */
package com.selrivel.mwbox.bean.sh;

import android.text.TextUtils;

import com.selrivel.mwbox.R;

import java.util.ArrayList;
import java.util.List;

public class ShNewBaseBean {
    public String soulEndTime;
    public ShNewSoulBean soul;
    public ShNewArmsBean arms;

    public List<ShNewBean> getShNewList() {
        List<ShNewBean> list = new ArrayList<>();
        // Icon resource numbers do not follow entry order; the first entry uses mgc_dm5 and the
        // eleventh uses mgc_dm1.
        ShNewBean oneBean = new ShNewBean();
        oneBean.name = "岩石巨魔";
        oneBean.mIcon = R.mipmap.mgc_dm5;
        ShNewBean twoBean = new ShNewBean();
        twoBean.name = "骷髅暴君";
        twoBean.mIcon = R.mipmap.mgc_dm4;
        ShNewBean threeBean = new ShNewBean();
        threeBean.name = "幻影死神";
        threeBean.mIcon = R.mipmap.mgc_dm3;
        ShNewBean fourBean = new ShNewBean();
        fourBean.name = "修罗巨魔";
        fourBean.mIcon = R.mipmap.mgc_dm2;
        ShNewBean fiveBean = new ShNewBean();
        fiveBean.name = "千年南瓜怪";
        fiveBean.mIcon = R.mipmap.mgc_dm6;
        ShNewBean sixBean = new ShNewBean();
        sixBean.name = "锁链封印";
        sixBean.mIcon = R.mipmap.mgc_dm10;
        ShNewBean sevenBean = new ShNewBean();
        sevenBean.name = "电光破";
        sevenBean.mIcon = R.mipmap.mgc_dm8;
        ShNewBean eightBean = new ShNewBean();
        eightBean.name = "魔旋弹";
        eightBean.mIcon = R.mipmap.mgc_dm7;
        ShNewBean nineBean = new ShNewBean();
        nineBean.name = "连环爆裂";
        nineBean.mIcon = R.mipmap.mgc_dm9;
        ShNewBean tenBean = new ShNewBean();
        tenBean.name = "魔法召唤";
        tenBean.mIcon = R.mipmap.mgc_dm11;
        ShNewBean elevenBean = new ShNewBean();
        elevenBean.name = "狂暴飞龙";
        elevenBean.mIcon = R.mipmap.mgc_dm1;
        ShNewBean twelveBean = new ShNewBean();
        twelveBean.name = "驱魔烈焰";
        twelveBean.mIcon = R.mipmap.mgc_dm12;

        // Both soul and soulBoss must be non-null. If either is null, only the six boss-group
        // entries become "0"; the arms group is unaffected.
        if (null != soul && null != soul.soulBoss) {
            // Field names run against entry order: the first entry reads fiveNum and the fourth
            // reads twoNum, and the fifth breaks the pattern by reading sixNum.
            oneBean.num = TextUtils.isEmpty(soul.soulBoss.fiveNum) ? "0" : soul.soulBoss.fiveNum;
            twoBean.num = TextUtils.isEmpty(soul.soulBoss.fourNum) ? "0" : soul.soulBoss.fourNum;
            threeBean.num = TextUtils.isEmpty(soul.soulBoss.threeNum) ? "0" : soul.soulBoss.threeNum;
            fourBean.num = TextUtils.isEmpty(soul.soulBoss.twoNum) ? "0" : soul.soulBoss.twoNum;
            fiveBean.num = TextUtils.isEmpty(soul.soulBoss.sixNum) ? "0" : soul.soulBoss.sixNum;
            // The eleventh entry is added near the end of the list but takes this group's oneNum.
            elevenBean.num = TextUtils.isEmpty(soul.soulBoss.oneNum) ? "0" : soul.soulBoss.oneNum;
        } else {
            oneBean.num = "0";
            twoBean.num = "0";
            threeBean.num = "0";
            fourBean.num = "0";
            fiveBean.num = "0";
            elevenBean.num = "0";
        }

        // This mapping is also scattered: entries six to ten read fourNum, twoNum, oneNum,
        // threeNum and fiveNum, and the twelfth reads sixNum. With soulArms.oneNum "4", the eighth
        // entry shows "4".
        if (null != arms && null != arms.soulArms) {
            sixBean.num = TextUtils.isEmpty(arms.soulArms.fourNum) ? "0" : arms.soulArms.fourNum;
            sevenBean.num = TextUtils.isEmpty(arms.soulArms.twoNum) ? "0" : arms.soulArms.twoNum;
            eightBean.num = TextUtils.isEmpty(arms.soulArms.oneNum) ? "0" : arms.soulArms.oneNum;
            nineBean.num = TextUtils.isEmpty(arms.soulArms.threeNum) ? "0" : arms.soulArms.threeNum;
            tenBean.num = TextUtils.isEmpty(arms.soulArms.fiveNum) ? "0" : arms.soulArms.fiveNum;
            twelveBean.num = TextUtils.isEmpty(arms.soulArms.sixNum) ? "0" : arms.soulArms.sixNum;
        } else {
            sixBean.num = "0";
            sevenBean.num = "0";
            eightBean.num = "0";
            nineBean.num = "0";
            tenBean.num = "0";
            twelveBean.num = "0";
        }

        // The list order matches creation order, so index i holds entry i+1. For example, the
        // entry that read soulBoss.oneNum sits at index 10.
        list.add(oneBean);
        list.add(twoBean);
        list.add(threeBean);
        list.add(fourBean);
        list.add(fiveBean);
        list.add(sixBean);
        list.add(sevenBean);
        list.add(eightBean);
        list.add(nineBean);
        list.add(tenBean);
        list.add(elevenBean);
        list.add(twelveBean);

        return list;
    }

}
