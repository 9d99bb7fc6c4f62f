/*
 * Wraps the soulArms count block of a collection answer.
 */
package com.selrivel.mwbox.bean.sh;

public class ShNewArmsBean {
    public ShNewSoulNumBean soulArms;
}
