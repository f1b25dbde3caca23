// Stand-in for MobSDK's settings: the id service may always be asked (the stand-in asks no server).
package com.mob.id;

public class Settings {
    public static boolean canQuery() {
        return true;
    }
}
