/*
 * Wraps the soulBoss count block of a collection answer.
 */
package com.selrivel.mwbox.bean.sh;

public class ShNewSoulBean {
    public ShNewSoulNumBean soulBoss;
}
