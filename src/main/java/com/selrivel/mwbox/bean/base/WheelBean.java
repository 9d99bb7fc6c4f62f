package com.selrivel.mwbox.bean.base;

import b6.b;

public class WheelBean implements b {

    public String tip;
    public int time;
    @Override
    public String provideText() {
        return tip;
    }
}
