/*
 * Holds one task row with up to seven soul slots, each a type, name, needed count, boss count and
 * icon id, plus a coin amount and an exchange state. A type of 0 marks a slot as empty: the icon
 * and default step, the exchange check and the deduction all pass over it. setTbjBeanData or
 * setBeanData first fills defaults and icon ids, and setTbjBeanData also packs the filled slots to
 * the front. setBeanEx then works out mSoulExState from the counts, and setTaskNum reads that
 * state to subtract each needed count from its boss count. Counts stay strings throughout and are
 * compared and subtracted through DecimalMath.
 */
package com.selrivel.mwbox.bean.sh;

import android.text.TextUtils;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.utils.AppUtils;

import app.util2.DecimalMath;

/**
 * All state lives in public fields that callers fill and read directly; the methods only normalise
 * and recompute those fields in place and return nothing.
 */
public class ShTaskBean {

    public String taskId;//任务ID
    public String soulTypeName;//任务名称
    /**
     * Kept as text; setTbjBeanData and setBeanData replace a null or empty value with "0".
     */
    public String coin;//灵魂币

    /**
     * A type of 0 means the slot is empty; a nonzero type also selects the icon name in getIcon.
     */
    public int soulOneType;//灵魂1类型
    public String soulOneName;//灵魂1名称
    /**
     * Needed count as a decimal string; after setBeanData or setTbjBeanData an active slot holds
     * "0" here instead of null or empty.
     */
    public String soulOneNum;//灵魂1所需数量
    /**
     * Boss count, the amount held; setBeanEx compares it with the needed count and setTaskNum
     * reduces it by that count.
     */
    public String bossOneNum;//灵魂1Boss数量
    /**
     * Resource id from getIcon, written only while the slot is active and never cleared, so it can
     * be stale once the slot's type is 0.
     */
    public int mSoulOneIcon;

    public int soulTwoType;//灵魂2类型
    public String soulTwoName;//灵魂2名称
    public String soulTwoNum;//灵魂2所需数量
    public String bossTwoNum;//灵魂2Boss数量
    public int mSoulTwoIcon;

    public int soulThreeType;//灵魂3类型
    public String soulThreeName;//灵魂3名称
    public String soulThreeNum;//灵魂3所需数量
    public String bossThreeNum;//灵魂3Boss数量
    public int mSoulThreeIcon;

    public int soulFourType;//灵魂4类型
    public String soulFourName;//灵魂4名称
    public String soulFourNum;//灵魂4所需数量
    public String bossFourNum;//灵魂4Boss数量
    public int mSoulFourIcon;

    public int soulFiveType;//灵魂5类型
    public String soulFiveName;//灵魂5名称
    public String soulFiveNum;//灵魂5所需数量
    public String bossFiveNum;//灵魂5Boss数量
    public int mSoulFiveIcon;

    public int soulSixType;//灵魂6类型
    public String soulSixName;//灵魂6名称
    public String soulSixNum;//灵魂6所需数量
    public String bossSixNum;//灵魂6Boss数量
    public int mSoulSixIcon;

    public int soulSevenType;//灵魂7类型
    public String soulSevenName;//灵魂7名称
    public String soulSevenNum;//灵魂7所需数量
    public String bossSevenNum;//灵魂7Boss数量
    /**
     * Filled by setTbjBeanData only, because setBeanData stops at slot six.
     */
    public int mSoulSevenIcon;

    /**
     * 0 also results when no slot is active, since setBeanEx maps both the no-item case and the
     * shortfall case to 0.
     */
    public int mSoulExState;//兑换状态 0不能兑换 1兑换条件满足

    /**
     * 根据各灵魂的所需数量和Boss数量计算兑换状态
     */
    public void setBeanEx() {
        // Running result with three values: 0 while no active slot has been seen, 1 while every
        // active slot seen so far passes, and -1 once any fails. The -1 sticks because each later
        // slot tests for it first.
        int soulExType = 0;//无兑换项
        int soulIsExCondition;
        //兑换条件状态
        if (soulOneType != 0) {
            // The comparison with "0" is exact string equality, so only the literal "0" counts as
            // zero here. A slot passes when both counts differ from it and the boss count is at
            // least the need. Slot one skips the -1 test because it runs first.
            if (TextUtils.equals("0", soulOneNum) || TextUtils.equals("0", bossOneNum) ||
                    !DecimalMath.isGreaterOrEqual(bossOneNum, soulOneNum)) {
                soulExType = -1;
            } else {
                soulExType = 1;
            }
        }

        if (soulTwoType != 0) {
            // Example: slot one with need "3" and boss "5" gives 1. Slot two with need "2" and
            // boss "1" fails the comparison and gives -1, which every later slot then keeps
            // whatever its own counts are.
            if (soulExType == -1 || TextUtils.equals("0", soulTwoNum) || TextUtils.equals("0", bossTwoNum) ||
                    !DecimalMath.isGreaterOrEqual(bossTwoNum, soulTwoNum)) {
                soulExType = -1;
            } else {
                soulExType = 1;
            }
        }

        if (soulThreeType != 0) {
            if (soulExType == -1 || TextUtils.equals("0", soulThreeNum) || TextUtils.equals("0", bossThreeNum) ||
                    !DecimalMath.isGreaterOrEqual(bossThreeNum, soulThreeNum)) {
                soulExType = -1;
            } else {
                soulExType = 1;
            }
        }

        if (soulFourType != 0) {
            if (soulExType == -1 || TextUtils.equals("0", soulFourNum) || TextUtils.equals("0", bossFourNum) ||
                    !DecimalMath.isGreaterOrEqual(bossFourNum, soulFourNum)) {
                soulExType = -1;
            } else {
                soulExType = 1;
            }
        }

        if (soulFiveType != 0) {
            if (soulExType == -1 || TextUtils.equals("0", soulFiveNum) || TextUtils.equals("0", bossFiveNum) ||
                    !DecimalMath.isGreaterOrEqual(bossFiveNum, soulFiveNum)) {
                soulExType = -1;
            } else {
                soulExType = 1;
            }
        }

        if (soulSixType != 0) {
            if (soulExType == -1 || TextUtils.equals("0", soulSixNum) || TextUtils.equals("0", bossSixNum) ||
                    !DecimalMath.isGreaterOrEqual(bossSixNum, soulSixNum)) {
                soulExType = -1;
            } else {
                soulExType = 1;
            }
        }

        if (soulSevenType != 0) {
            if (soulExType == -1 || TextUtils.equals("0", soulSevenNum) || TextUtils.equals("0", bossSevenNum) ||
                    !DecimalMath.isGreaterOrEqual(bossSevenNum, soulSevenNum)) {
                soulExType = -1;
            } else {
                soulExType = 1;
            }
        }

        // Collapses -1 to 0, so the stored state is 1 only when at least one slot is active and
        // all active slots pass; when every type is 0 it stays 0.
        if (soulExType == -1) {
            soulIsExCondition = 0;//灵魂不足 不能兑换
        } else {
            soulIsExCondition = soulExType;//无兑换项时为0，否则可以兑换
        }
        mSoulExState = soulIsExCondition;
    }

    /**
     * 兑换条件满足时从Boss数量中扣除所需灵魂数量
     */
    public void setTaskNum() {
        // Deduction happens only when mSoulExState is 1, so setBeanEx must have run on the current
        // counts first; otherwise nothing is deducted. mSoulExState is not reset here. A second
        // call therefore deducts again wherever the boss count still covers the need. Each slot
        // repeats its own check before deducting, and slots one to seven are handled here.
        if (soulOneType != 0) {
            //兑换状态是1(兑换条件满足)
            if (mSoulExState == 1) {
                if (!TextUtils.equals("0", soulOneNum) && !TextUtils.equals("0", bossOneNum) &&
                        DecimalMath.isGreaterOrEqual(bossOneNum, soulOneNum)) {
                    // Stores the difference back as the new boss count, e.g. boss "5" and need "3"
                    // leave "2"; the needed count itself is left unchanged.
                    bossOneNum = DecimalMath.subtractTruncated(bossOneNum, soulOneNum, 0);
                }
            }
        }

        if (soulTwoType != 0) {
            //兑换状态是1(兑换条件满足)
            if (mSoulExState == 1) {
                if (!TextUtils.equals("0", soulTwoNum) && !TextUtils.equals("0", bossTwoNum) &&
                        DecimalMath.isGreaterOrEqual(bossTwoNum, soulTwoNum)) {
                    bossTwoNum = DecimalMath.subtractTruncated(bossTwoNum, soulTwoNum, 0);
                }
            }
        }

        if (soulThreeType != 0) {
            //兑换状态是1(兑换条件满足)
            if (mSoulExState == 1) {
                if (!TextUtils.equals("0", soulThreeNum) && !TextUtils.equals("0", bossThreeNum) &&
                        DecimalMath.isGreaterOrEqual(bossThreeNum, soulThreeNum)) {
                    bossThreeNum = DecimalMath.subtractTruncated(bossThreeNum, soulThreeNum, 0);
                }
            }
        }

        if (soulFourType != 0) {
            //兑换状态是1(兑换条件满足)
            if (mSoulExState == 1) {
                if (!TextUtils.equals("0", soulFourNum) && !TextUtils.equals("0", bossFourNum) &&
                        DecimalMath.isGreaterOrEqual(bossFourNum, soulFourNum)) {
                    bossFourNum = DecimalMath.subtractTruncated(bossFourNum, soulFourNum, 0);
                }
            }
        }

        if (soulFiveType != 0) {
            //兑换状态是1(兑换条件满足)
            if (mSoulExState == 1) {
                if (!TextUtils.equals("0", soulFiveNum) && !TextUtils.equals("0", bossFiveNum) &&
                        DecimalMath.isGreaterOrEqual(bossFiveNum, soulFiveNum)) {
                    bossFiveNum = DecimalMath.subtractTruncated(bossFiveNum, soulFiveNum, 0);
                }
            }
        }

        if (soulSixType != 0) {
            //兑换状态是1(兑换条件满足)
            if (mSoulExState == 1) {
                if (!TextUtils.equals("0", soulSixNum) && !TextUtils.equals("0", bossSixNum) &&
                        DecimalMath.isGreaterOrEqual(bossSixNum, soulSixNum)) {
                    bossSixNum = DecimalMath.subtractTruncated(bossSixNum, soulSixNum, 0);
                }
            }
        }

        if (soulSevenType != 0) {
            //兑换状态是1(兑换条件满足)
            if (mSoulExState == 1) {
                if (!TextUtils.equals("0", soulSevenNum) && !TextUtils.equals("0", bossSevenNum) &&
                        DecimalMath.isGreaterOrEqual(bossSevenNum, soulSevenNum)) {
                    // Slot seven is reduced here as well, matching setBeanEx, which also includes
                    // slot seven in the state it sets.
                    bossSevenNum = DecimalMath.subtractTruncated(bossSevenNum, soulSevenNum, 0);
                }
            }
        }
    }


    /**
     * 将非空的灵魂项依次前移，并设置图标和默认数量
     */
    public void setTbjBeanData(int from) {
        // TextUtils.isEmpty is true for null as well as "", so a missing coin value becomes "0".
        if (TextUtils.isEmpty(coin)) {//灵魂币金额
            coin = "0";
        }

        // Packing pass: each slot from one to six, if empty, takes the nearest filled slot after
        // it, and that source's type is set to 0 so later steps see it as empty. Running the
        // targets in order keeps the filled slots in their original relative order.
        if (soulOneType == 0) {//为空
            if (soulTwoType != 0) {//替换
                soulOneName = soulTwoName;
                soulOneType = soulTwoType;
                soulOneNum = soulTwoNum;
                bossOneNum = bossTwoNum;

                // Only the source's type is cleared; its name and counts stay behind. Icon fields
                // are not copied because they are recomputed below for the packed layout.
                soulTwoType = 0;
            } else if (soulThreeType != 0) {
                soulOneName = soulThreeName;
                soulOneType = soulThreeType;
                soulOneNum = soulThreeNum;
                bossOneNum = bossThreeNum;

                soulThreeType = 0;
            } else if (soulFourType != 0) {
                soulOneName = soulFourName;
                soulOneType = soulFourType;
                soulOneNum = soulFourNum;
                bossOneNum = bossFourNum;

                soulFourType = 0;
            } else if (soulFiveType != 0) {
                soulOneName = soulFiveName;
                soulOneType = soulFiveType;
                soulOneNum = soulFiveNum;
                bossOneNum = bossFiveNum;

                soulFiveType = 0;
            } else if (soulSixType != 0) {
                soulOneName = soulSixName;
                soulOneType = soulSixType;
                soulOneNum = soulSixNum;
                bossOneNum = bossSixNum;

                soulSixType = 0;
            } else if (soulSevenType != 0) {
                soulOneName = soulSevenName;
                soulOneType = soulSevenType;
                soulOneNum = soulSevenNum;
                bossOneNum = bossSevenNum;

                soulSevenType = 0;
            }
        }

        // Example: types 0,0,5,0,7,0,0. Slot one took slot three's 5 and cleared it, and here slot
        // two takes slot five's 7. Slots three to six then find nothing to move and stay 0, giving
        // 5,7,0,0,0,0,0.
        if (soulTwoType == 0) {//为空
            if (soulThreeType != 0) {//替换
                soulTwoName = soulThreeName;
                soulTwoType = soulThreeType;
                soulTwoNum = soulThreeNum;
                bossTwoNum = bossThreeNum;

                soulThreeType = 0;
            } else if (soulFourType != 0) {
                soulTwoName = soulFourName;
                soulTwoType = soulFourType;
                soulTwoNum = soulFourNum;
                bossTwoNum = bossFourNum;

                soulFourType = 0;
            } else if (soulFiveType != 0) {
                soulTwoName = soulFiveName;
                soulTwoType = soulFiveType;
                soulTwoNum = soulFiveNum;
                bossTwoNum = bossFiveNum;

                soulFiveType = 0;
            } else if (soulSixType != 0) {
                soulTwoName = soulSixName;
                soulTwoType = soulSixType;
                soulTwoNum = soulSixNum;
                bossTwoNum = bossSixNum;

                soulSixType = 0;
            } else if (soulSevenType != 0) {
                soulTwoName = soulSevenName;
                soulTwoType = soulSevenType;
                soulTwoNum = soulSevenNum;
                bossTwoNum = bossSevenNum;

                soulSevenType = 0;
            }
        }

        if (soulThreeType == 0) {//为空
            if (soulFourType != 0) {//替换
                soulThreeName = soulFourName;
                soulThreeType = soulFourType;
                soulThreeNum = soulFourNum;
                bossThreeNum = bossFourNum;

                soulFourType = 0;
            } else if (soulFiveType != 0) {
                soulThreeName = soulFiveName;
                soulThreeType = soulFiveType;
                soulThreeNum = soulFiveNum;
                bossThreeNum = bossFiveNum;

                soulFiveType = 0;
            } else if (soulSixType != 0) {
                soulThreeName = soulSixName;
                soulThreeType = soulSixType;
                soulThreeNum = soulSixNum;
                bossThreeNum = bossSixNum;

                soulSixType = 0;
            } else if (soulSevenType != 0) {
                soulThreeName = soulSevenName;
                soulThreeType = soulSevenType;
                soulThreeNum = soulSevenNum;
                bossThreeNum = bossSevenNum;

                soulSevenType = 0;
            }
        }

        if (soulFourType == 0) {//为空
            if (soulFiveType != 0) {//替换
                soulFourName = soulFiveName;
                soulFourType = soulFiveType;
                soulFourNum = soulFiveNum;
                bossFourNum = bossFiveNum;

                soulFiveType = 0;
            } else if (soulSixType != 0) {
                soulFourName = soulSixName;
                soulFourType = soulSixType;
                soulFourNum = soulSixNum;
                bossFourNum = bossSixNum;

                soulSixType = 0;
            } else if (soulSevenType != 0) {
                soulFourName = soulSevenName;
                soulFourType = soulSevenType;
                soulFourNum = soulSevenNum;
                bossFourNum = bossSevenNum;

                soulSevenType = 0;
            }
        }

        if (soulFiveType == 0) {//为空
            if (soulSixType != 0) {//替换
                soulFiveName = soulSixName;
                soulFiveType = soulSixType;
                soulFiveNum = soulSixNum;
                bossFiveNum = bossSixNum;

                soulSixType = 0;
            } else if (soulSevenType != 0) {
                soulFiveName = soulSevenName;
                soulFiveType = soulSevenType;
                soulFiveNum = soulSevenNum;
                bossFiveNum = bossSevenNum;

                soulSevenType = 0;
            }
        }

        // Last packing step; slot seven can only give an entry, so it has no target block of its
        // own.
        if (soulSixType == 0) {//为空
            if (soulSevenType != 0) {//替换
                soulSixName = soulSevenName;
                soulSixType = soulSevenType;
                soulSixNum = soulSevenNum;
                bossSixNum = bossSevenNum;

                soulSevenType = 0;
            }
        }

        // Icons and defaults run after packing so that each id matches the type now in its slot.
        // Done earlier, a moved entry would carry the icon of its old position.
        if (soulOneType != 0) {
            mSoulOneIcon = getIcon(from, soulOneType);
            // An empty or null count becomes "0", and setBeanEx then treats the slot as failing
            // the exchange check.
            soulOneNum = TextUtils.isEmpty(soulOneNum) ? "0" : soulOneNum;
            bossOneNum = TextUtils.isEmpty(bossOneNum) ? "0" : bossOneNum;
        }

        if (soulTwoType != 0) {
            mSoulTwoIcon = getIcon(from, soulTwoType);
            soulTwoNum = TextUtils.isEmpty(soulTwoNum) ? "0" : soulTwoNum;
            bossTwoNum = TextUtils.isEmpty(bossTwoNum) ? "0" : bossTwoNum;
        }

        if (soulThreeType != 0) {
            mSoulThreeIcon = getIcon(from, soulThreeType);
            soulThreeNum = TextUtils.isEmpty(soulThreeNum) ? "0" : soulThreeNum;
            bossThreeNum = TextUtils.isEmpty(bossThreeNum) ? "0" : bossThreeNum;
        }

        if (soulFourType != 0) {
            mSoulFourIcon = getIcon(from, soulFourType);
            soulFourNum = TextUtils.isEmpty(soulFourNum) ? "0" : soulFourNum;
            bossFourNum = TextUtils.isEmpty(bossFourNum) ? "0" : bossFourNum;
        }

        if (soulFiveType != 0) {
            mSoulFiveIcon = getIcon(from, soulFiveType);
            soulFiveNum = TextUtils.isEmpty(soulFiveNum) ? "0" : soulFiveNum;
            bossFiveNum = TextUtils.isEmpty(bossFiveNum) ? "0" : bossFiveNum;
        }

        if (soulSixType != 0) {
            mSoulSixIcon = getIcon(from, soulSixType);
            soulSixNum = TextUtils.isEmpty(soulSixNum) ? "0" : soulSixNum;
            bossSixNum = TextUtils.isEmpty(bossSixNum) ? "0" : bossSixNum;
        }

        if (soulSevenType != 0) {
            mSoulSevenIcon = getIcon(from, soulSevenType);
            soulSevenNum = TextUtils.isEmpty(soulSevenNum) ? "0" : soulSevenNum;
            bossSevenNum = TextUtils.isEmpty(bossSevenNum) ? "0" : bossSevenNum;
        }
    }

    /**
     * Uses from 1, which getIcon sends to its default branch, the "mgc_dm" names.
     */
    public void setBeanData() {
        setBeanData(1);
    }

    /**
     * 设置灵魂1到6的图标和默认数量
     */
    public void setBeanData(int from) {
        if (TextUtils.isEmpty(coin)) {//灵魂币金额
            coin = "0";
        }
        // Unlike setTbjBeanData, nothing is packed, and only slots one to six get icons and
        // defaults; slot seven keeps whatever icon and counts it already had.
        if (soulOneType != 0) {
            mSoulOneIcon = getIcon(from, soulOneType);
            soulOneNum = TextUtils.isEmpty(soulOneNum) ? "0" : soulOneNum;
            bossOneNum = TextUtils.isEmpty(bossOneNum) ? "0" : bossOneNum;
        }

        if (soulTwoType != 0) {
            mSoulTwoIcon = getIcon(from, soulTwoType);
            soulTwoNum = TextUtils.isEmpty(soulTwoNum) ? "0" : soulTwoNum;
            bossTwoNum = TextUtils.isEmpty(bossTwoNum) ? "0" : bossTwoNum;
        }

        if (soulThreeType != 0) {
            mSoulThreeIcon = getIcon(from, soulThreeType);
            soulThreeNum = TextUtils.isEmpty(soulThreeNum) ? "0" : soulThreeNum;
            bossThreeNum = TextUtils.isEmpty(bossThreeNum) ? "0" : bossThreeNum;
        }

        if (soulFourType != 0) {
            mSoulFourIcon = getIcon(from, soulFourType);
            soulFourNum = TextUtils.isEmpty(soulFourNum) ? "0" : soulFourNum;
            bossFourNum = TextUtils.isEmpty(bossFourNum) ? "0" : bossFourNum;
        }

        if (soulFiveType != 0) {
            mSoulFiveIcon = getIcon(from, soulFiveType);
            soulFiveNum = TextUtils.isEmpty(soulFiveNum) ? "0" : soulFiveNum;
            bossFiveNum = TextUtils.isEmpty(bossFiveNum) ? "0" : bossFiveNum;
        }

        if (soulSixType != 0) {
            mSoulSixIcon = getIcon(from, soulSixType);
            soulSixNum = TextUtils.isEmpty(soulSixNum) ? "0" : soulSixNum;
            bossSixNum = TextUtils.isEmpty(bossSixNum) ? "0" : bossSixNum;
        }
    }

    /**
     * Builds a resource name from the source code from and the slot type, then resolves it to an
     * id through AppUtils using the application instance.
     */
    private int getIcon(int from, int soulType) {
        int icon;
        // With from 2, types 3, 4 and 5 are remapped to "bbl_s4", "bbl_s5" and "bbl_lb". Any other
        // type uses its own number, e.g. type 1 gives "bbl_s1" and type 6 gives "bbl_s6".
        if (from == 2) {
            if (soulType == 3) {
                icon = AppUtils.getResourceId(App.getInstance(), "bbl_s4");
            } else if (soulType == 4) {
                icon = AppUtils.getResourceId(App.getInstance(), "bbl_s5");
            } else if (soulType == 5) {
                icon = AppUtils.getResourceId(App.getInstance(), "bbl_lb");
            } else {
                icon = AppUtils.getResourceId(App.getInstance(), "bbl_s" + soulType);
            }
        } else if (from == 3) {
            // With from 3, types 6, 7 and 5 map to "tbj_p5", "tbj_p6" and "tbj_p7"; other types
            // keep their number, e.g. type 2 gives "tbj_p2".
            if (soulType == 6) {
                icon = AppUtils.getResourceId(App.getInstance(), "tbj_p5");
            } else if (soulType == 7) {
                icon = AppUtils.getResourceId(App.getInstance(), "tbj_p6");
            } else if (soulType == 5) {
                icon = AppUtils.getResourceId(App.getInstance(), "tbj_p7");
            } else {
                icon = AppUtils.getResourceId(App.getInstance(), "tbj_p" + soulType);
            }
        } else {
            // Any other from, including the 1 used by setBeanData(), takes the type number
            // unchanged, e.g. type 4 gives "mgc_dm4".
            icon = AppUtils.getResourceId(App.getInstance(), "mgc_dm" + soulType);
        }
        return icon;
    }
}
