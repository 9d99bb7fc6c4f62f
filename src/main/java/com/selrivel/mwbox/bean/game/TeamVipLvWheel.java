/*
 * Wheel-picker option pairing an id with a name; provideText hands the name to the wheel.
 */
package com.selrivel.mwbox.bean.game;

import wheel.TextProvider;

public class TeamVipLvWheel implements TextProvider {
    public String id;
    public String name;

    public TeamVipLvWheel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String provideText() {
        return name;
    }

}
