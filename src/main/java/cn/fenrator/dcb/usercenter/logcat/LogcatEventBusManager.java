/*
 * Streams filtered logcat output on a background thread and posts each block framed by a "╔══"
 * line and a "╚══" line as a LogEvent on the default EventBus. start, stop and the thread share
 * one static volatile flag: start launches a thread only while it reads stopped, stop sets it, and
 * the thread sets it again on exit so a later start can relaunch.
 */
package cn.fenrator.dcb.usercenter.logcat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class LogcatEventBusManager {

    private static LogcatReaderThread readerThread;

    /**
     * Starts reading only when no reader is running. The tag and pid are taken from the first
     * call, so a tag or pid passed to a later call is ignored.
     */
    public static void start(String tag, String pid) {
        if (readerThread == null) {
            readerThread = new LogcatReaderThread(tag, pid);
        }
        // A replacement thread is built each time because a Java Thread can be started only once.
        if (LogcatReaderThread.stopped) {
            LogcatReaderThread.stopped = false;
            readerThread = new LogcatReaderThread(readerThread.tag, readerThread.pid);
            readerThread.start();
        }
    }

    public static void stop() {
        // The loop checks this flag only before each readLine, so the thread exits after the next
        // line arrives or the stream ends.
        LogcatReaderThread.stopped = true;
    }

    private static class LogcatReaderThread extends Thread {

        private String tag = "";
        private String pid = "";
        static volatile boolean stopped = true;

        LogcatReaderThread(String tag, String pid) {
            this.tag = tag;
            this.pid = pid;
        }

        @Override
        public void run() {
            Process logcat = null;
            BufferedReader reader = null;
            try {
                // Builds the logcat argument "tag:pid *:S"; the trailing *:S silences every other
                // tag.
                String cmdstr = new StringBuilder(tag).append(":").append(pid).append(" *:S").toString();
                logcat = Runtime.getRuntime().exec(new String[]{"logcat", cmdstr});
                reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
                StringBuilder builder = null;
                String line;
                while (!stopped) {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    if (line.contains("╔══")) {
                        builder = new StringBuilder();
                    }
                    if (builder != null) {
                        // skip the logcat line prefix in front of the message
                        String result = line.substring((tag.length()+33+2));
                        if (result.contains("╔══") || result.contains("╚══") || result.contains("╟──")) {
                            result = result.substring(0, 16);
                        }
                        builder.append(result).append("\n");
                        // The builder is not cleared after posting, so later lines keep appending
                        // to it unseen until the next top border replaces it.
                        if (line.contains("╚══")) {
                            EventBus.getDefault().post(new LogEvent(builder.toString()));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reset on every exit, errors included, so the next start call launches a new
                // thread.
                stopped = true;
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (logcat != null) {
                    logcat.destroy();
                }
            }
        }
    }


    public static class LogEvent {
        private String message = "";

        public LogEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

}
