// Stand-in for MobSDK's id store: no id server is reached; a queried id is the device's own id,
// kept for the run, and the fallback is one random id per run.
package com.mob.cache;

import com.mob.id.DeviceInfo;

import java.util.UUID;

class IdReader {
    private static String stored;
    private static final String fallback = UUID.randomUUID().toString();

    String readId(boolean fromDisk, boolean fromMemory) {
        return stored;
    }

    String queryId(DeviceInfo info) {
        if (info != null) {
            stored = info.getId();
        }
        return stored;
    }

    String getFallbackId() {
        return fallback;
    }
}
