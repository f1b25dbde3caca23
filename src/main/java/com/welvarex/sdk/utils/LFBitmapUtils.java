/*
 * Converts camera frames and bitmaps between formats and shapes: NV21 frames become bitmaps
 * through a JPEG round-trip, bitmaps are center-cropped, resized, margin-trimmed, JPEG-encoded or
 * copied as raw pixels, and NV21 luma can be averaged or the whole frame rotated. All methods are
 * static and independent, except that rotation writes into one static buffer that is reused while
 * the frame size stays the same and is released by clear(). A caller that keeps a rotated frame
 * must copy it before the next rotation call, because that call overwrites the same array.
 */
package com.welvarex.sdk.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.TimingLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class LFBitmapUtils {

	private static final String TIMING_LOG_TAG = "STTiming";

    @SuppressLint("NewApi")
	public static Bitmap NV21ToRGBABitmap(byte[] nv21, int width, int height) {
        TimingLogger timings = new TimingLogger(TIMING_LOG_TAG, "NV21ToRGBABitmap");

        // Encodes the full frame as a JPEG at quality 90 and then decodes it, so the result
        // carries JPEG loss; image stays null if an IOException is thrown.
        YuvImage yuv = new YuvImage(nv21,ImageFormat.NV21, width, height, null);
        timings.addSplit("NV21 bytes to YuvImage");
        Rect rect = new Rect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte[] bytes = null;
        Bitmap image = null;
        try {
        	yuv.compressToJpeg(rect, 90, out);
        	bytes = out.toByteArray();
            timings.addSplit("YuvImage crop and compress to Jpeg Bytes");

            rect.right = rect.right - rect.left;
            rect.left = 0;
            rect.bottom = rect.bottom - rect.top;
            rect.top = 0;
            
            //decode bitmap
            image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            timings.addSplit("Jpeg Bytes to Bitmap");

            // TimingLogger only writes the splits when its tag is loggable at VERBOSE level.
            timings.dumpToLog();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
		return image;
    }
	
	// 取裁切后的人脸
	public static Bitmap getFaceBitmap(Bitmap bitmap){
		Bitmap ret = bitmap;
		try {
			if (bitmap == null) {
				return null;
			} else {
				// 取出尺寸，Width宽，Height高 
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				// Takes a 3:4 portrait strip as wide as the bitmap and centered vertically; for
				// 720x1280, faceHeight is 960 and the crop starts at y = (1280 - 960) / 2 = 160,
				// then it is scaled to 480x640.
				int faceHeight = (int) (w * (4.0 / 3.0));

				ret = Bitmap.createBitmap(bitmap, 0, (h - faceHeight) / 2, w, faceHeight);
				ret = getResizedBitmap(ret, 480, 640);
			}
		} catch (Exception e) {
			// 出错时返回原图
			ret = bitmap;
		}
		// When the bitmap is shorter than w * 4 / 3, the crop origin is negative, createBitmap
		// throws, and the catch hands back the original bitmap.
		return ret;
	}
	
	/**
     * 重绘 Bitmap
     * 
     * @param bitmap    原图
     * @param newWidth  新宽度
     * @param newHeight 新高度
     * @return 缩放后的图片
     */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		// Each axis is scaled on its own, so the aspect ratio changes whenever the target ratio
		// differs from the source; 720x960 to 480x640 uses 0.667 on both axes.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
		return bitmap2;
	}
	
	/**
	 * 四周各裁去 margin 像素
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, int margin) {
		// Each margin is removed from both sides, so a 100x80 bitmap with margin 10 yields the
		// 80x60 region starting at (10, 10).
		return Bitmap.createBitmap(bitmap, margin, margin, bitmap.getWidth() - 2 * margin, bitmap.getHeight() - 2 * margin);
	}

	/**
	 * Save the bitmap to memory as JPEG.
	 * Maximum size is 1024*1024
	 */
	public static byte[] getBytesByBitmap(Bitmap bitmap) {
		// Downscaling first keeps the longer side at most 1024, and the stream is presized to the
		// bitmap's pixel byte count before the quality-50 JPEG is written.
		bitmap = getScaledBitmap(bitmap, 1024);
		ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getByteCount());
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		byte[] data = out.toByteArray();
		return data;
	}

	/**
	 * Copy the bitmap's pixels to memory.
	 */
	public static byte[] getByteArrayByBitmap(Bitmap bitmap) {
		// The buffer is sized to exactly getByteCount(), so the returned array holds the pixels in
		// the bitmap's own config layout, with no header.
		ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
		// Copy it into buffer
		bitmap.copyPixelsToBuffer(buffer);
		// Get the underlying array buffer
		byte[] bytes = buffer.array();
		return bytes;
	}


	/**
	 * @param maxSize the maximum length of the longer side
	 */
	private static Bitmap getScaledBitmap(Bitmap bitmap, int maxSize) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		// Only the longer side is compared; a 2048x1536 bitmap gets scale 1024 / 2048 = 0.5 and
		// becomes 1024x768, while 1024x700 is returned as is.
		int max = (width>=height)?width:height;
		if (max <= maxSize) {
			return bitmap;
		}else {
			float scale = ((float)maxSize) / max;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap ret = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
			return ret;
		}
	}

	public static void clear() {
		// Drops the shared rotation buffer, so the next rotation allocates a new array.
		sRotateResult = null;
	}

	// 计算图片亮度
	public static long getBrightScore(byte[] yuvData, int width, int height){
		long allBright = 0;
		// Samples every tenth Y byte of the luma plane; for 640x480 that is 30720 samples, and
		// their sum is divided by 307200 / 10 = 30720 to give the mean.
		for(int i = 0; i< width*height; i+=10){
			int pos = i;
			allBright += (yuvData[pos] & 0xFF);
		}
		return allBright/((width*height)/10);
	}
	
	private static byte[] sRotateResult;
	
	private static byte[] getStaticRotateResult(int width, int height){
		// A YUV 4:2:0 frame needs width * height * 3 / 2 bytes, for example 460800 for 640x480;
		// the array is reallocated only when that size changes.
		if(sRotateResult == null || sRotateResult.length != width*height*3/2){
			sRotateResult = new byte[width*height*3/2];
		}
		return sRotateResult;
	}
	
	/**
     * 将YUV_420_SP逆时针旋转270度
     */
    public static byte[] rotateYUV420Degree270(byte[] data, final int imageWidth, final int imageHeigth) {
        
    	byte[] yuv = getStaticRotateResult(imageWidth, imageHeigth);
        int i = 0;  
        int wh = imageWidth * imageHeigth;
        
        // Reads columns from right to left, each from top to bottom, so the output luma plane is
        // imageHeigth wide and imageWidth tall.
        for (int x = imageWidth-1; x >=0; x--)  
            for (int y = 0; y < imageHeigth; y++)  
                yuv[i++] = data[y * imageWidth + x];  
        i = wh;
        
        // For an even width, x visits the odd columns, so x - 1 and x form one interleaved chroma
        // pair, which is copied in its original byte order.
        for( int x = imageWidth-1; x>0; x=x-2 ) {
        	for(int y = 0; y < imageHeigth / 2; y++) {
        		yuv[i++] = data[wh + y * imageWidth + x - 1];
        		yuv[i++] = data[wh + y * imageWidth + x];
        	}
        }
        return yuv;  
    }

}
