// Stand-in for the JiGuang JShare SDK (not served here): a share/login platform, known by name.
package cn.jiguang.share.android.api;

public class Platform {
    private final String name;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
