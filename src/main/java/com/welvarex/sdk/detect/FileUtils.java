/*
 * Small static file helpers: clearing the files in a folder, reading a text file into a string and
 * writing a string to a file. Each one catches its own I/O errors and prints the stack trace
 * instead of throwing, so callers see only an empty result or a file that was not written.
 */
package com.welvarex.sdk.detect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileUtils {

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹
     */
    public static void deleteFiles(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error, so this guards the loop below.
        if (file.listFiles() == null) {
            return;
        }
        // Only direct child files are deleted; subfolders and the folder itself stay.
        for (File tempFile : file.listFiles()) {
            if (tempFile.isFile()) {
                tempFile.delete();
            }
        }
    }

    /**
     * 读取txt文件内容
     *
     * @param file 要读取的文件
     * @return 文件内容的字符串
     */
    public static String getFileContent(File file) {
        String returnString = "";

        // The check is on the name ending in "txt", with no dot required; directories and other
        // names yield an empty string.
        if (file.isDirectory() || !file.getName().endsWith("txt")) {
            return returnString;
        }
        try {
            InputStream inputStream = new FileInputStream(file);
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String fileString = "";
                while ((fileString = bufferedReader.readLine()) != null) {
                    // Each line gets a trailing newline, so a two-line file returns "a\nb\n" even
                    // if the file had no final newline.
                    returnString += fileString + "\n";
                }
            } finally {
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnString;
    }

    /**
     * 将文本写入指定文件夹下的文件
     *
     * @param dirPath  文件夹路径
     * @param fileName 文件名
     * @param text     文件里要写的数据
     */
    public static void writeTxtToFile(String dirPath, String fileName, String text) {
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileAbsolutePath = file.getAbsolutePath() + File.separator + fileName;
            file = new File(fileAbsolutePath);
            // A false result only prints a message; the existing file is still overwritten below,
            // because FileOutputStream truncates it.
            boolean fileCreate = file.createNewFile();
            if (!fileCreate) {
                System.out.println("File already exists");
            }
            FileOutputStream outStream = new FileOutputStream(file);
            try {
                // Encoded with the platform default charset, unlike getFileContent, which reads as
                // UTF-8.
                outStream.write(text.getBytes());
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
