/*
 * Saves images to a folder under the external storage root, converts bitmaps to and from Base64,
 * reads asset text and grabs video frames. Both save paths first check the write-external-storage
 * permission. When it is missing, they pass the permission name to the context cast to
 * SwipeBackActivity and stop without writing. Base64 saves run on the caller's thread, while
 * bitmap saves run on a new thread and ask the media scanner to index each file. Compression reads
 * image bounds first, then decodes at a sample size chosen against a 480x800 target.
 */
package cn.fenrator.dcb.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FileUtils {

    public static boolean flag = false;

    /**
     * Only onSaved and onFailure must be implemented; saveBitmaps calls onSavedAll with no
     * arguments after all writes, and saveBase64ToFile never calls it.
     */
    public interface FileCallback {
        default void onSavedAll(File... files) {
        }

        void onSaved(File file);

        void onFailure();
    }

    /**
     * The file is named yyyyMMddHHmmss.jpg, so two saves in the same second target one file, and
     * the later write replaces the earlier bytes.
     */
    public static boolean saveBase64Image(Context context, String base64, FileCallback callback) {
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        String pathName = getSdCardDir() + "/市民云";
        return saveBase64ToFile(context, base64, pathName, fileName, callback);
    }

    /**
     * 保存Base64照片到指定的文件路径中
     */
    public static boolean saveBase64ToFile(Context context, String base64, String pathName, String fileName, FileCallback callback) {
        // Without the permission, the context must be a SwipeBackActivity whose $ method gets the
        // permission name. Any other context fails the cast, which is caught and printed, and
        // false is returned without writing.
        boolean hasPermissionWrite = new com.yanzhenjie.permission.checker.StandardChecker().hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!hasPermissionWrite) {
            try {
                ((SwipeBackActivity) context).$(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        if (base64 == null) {
            return false;
        }

        try {

            //将base64数据转成byte
            byte[] img = Base64.decode(base64.getBytes(), Base64.DEFAULT);

            File dir = new File(pathName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //创建照片文件
            File fileNew = new File(dir + "/" + fileName);
            fileNew.createNewFile();

            //存储文件
            try (OutputStream os = new FileOutputStream(fileNew)) {
                os.write(img);
                os.flush();
                os.close();
            }
            if (callback != null) callback.onSaved(fileNew);
            return true;
        } catch (Exception e) {
            if (callback != null) callback.onFailure();
            return false;
        }
    }


    public static void saveBitmap(Context context, Bitmap bmp, FileCallback callback) {
        ArrayList<Bitmap> list = new ArrayList<>();
        list.add(bmp);
        saveBitmaps(context, list, callback);
    }

    /**
     * 保存照片到指定的文件路径
     */
    public static void saveBitmaps(final Context context, final ArrayList<Bitmap> bitmaps, final FileCallback callback) {
        boolean hasPermissionWrite = new com.yanzhenjie.permission.checker.StandardChecker().hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermissionWrite) {
            try {
                ((SwipeBackActivity) context).$(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (bitmaps == null) {
            return;
        }

        // This check and the Toast run on the calling thread, so the call must come from a thread
        // with a Looper, normally the main thread.
        final File sdCardDir = getSdCardDir();
        if (sdCardDir == null) {
            Toast.makeText(context, "设备自带的存储不可用", Toast.LENGTH_LONG).show();
            return;
        }
        // Everything below runs on a new thread, so the callback, which must be non-null here, is
        // called off the main thread, and UI work has to be posted by the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(sdCardDir, "市民云");
                if (!file.exists()) {// 判断文件目录是否存在
                    file.mkdir();
                }

                File file2 = null;
                boolean success = true;
                for (int i = 0; i < bitmaps.size(); i++) {
                    Bitmap bmp = bitmaps.get(i);
                    // The seconds stamp is followed by the millisecond clock, so files saved
                    // within the same second still get different names unless written in the same
                    // millisecond.
                    String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + System.currentTimeMillis() + ".png";

                    file2 = new File(file, fileName);

                    try {
                        FileOutputStream fos = new FileOutputStream(file2);
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        callback.onSaved(file2);
                    } catch (Exception e) {
                        callback.onFailure();
                        e.printStackTrace();
                        success = false;
                    }
                    // The scan broadcast is sent for each bitmap whether or not its write
                    // succeeded.
                    Uri uri = Uri.fromFile(file2);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));// 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦
                }
                // success turns false on the first failure and never resets, so onSavedAll fires
                // only if every bitmap saved; an empty list also fires it.
                if (success) {
                    callback.onSavedAll();
                }
            }
        }).start();
    }

    /**
     * 返回外部存储的根目录，不可用时返回null
     */
    public static File getSdCardDir() {

        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            return sdDir;
        }
        return null;
    }

    public static String readAssetText(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = context.getAssets();
            // readLine strips line terminators, so lines are joined with no separator. An
            // IOException returns whatever was read before it, possibly an empty string.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
                String line;
                while ((line = in.readLine()) != null) { // 循环从文件读取文字
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取视频的截图
     */
    public static Bitmap getVideoFrame(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // Takes the frame closest to time 0; setDataSource errors still reach the caller,
            // after release runs in the finally block.
            Bitmap bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
            return bitmap;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图像格式转换
     *
     * @param bit 转换图像
     * @return String 转换后的字符返回
     */

    public static String bitmapToBase64(Bitmap bit) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Uses quality 60 JPEG, and NO_WRAP keeps the Base64 on one line; any exception, such
            // as a null bitmap, yields an empty string.
            bit.compress(Bitmap.CompressFormat.JPEG, 60, baos);

            byte[] bytes = baos.toByteArray();

            baos.close();

            return new String(Base64.encode(bytes, Base64.NO_WRAP));
        } catch (Exception e) {
            return "";
        }
    }


    public static Bitmap decodeSampledBitmap(String imagePath) {
        //inJustDecodeBounds为true时只能返回bitmap的宽和高，若要返回图像，必须将其设为false
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        //计算图片的缩放值
        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        //重新读入图片，注意这里设置inJustDecodeBounds为false
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
        return bm;
    }

    /**
     * 计算图片的缩放值
     *
     * @param options   图片的尺寸
     * @param reqWidth  需要到达的宽
     * @param reqHeight 需要到达的高
     * @return 获得的压缩率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Each side is divided by its target and rounded, and the smaller ratio wins. Example:
        // 1920x1080 against 480x800 gives round(4.0)=4 and round(1.35)=1, so 1; 2400x4000 gives 5
        // and 5, so 5; an image within both bounds stays at 1.
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int widthRadio = Math.round(width * 1.0f / reqWidth);
            int heightRadio = Math.round(height * 1.0f / reqHeight);
            inSampleSize = Math.min(widthRadio, heightRadio);
        }
        return inSampleSize;
    }

    public static String compressToBase64(String imagePath) {
        Bitmap bm = decodeSampledBitmap(imagePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // imagePath must be a decodable image, since a null bitmap from decodeSampledBitmap makes
        // compress throw. Output is quality 40 JPEG, and DEFAULT encoding inserts line breaks into
        // the Base64.
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] bytes = baos.toByteArray();
        Log.d("d", "压缩后的大小=" + bytes.length);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

}
