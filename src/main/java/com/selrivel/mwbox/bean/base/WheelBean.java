/*
 * Wheel picker item: a time value and the tip text shown by provideText.
 */
package com.selrivel.mwbox.bean.base;

import wheel.TextProvider;

public class WheelBean implements TextProvider {

    public String tip;
    public int time;
    @Override
    public String provideText() {
        return tip;
    }
}
