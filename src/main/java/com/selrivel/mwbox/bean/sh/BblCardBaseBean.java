/*
 * Builds fixed display lists of card entries from two sets of server counts, one list per method.
 * getBblCardList pairs five preset names and icons with the explosionNum counts, and
 * getTbjCardList pairs seven with the superNum counts. Both methods create new ShNewBean objects
 * and a new ArrayList on every call, so a caller can change a returned list without affecting
 * later calls. A missing count set, or any null or empty count, always shows as the string "0".
 */
package com.selrivel.mwbox.bean.sh;

import android.text.TextUtils;

import com.selrivel.mwbox.R;

import java.util.ArrayList;
import java.util.List;

public class BblCardBaseBean {
    public String soulEndTime;
    public BblCardBean explosionNum;
    public BblCardBean superNum;

    /**
     * Returns five entries in a fixed order. The third entry has an empty nameSj, mIconSJ 0 and
     * mType 0, while each of the others has an mType equal to its position.
     */
    public List<ShNewBean> getBblCardList() {
        List<ShNewBean> list = new ArrayList<>();
        ShNewBean oneBean = new ShNewBean();
        oneBean.name = "太棒啦";
        oneBean.nameSj = "绿松石";
        oneBean.mIcon = R.mipmap.bbl_c1;
        oneBean.mIconSJ = R.mipmap.bbl_s1;
        oneBean.mType = 1;
        ShNewBean twoBean = new ShNewBean();
        twoBean.name = "幸运降临";
        twoBean.nameSj = "幸运宝珠";
        twoBean.mIcon = R.mipmap.bbl_c2;
        twoBean.mIconSJ = R.mipmap.bbl_s2;
        twoBean.mType = 2;
        ShNewBean threeBean = new ShNewBean();
        threeBean.name = "连爆大挑战";
        threeBean.nameSj = "";
        threeBean.mIcon = R.mipmap.bbl_c3;
        threeBean.mIconSJ = 0;
        threeBean.mType = 0;
        ShNewBean fourBean = new ShNewBean();
        fourBean.name = "不可思议";
        fourBean.nameSj = "绯红水晶";
        fourBean.mIcon = R.mipmap.bbl_c4;
        fourBean.mIconSJ = R.mipmap.bbl_s4;
        fourBean.mType = 4;
        ShNewBean fiveBean = new ShNewBean();
        fiveBean.name = "你是传奇";
        fiveBean.nameSj = "传奇宝石";
        fiveBean.mIcon = R.mipmap.bbl_c5;
        fiveBean.mIconSJ = R.mipmap.bbl_s5;
        fiveBean.mType = 5;
        // Counts are not matched by position: the third entry reads fiveNum, the fourth reads
        // threeNum and the fifth reads fourNum. So with fiveNum "7" and threeNum "2", the third
        // entry shows "7" and the fourth shows "2".
        if (null != explosionNum) {
            oneBean.num = TextUtils.isEmpty(explosionNum.oneNum) ? "0" : explosionNum.oneNum;
            twoBean.num = TextUtils.isEmpty(explosionNum.twoNum) ? "0" : explosionNum.twoNum;
            threeBean.num = TextUtils.isEmpty(explosionNum.fiveNum) ? "0" : explosionNum.fiveNum;
            fourBean.num = TextUtils.isEmpty(explosionNum.threeNum) ? "0" : explosionNum.threeNum;
            fiveBean.num = TextUtils.isEmpty(explosionNum.fourNum) ? "0" : explosionNum.fourNum;
        } else {
            oneBean.num = "0";
            twoBean.num = "0";
            threeBean.num = "0";
            fourBean.num = "0";
            fiveBean.num = "0";
        }
        list.add(oneBean);
        list.add(twoBean);
        list.add(threeBean);
        list.add(fourBean);
        list.add(fiveBean);

        return list;
    }

    /**
     * Returns seven entries whose counts follow their field names, but the list is built in a
     * different order from the one the entries are created in.
     */
    public List<ShNewBean> getTbjCardList() {
        List<ShNewBean> list = new ArrayList<>();
        ShNewBean oneBean = new ShNewBean();
        oneBean.name = "JP1";
        oneBean.mIcon = R.mipmap.tbj_p1;
        ShNewBean twoBean = new ShNewBean();
        twoBean.name = "JP2";
        twoBean.mIcon = R.mipmap.tbj_p2;
        ShNewBean threeBean = new ShNewBean();
        threeBean.name = "JP3";
        threeBean.mIcon = R.mipmap.tbj_p3;
        ShNewBean fourBean = new ShNewBean();
        fourBean.name = "全盘奖";
        fourBean.mIcon = R.mipmap.tbj_p4;
        ShNewBean fiveBean = new ShNewBean();
        fiveBean.name = "连线";
        // Icon names do not line up with entry order here: the fifth entry uses tbj_p7, and the
        // sixth and seventh use tbj_p5 and tbj_p6.
        fiveBean.mIcon = R.mipmap.tbj_p7;
        ShNewBean sixBean = new ShNewBean();
        sixBean.name = "小玛莉";
        sixBean.mIcon = R.mipmap.tbj_p5;
        ShNewBean sevenBean = new ShNewBean();
        sevenBean.name = "叠叠乐";
        sevenBean.mIcon = R.mipmap.tbj_p6;

        // Each null or empty count falls back to "0" on its own, so one missing field does not
        // blank the others.
        if (null != superNum) {
            oneBean.num = TextUtils.isEmpty(superNum.oneNum) ? "0" : superNum.oneNum;
            twoBean.num = TextUtils.isEmpty(superNum.twoNum) ? "0" : superNum.twoNum;
            threeBean.num = TextUtils.isEmpty(superNum.threeNum) ? "0" : superNum.threeNum;
            fourBean.num = TextUtils.isEmpty(superNum.fourNum) ? "0" : superNum.fourNum;
            fiveBean.num = TextUtils.isEmpty(superNum.fiveNum) ? "0" : superNum.fiveNum;
            sixBean.num = TextUtils.isEmpty(superNum.sixNum) ? "0" : superNum.sixNum;
            sevenBean.num = TextUtils.isEmpty(superNum.sevenNum) ? "0" : superNum.sevenNum;
        } else {
            oneBean.num = "0";
            twoBean.num = "0";
            threeBean.num = "0";
            fourBean.num = "0";
            fiveBean.num = "0";
            sixBean.num = "0";
            sevenBean.num = "0";
        }

        // The display order is six, four, seven, one, two, three, five. For example,
        // superNum.sixNum "3" appears at index 0 and fiveNum appears last.
        list.add(sixBean);
        list.add(fourBean);
        list.add(sevenBean);
        list.add(oneBean);
        list.add(twoBean);
        list.add(threeBean);
        list.add(fiveBean);

        return list;
    }
}
