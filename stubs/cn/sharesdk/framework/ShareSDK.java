// Stand-in for ShareSDK's entry point: hands out platforms by name and keeps every share made,
// where a test can read it.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareSDK {
    private static final List<Platform.ShareParams> shared = Collections.synchronizedList(new ArrayList<Platform.ShareParams>());

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static List<Platform.ShareParams> getShared() {
        return shared;
    }
}
