package com.selrivel.mwbox.bean.sh;

/**
 * One collection card: its name and icon, the gem it maps to (nameSj/mIconSJ) and the count held.
 */
public class ShNewBean {
    public String name;
    public String nameSj;
    public String num;
    public int mIcon;
    public int mIconSJ;
    public int mType;
}
