/*
 * Holds seven count strings named by ordinal, plus a user id.
 */
package com.selrivel.mwbox.bean.sh;

public class BblCardBean {
    public String userId;
    public String oneNum;
    public String twoNum;
    public String fiveNum;
    public String fourNum;
    public String threeNum;
    public String sevenNum;
    public String sixNum;
}
