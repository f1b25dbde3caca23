// Stand-in for ShareSDK's per-platform record; only the platform's name is kept.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String name;

    PlatformDb(String name) {
        this.name = name;
    }

    public String getPlatformNname() {
        return name;
    }
}
