package com.selrivel.mwbox.bean.me;

/**
 * One entry of the "me" tab: an icon and name that open openUrl (a ddBox link or a web page).
 * type picks the entries whose tips change (2 phone, 3 real name); login 1 asks for login first.
 */
public class MeTabBean {
    public boolean isHead;
    public int login;
    public int type;
    public int icon;
    public String name;
    public String openUrl;
    public String mTip;
    public String mTipRz;

    public MeTabBean(int type, int icon, String name, String openUrl) {
        this(false, 0, type, icon, name, openUrl);
    }

    public MeTabBean(boolean isHead, int type, int icon, String name, String openUrl) {
        this(isHead, 0, type, icon, name, openUrl);
    }

    public MeTabBean(boolean isHead, int login, int type, int icon, String name, String openUrl) {
        this.isHead = isHead;
        this.login = login;
        this.type = type;
        this.icon = icon;
        this.name = name;
        this.openUrl = openUrl;
    }
}
