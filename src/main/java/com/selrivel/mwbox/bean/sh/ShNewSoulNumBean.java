/*
 * Holds six counts as strings, one per ordinal-named field.
 */
package com.selrivel.mwbox.bean.sh;

public class ShNewSoulNumBean {

    public String sixNum;
    public String fiveNum;
    public String fourNum;
    public String threeNum;
    public String twoNum;
    public String oneNum;
}
