// Stand-in for MobTools' ResHelper (shipped with ShareSDK): deletes a file or a folder with all it holds.
package com.mob.tools.utils;

import java.io.File;

public class ResHelper {
    public static void deleteFileAndFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileAndFolder(child);
            }
        }
        file.delete();
    }
}
