// Stand-in for MobSDK's device description: the device's own id.
package com.mob.id;

public interface DeviceInfo {
    String getId();
}
