// Stand-in for MobSDK's registry of device descriptions: keeps the last one registered.
package com.mob.id;

public class InfoRegistry {
    private static DeviceInfo last;

    public static void register(DeviceInfo info) {
        last = info;
    }
}
