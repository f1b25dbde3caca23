/*
 * Shrinks images by re-encoding them as JPEG at lower quality to meet a byte limit. compressFile
 * decodes a path and passes the bitmap to compressBitmap, which loops over falling qualities.
 * compressImage loads a path and passes it to saveCompressed, which picks one quality from the
 * size ratio and writes a file. Failures to close a stream are reported to the Statistics aspect,
 * using join-point parts built by the static initializer.
 */
package cn.fenrator.dcb.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.fenrator.dcb.Statistics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 降低图片的清晰度，以减小图片的大小
 *
 */

public class ImageCompressor {

    /**
     * Decodes at full resolution (sample size 1) in RGB_565, two bytes per pixel with no alpha;
     * returns null when the file cannot be decoded.
     */
    public Bitmap loadBitmap(String imgpath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(imgpath, options);
    }

    public byte[] compressBytes(byte[] image, long size) {

        // Input that is already within size comes back as the same array, without being decoded.
        if (image.length <= size) {
            return image;
        }


        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // Quality steps from 100 to 70, 40 and then 10, so at most three passes run, and the
        // result can still exceed size.
        while (image.length > size && options > 10) { // 循环判断如果压缩后图片是否大于指定大小,大于继续压缩
            baos.reset(); // 重置baos即清空baos

            options -= 30; // 每次都减少30

            if (options < 0) {
                options = 10;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            image = baos.toByteArray();
        }
        bitmap.recycle();
        try {
            baos.close();
        } catch (IOException e) {
            Statistics.aspectOf().anyFuncThrows(Factory.makeJP(printJoinPointFirst,this,e));
            e.printStackTrace();
        }
        return image;

    }

    // 壓縮圖片 , 传入的超出maxSize 将被压缩
    public byte[] compressFile(String filePath, long maxSize) {
        // A path that cannot be decoded yields a null bitmap, and the next call throws;
        // compressBitmap leaves recycling to its caller, so it happens here.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        byte[] bytes1 = compressBitmap(bitmap, maxSize);
        bitmap.recycle();
        return bytes1;
    }

    public byte[] compressBitmap(Bitmap bitmap, long maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is encoded first, so input that already fits skips the loop.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        byte[] bytes = baos.toByteArray();
        while (bytes.length > maxSize && options > 10) { // 循环判断如果压缩后图片是否大于指定大小,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            options -= 30; // 每次都减少30
            if (options < 0) {
                options = 10;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            bytes = baos.toByteArray();
        }
        try{
            baos.close();
        }catch(IOException e){
            Statistics.aspectOf().anyFuncThrows(Factory.makeJP(printJoinPointSecond,this,e));
            e.printStackTrace();
        }
        return bytes;
    }


    //压缩保存到本地
    public void saveCompressed(Bitmap bitmap, String savePath, int maxSizeKb) throws IOException {

        ByteArrayOutputStream baos =  new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Sizes are compared in whole kilobytes by integer division. For example, 500 KB against a
        // maxSizeKb of 100 gives ratio 5, base 60 and final quality 55. A maxSizeKb of zero throws
        // ArithmeticException on the next line once the image reaches 1 KB.
        if (baos.toByteArray().length/1024>maxSizeKb) {
            long ratio = (long) ((baos.toByteArray().length/1024)/maxSizeKb);
            LogUtils2.logInfo("compress:" + ratio);
            // 评估压缩比
            int zipRatio;
            if(ratio >8) {
                zipRatio = 50;
            }else if (ratio>4){
                zipRatio = 60;
            } else if(ratio>2){
                zipRatio = 80;
            }else {
                zipRatio = 90;
            }
            // A larger overshoot lowers quality further, but only one encode follows, so the file
            // can still exceed the limit.
            zipRatio = zipRatio - (int) ratio;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, zipRatio, baos);
        }

        // 生成图片
        FileOutputStream fos = new FileOutputStream(savePath);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    public void compressImage(String bitmapPath,String desPath,int maxSizeKb,boolean isClearCache) throws IOException {
        // Saves only when the source decodes, and still deletes the source when asked, even if
        // nothing was saved.
        if(loadBitmap(bitmapPath) != null){
            saveCompressed(loadBitmap(bitmapPath),desPath,maxSizeKb);
        }
        if(isClearCache){
            File file = new File(bitmapPath);
            if(file.exists()){
                file.delete();
            }
        }
    }
    /**
     * These are declared above the static block so their null initializers run before ajcClinit
     * assigns them; placed after it, they would reset the parts to null.
     */
    private static JoinPoint.StaticPart printJoinPointFirst = null;
    private static JoinPoint.StaticPart printJoinPointSecond = null;

    /** Aspectj types */
    private static void ajcClinit() {
        Factory jpFactory = new Factory("ImageFactory.java", ImageCompressor.class);
        printJoinPointFirst = jpFactory.makeSJP("method-call", jpFactory.makeMethodSig("1", "printStackTrace", "java.io.IOException", "", "", "", "void"), 153);
        printJoinPointSecond = jpFactory.makeSJP("method-call", jpFactory.makeMethodSig("1", "printStackTrace", "java.io.IOException", "", "", "", "void"), 181);
    }

    static {
        ajcClinit();
    }
}
