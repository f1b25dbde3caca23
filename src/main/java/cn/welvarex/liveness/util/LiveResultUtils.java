/*
 * Caches a list of LivenessFrame objects on disk as one Java-serialized file per frame, and reads
 * the list back. Writing first empties the cache directory, then names each file by its list
 * index. Reading counts the files present and reopens them by the same index-based names, which
 * restores the original order. I/O and class errors are printed and skipped, so a frame that fails
 * to write or read is simply absent from the result.
 */
package cn.welvarex.liveness.util;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.ui.LFLivenessManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * describe: 数据缓存
 */

public class LiveResultUtils {
    /**
     * Computed once, when the class is first loaded, from whatever liveness path the manager
     * reports at that moment.
     */
    private final static String RESULT_PATH =
            LFLivenessManager.getInstance().getLivenessPath()
                    + File.separator
                    + "action_liveness_select";

    // 写文件
    public static void writeResultToFile(ArrayList<LivenessFrame> livenessFrames) {
        // Clearing first keeps files from an earlier, longer list from being read back with the
        // new one.
        deleteDir(RESULT_PATH);
        File file = new File(RESULT_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        for (int i = 0; i < livenessFrames.size(); i++) {
            ObjectOutputStream objectOutputStream = null;
            try {
                // Zero-padded to two digits, e.g. index 3 gives "liveData_03.txt"; index 100 and
                // above gets three digits.
                File f = new File(RESULT_PATH + File.separator + "liveData_" + String.format("%02d", i) + ".txt");
                objectOutputStream = new ObjectOutputStream(new FileOutputStream(f));
                objectOutputStream.writeObject(livenessFrames.get(i));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 读文件
    public static ArrayList<LivenessFrame> getResultArrayList() {
        File file = new File(RESULT_PATH);
        if (!file.exists()) {
            // A missing directory gives null, while an existing but empty one gives an empty list,
            // so callers must handle both.
            return null;
        }
        ArrayList<LivenessFrame> livenessFrames = new ArrayList<>();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            // The loop runs once per directory entry, and each pass opens the file whose name is
            // built from the pass index i.
            for (int i = 0; i < files.length; i++) {
                ObjectInputStream objectInputStream = null;
                try {
                    File f = new File(RESULT_PATH + File.separator + "liveData_" + String.format("%02d", i) + ".txt");
                    objectInputStream = new ObjectInputStream(new FileInputStream(f));
                    livenessFrames.add((LivenessFrame) objectInputStream.readObject());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (objectInputStream != null) {
                        try {
                            objectInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return livenessFrames;
    }

    /**
     * Deletes only the direct entries of the directory and keeps the directory itself; a non-empty
     * subdirectory stays, because File.delete fails on it.
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) return;
        String[] tempList = dir.list();
        if (tempList != null) {
            for (String aTempList : tempList) {
                File temp = new File(path, aTempList);
                temp.delete();
            }
        }
    }
}
