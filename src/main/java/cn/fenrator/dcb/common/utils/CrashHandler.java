/*
 * Handles any uncaught exception in the process. getInstance() creates a single instance lazily,
 * and its constructor registers it as the default handler, so the first getInstance() call is what
 * installs it. On a crash it logs the trace and records a Countly "crash" event with the common
 * upload parameters and the full trace, unless the proxy flag is on. It then writes the trace to a
 * file on external storage, finishes every tracked activity and kills the process.
 */
package cn.fenrator.dcb.common.utils;

import android.os.Environment;
import android.os.Process;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.manager.ActivityHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;

import ly.count.android.sdk.Countly;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private static CrashHandler instance;

  public static CrashHandler getInstance() {
    if (instance == null) {
      synchronized (CrashHandler.class) {
        if (instance == null) {
          instance = new CrashHandler();
        }
      }
    }
    return instance;
  }

  private CrashHandler() {
    // The previous default handler is replaced and not kept, so no earlier handler runs after this
    // one.
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {

    Log.e("err", Arrays.toString(ex.getStackTrace()));

    ex.printStackTrace();

    HashMap<String, String> segments = new HashMap<>();
    segments.putAll(ScrollInfoUploads.getCommonParams());

    segments.put("control_value", getStackTraceBuffer(ex).toString());
    segments.put("event_type", "crash");
    if (!AppFlags.isProxyEnabled()) {
      Countly.sharedInstance().recordEvent("crash", segments, 1);
    }

    // The file is written before the process is killed below, because nothing after killProcess
    // runs.
    saveCrashLog(ex);

    ActivityHelper.finishAll();
    Process.killProcess(Process.myPid());
    // System.exit(1) covers the case where killProcess has not yet ended the process.
    System.exit(1);
  }

  private String saveCrashLog(Throwable ex) {

    StringBuffer sb = getStackTraceBuffer(ex);
    try {
      // The name is built from wall-clock milliseconds, e.g. "crash-<millis>.log", so every crash
      // gets its own file.
      String fileName = "crash-" + System.currentTimeMillis() + ".log";

      // When storage is not mounted nothing is written, but the file name is still returned; null
      // comes back only when an exception occurs. uncaughtException ignores the result either way.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        String path = Environment.getExternalStorageDirectory() + "/crash/";
        File dir = new File(path);
        if (!dir.exists()) {
          dir.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(path + fileName);
        try {
          fos.write(sb.toString().getBytes());
        } finally {
          fos.close();
        }
      }
      return fileName;
    } catch (Exception e) {
    }
    return null;
  }

  @NonNull
  private StringBuffer getStackTraceBuffer(Throwable ex) {
    StringBuffer sb = new StringBuffer();
    StringWriter writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    ex.printStackTrace(printWriter);
    // printStackTrace above already prints the "Caused by" chain, and this loop then appends each
    // cause's own full trace after it, so causes appear more than once in the text.
    Throwable cause = ex.getCause();
    while (cause != null) {
      cause.printStackTrace(printWriter);
      cause = cause.getCause();
    }
    printWriter.close();

    sb.append(writer.toString());
    return sb;
  }
}
