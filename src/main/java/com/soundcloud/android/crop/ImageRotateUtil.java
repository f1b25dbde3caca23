/*
 * Rotates bitmaps by a given angle and reads the clockwise rotation recorded in an image file's
 * Exif orientation tag, so a caller can read the angle from a file and pass it to rotateBitmap. A
 * static initializer builds the join-point descriptors before any method runs, and getExifRotation
 * hands an IOException with its descriptor to Statistics before printing the stack trace.
 */
package com.soundcloud.android.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import cn.fenrator.dcb.Statistics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.IOException;

/**
 *	图片旋转的通用处理，包括旋转Bitmap以及读取Exif中的旋转角度
 */
public class ImageRotateUtil {
    // AspectJ 织入的连接点
    private static JoinPoint.StaticPart fileNotFoundPoint;
    private static JoinPoint.StaticPart outOfMemoryPoint;
    private static JoinPoint.StaticPart ioExceptionPoint;

    static {
        // Running this in the static block guarantees ioExceptionPoint is set before
        // getExifRotation can report a failure.
        initJoinPoints();
    }

    /**
     * 帮助类不允许被实例化
     */
    private ImageRotateUtil() {
    }

    /**
     * 旋转Bitmap
     * 
     * @param b
     *            需要旋转的Bitmap
     * @param rotateDegree
     *            旋转角度
     */
    public static Bitmap rotateBitmap(Bitmap b, float rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(rotateDegree);
        // The rotation is about the origin, and createBitmap shifts the result so its bounds start
        // at zero; a 400x300 bitmap turned 90 degrees becomes 300x400, and true requests filtered
        // sampling.
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }

    /**
     * 读取图片Exif信息中的旋转角度
     */
    public static int getExifRotation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            // If the file cannot be read, exif stays null and the method returns 0.
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            JoinPoint joinPoint = Factory.makeJP(ioExceptionPoint, null, ex);
            Statistics.aspectOf().anyFuncThrows(joinPoint);
            ex.printStackTrace();
        }
        if (exif != null) {
            // A missing tag reads as normal, and mirrored or transposed values fall through the
            // switch, so the result is only ever 0, 90, 180 or 270.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ImageRotateUtil.java", ImageRotateUtil.class);
        // Each descriptor names a printStackTrace call on one exception type, tied to this class
        // and file.
        fileNotFoundPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "printStackTrace", "java.io.FileNotFoundException", "", "", "", "void"), 51);
        outOfMemoryPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "printStackTrace", "java.lang.OutOfMemoryError", "", "", "", "void"), 53);
        ioExceptionPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "printStackTrace", "java.io.IOException", "", "", "", "void"), 107);
    }
}
