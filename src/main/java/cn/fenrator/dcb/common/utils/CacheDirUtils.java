/*
 * Picks a directory for cache files. When external media is mounted and write permission is
 * granted, it uses the app's folder at Android/data/<package>/cache under external storage;
 * otherwise it uses the context's internal cache directory. getDiskCacheDir makes the choice and
 * falls back step by step. getExternalCacheDir creates the external folder on first use and puts a
 * .nomedia marker in it. The result is null only when both sources fail, and that case is logged
 * as a warning.
 */
package cn.fenrator.dcb.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class CacheDirUtils {

    public static File getDiskCacheDir( Context context) {

        File target = null;
        String state = Environment.getExternalStorageState();
        boolean equals = Environment.MEDIA_MOUNTED.equals(state);


                // The external path is tried only when both checks pass. hasStoragePermission
                // tests WRITE_EXTERNAL_STORAGE for either the caller or this app.
                if(equals&& hasStoragePermission(context))
                {

                    target= getExternalCacheDir(context);

                }
            // Null here means the external path was skipped, or its directory could not be
            // created.
            if (target == null) {
                target  =context.getCacheDir();
            }

            if (target== null) {
                Log.w("UpdateChecker", "Can't define system cache directory! The app should be re-installed.");
            }


        return target;
    }

    private static File getExternalCacheDir(final Context context) {
        File dataExternal = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appDir = new File(new File(dataExternal, context.getPackageName()), "cache");
        // The .nomedia marker is written only when the directory is created during this call, so a
        // folder that already exists without the marker keeps having none.
        if (!appDir.exists()) {
            if (!appDir.mkdirs()) {
                Log.w("UpdateChecker", "Unable to create external cache directory");
                return null;
            }
            try {
                // 防止多媒体扫描程序扫描此目录中的媒体文件
                new File(appDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                // A failure to create the marker is only logged; the directory is still returned.
                Log.i("UpdateChecker", "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appDir;
    }

    private static boolean hasStoragePermission(final Context context) {
        return context.checkCallingOrSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED;
    }

}
