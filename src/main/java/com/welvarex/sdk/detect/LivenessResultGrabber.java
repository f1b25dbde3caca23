/*
 * Persists liveness-detection output under one storage directory: serialized frames, a text
 * record, the encrypted result buffer, PNG images and the list of selected frame ids. Every path
 * is built from a directory read from the liveness manager when the class loads, and most writers
 * first call createFolder so that the directory exists. Frames can also be handed to a fixed
 * thread pool for background saving, and clearLivenessOnSD removes the whole directory tree.
 */
package com.welvarex.sdk.detect;

import android.graphics.Bitmap;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.ui.LFLivenessManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LivenessResultGrabber {
    private static String livenessPath;    // liveness检测数据存储路径
    static ThreadPoolExecutor executor;    // 线程池

    static {
        // Read once at class load, so a later change to the manager's path does not reach the
        // methods that use this field.
        livenessPath = LFLivenessManager.getInstance().getLivenessPath();
        // Ten fixed threads with a queue of 256 tasks; when the queue is full, DiscardOldestPolicy
        // drops the oldest waiting task to admit the new one, so a backlog can lose frames.
        executor = new ThreadPoolExecutor(10, 10, 100, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(256), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * 保存检测数据
     *
     * @param video
     */
    public static void addTask(LivenessFrame video) {
        // Each call creates a new JournalTask and runs it on the shared pool, so saves can run
        // concurrently and finish in any order.
        new JournalTask().executeOnExecutor(executor, video);
    }



    public static void clearLivenessOnSD() {
        deleteDirs(livenessPath);
    }

    private static boolean createFolder() {
        File folder = new File(livenessPath);
        if (!folder.exists())
            return folder.mkdirs();
        return true;
    }

    /**
     * Deletes children depth-first and then the path itself. A path that does not exist counts as
     * success. An unlistable directory returns false at once and is left in place.
     */
    private static boolean deleteDirs(final String pathname) {
        File file = new File(pathname);
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if(files == null){
                return false;
            }
            boolean suc = true;
            for (File child : files) {
                // 一旦有删除失败，后续子项不再删除
                suc = suc && deleteDirs(child.getAbsolutePath());
            }
            // The directory delete is still tried after a child failure, but it cannot succeed
            // while that child remains.
            boolean deld = false;
            try {
                deld = file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return suc && deld;
        } else {
            try {
                return file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Any existing file is removed before writing. A null bitmap writes nothing, and I/O errors
     * are only logged.
     */
    public static void saveBitmap(Bitmap picture, String path) {
        if (picture == null) return;
        File picFile = new File(path);
        if (picFile.exists())
            picFile.delete();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(picFile);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存所有帧的数据
     *
     * @param liveDataList
     */
    public static void saveLivenessAnalysis(ArrayList<LivenessFrame> liveDataList) {
        if (liveDataList == null || liveDataList.size() == 0) {
            return;
        }

        createFolder();
        String analysisPath = livenessPath + File.separator + "analysis";
        File folder = new File(analysisPath);
        if (!folder.exists())
            folder.mkdirs();

        // Each frame is written to its own file with Java serialization. A failure on one frame is
        // logged and the loop goes on to the next.
        for (int i = 0; i < liveDataList.size(); i++) {
            ObjectOutputStream out = null;
            try {
                LivenessFrame liveData = liveDataList.get(i);
                // The id is zero-padded to at least two digits: id 7 gives liveData_07.txt and id
                // 123 gives liveData_123.txt. Frames sharing an id overwrite the same file.
                File outFile = new File(analysisPath + File.separator + "liveData_"
                        + String.format(Locale.CHINA, "%02d", liveData.getId()) + ".txt");
                out = new ObjectOutputStream(new FileOutputStream(outFile));
                out.writeObject(liveData);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 首选帧信息
     * @param frame
     */
    public synchronized static void saveFrameToSD(LivenessFrame frame) {
        if (frame == null) return;

        createFolder();
        String analysisPath = livenessPath + File.separator + "analysis";
        File folder = new File(analysisPath);
        if (!folder.exists())
            folder.mkdirs();

        ObjectOutputStream out = null;
        try {
            File outFile = new File(analysisPath + File.separator + "liveData_"
                    + String.format(Locale.CHINA, "%02d", frame.getId()) + ".txt");
            out = new ObjectOutputStream(new FileOutputStream(outFile));
            out.writeObject(frame);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存检测记录到文件
     */
    public static void saveLivenessRecordToFile(String videoStr) {
        FileOutputStream out = null;
        try {
            createFolder();
            String path = livenessPath + File.separator + "liveness.txt";
            File file = new File(path);
            // The return value only decides the log line; FileOutputStream truncates an existing
            // file either way, so the old record is always replaced.
            if (!file.createNewFile()) {
                System.out.println("File already exists");
            }
            out = new FileOutputStream((file));
            // Uses the platform default charset. A null string throws here, and the exception is
            // caught and logged.
            out.write(videoStr.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only builds the path and creates nothing on disk.
     */
    public static String getVideoPath() {
        return livenessPath + File.separator + "liveness_video.mp4";
    }

    /**
     * 保存加密的检测数据到文件
     *
     * @param livenessBuff
     */
    public static void saveLivenessEncryptionData(byte[] livenessBuff) {
        createFolder();
        // Takes the directory from the manager at call time rather than from the cached field.
        String videoPath = LFLivenessManager.getInstance().getLivenessPath() + File.separator + "liveness.lf";
        File livenessFrameFile = new File(videoPath);
        FileOutputStream livenessFos = null;
        try {
            livenessFos = new FileOutputStream(livenessFrameFile);
            // A null buffer throws NullPointerException, which these catch clauses do not handle.
            livenessFos.write(livenessBuff);
            livenessFos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (livenessFos != null) {
                    livenessFos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeSelectFrame(ArrayList<LivenessFrame> frames) {
        createFolder();
        // The folder is created even when the list is null or empty, yet nothing is written in
        // that case.
        if (frames != null && frames.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < frames.size(); i++) {
                LivenessFrame frame = frames.get(i);
                // Ids are joined with commas and no padding, unlike the file names: ids 3, 8 and
                // 12 give "3,8,12".
                builder.append(frame.getId());
                if (i != frames.size() - 1) {
                    builder.append(",");
                }
            }
            FileUtils.writeTxtToFile(livenessPath, "liveData_select.txt", builder.toString());
        }
    }
}
