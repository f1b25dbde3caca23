/*
 * Base class for card detectors that run a TensorFlow Lite model over a camera frame and vet the
 * result before cropping. The constructor loads the model from assets, builds the interpreter and
 * allocates one reusable input buffer plus four output arrays. modelDetectCard resizes a bitmap,
 * fills the buffer through convertBitmapToByteBuffer, runs inference and hands the raw outputs to
 * native post-processing. Subclasses implement detectCard and can use isBlur, isLocated and
 * generateStandardBitmap to check and crop a frame; the last stores its crops in the protected
 * bitmap fields. The score and blur thresholds are static, so their setters affect every instance.
 */
package cn.welvarex.ocr;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import cn.fenrator.dcb.Statistics;
import cn.welvarex.transformation.AffineJNI;
import com.welvarex.sdk.utils.LFBitmapUtils;
import cn.welvarex.utils.LFLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.tensorflow.lite.Interpreter;

public abstract class LFCardDetector{

    /**
     * Input tensor shape: one image of 128×128 pixels with three float channels. IMAGE_MEAN and
     * IMAGE_STD map each 0–255 channel to roughly [-1, 1).
     */
    private static final int DIM_BATCH_SIZE = 1;
    private static final int DIM_PIXEL_SIZE = 3;
    private static final int IMAGE_MEAN = 128;
    private static final int DIM_IMG_SIZE_X = 128;
    private static final int DIM_IMG_SIZE_Y = 128;
    private static final float IMAGE_STD = 128.0f;

    /**
     * Static and mutable: setMinScore and setBlurThreshold change these for every detector in the
     * process, including ones already created.
     */
    private static float MIN_SCORE = 0.98f;
    private static double BLUR_THRESHOLD = 5;

    /**
     * Set only by generateStandardBitmap when it expands a detection, and null until then.
     */
    protected Bitmap mStandardBitmap = null;
    protected Bitmap mAdjustOriginBitmap = null;
    protected Context context;


    private static final String TAG = "LFCardDetector";

    // 异常上报使用的连接点
    private static JoinPoint.StaticPart printStackTraceJoinPoint = null;

    static {
        // Runs once at class load, so the join point exists before the catch block in
        // modelDetectCard reports through it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LFCardDetector.java", LFCardDetector.class);
        // Describes a call to printStackTrace on an IllegalStateException. Factory.makeJP later
        // binds it to the instance and the exception for the Statistics aspect.
        printStackTraceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "printStackTrace", "java.lang.IllegalStateException", "", "", "", "void"),
                154);
    }


    private String modelPath;

    private Interpreter interpreter;

    /**
     * Direct, native-ordered buffer that the interpreter reads as its single input; it is rewound
     * and overwritten on every detection.
     */
    private ByteBuffer imgData = null;

    /**
     * Maps output tensor indices 0–3 to the arrays the interpreter writes into. Those same arrays
     * go to native post-processing after each run.
     */
    private HashMap<Integer,Object> outputs = new HashMap<>();
    private float[] boxes = null;
    private float[] keyPoints = null;
    private float[] classes = null;
    private float[] anchors = null;

    /**
     * Failures are reported through callback.error with code "21" instead of an exception. An
     * empty appId or an unloadable model returns early, leaving the interpreter, the buffers and
     * the context unset, so modelDetectCard then returns null.
     */
    public LFCardDetector(Context context, final LFSDKInitCallback callback) {
        if (TextUtils.isEmpty(LFCardOcr.appId)){
            Log.e(TAG,"未设置appId");
            if (callback != null){
                callback.error("21","未设置appId");
            }
            return;
        }
        modelPath= "ocr.model";

        MappedByteBuffer model = loadModelFile(context);
        if (model ==null){//模型文件加载失败
            Log.e(TAG,"sdk初始化失败");
            if (callback != null){
                callback.error("21","sdk初始化失败");
            }
            return;
        }
        this.context = context;

        // 模型初始化
        try {
            // The second argument is the interpreter thread count. success() fires only if this
            // succeeds. An UnsatisfiedLinkError leaves interpreter null, but the buffers below are
            // still allocated.
            interpreter = new Interpreter(model,1);
            if (callback != null){
                callback.success();
            }
        }catch (UnsatisfiedLinkError e){
            LFLog.e(e.getMessage());
            if (callback != null){
                callback.error("21","cpu is not support");
            }
        }
        // 4 bytes per float: 4 × 1 × 128 × 128 × 3 = 196608 bytes.
        imgData =
                ByteBuffer.allocateDirect(
                        4 * DIM_BATCH_SIZE * DIM_IMG_SIZE_X * DIM_IMG_SIZE_Y * DIM_PIXEL_SIZE);
        // The interpreter reads the input in native byte order, so putFloat must write in that
        // same order.
        imgData.order(ByteOrder.nativeOrder());

        // These hold 1320, 2640, 1320 and 1320 floats and are filled in place by each inference
        // rather than reallocated.
        boxes = new float[1*330*4];
        keyPoints = new float[1*330*8];
        classes = new float[1*330*4];
        anchors = new float[1*330*4];

        outputs.put(0,boxes);
        outputs.put(1,keyPoints);
        outputs.put(2,classes);
        outputs.put(3,anchors);
    }

    protected static float getMinScore() {
        return MIN_SCORE;
    }

    public static void setMinScore(float minScore) {
        MIN_SCORE = minScore;
    }

    public static void setBlurThreshold(double blurThreshold) {
        BLUR_THRESHOLD = blurThreshold;
    }

    public static double getBlurThreshold() {
        return BLUR_THRESHOLD;
    }

    /**
     * 进行模型识别。返回检测到的四个角点及置信度
     * @param bitmap 输入的图片
     * @return 四个角所在点及置信度
     */
    protected float[] modelDetectCard(Bitmap bitmap){

        // Returns null if construction never created an interpreter.
        if (interpreter == null) {
            LFLog.e(TAG,"sdk初始化错误.");
            return null;
        }

        bitmap = LFBitmapUtils.getResizedBitmap(bitmap,DIM_IMG_SIZE_X,DIM_IMG_SIZE_Y); // resize 到128*128
        convertBitmapToByteBuffer(bitmap);  // 将bitmap 转为byteBuffer

        Object[] input = new Object[1];
        input[0] = imgData;

        try {
            // Inputs and outputs are positional: input[0] is the image buffer, and each outputs
            // key names an output tensor. Results land directly in boxes, keyPoints, classes and
            // anchors.
            interpreter.runForMultipleInputsOutputs(input,outputs);
            // The four raw arrays are decoded in native code. Only the returned array leaves this
            // method; the raw arrays are overwritten on the next call.
            float[]  originResult = AffineJNI.precessDetections(1,4,330,1,boxes,keyPoints,classes,anchors);

            return originResult;
        }catch (IllegalStateException e) {
            // Reports the exception to the Statistics aspect before printing it, then falls
            // through to return null.
            Statistics.aspectOf().anyFuncThrows(Factory.makeJP(printStackTraceJoinPoint, this, e));
            e.printStackTrace();
        }

        return null;
    }

    // 对bitmap 取像素点， 并将像素点转换为3通道浮点数输入buffer
    private void convertBitmapToByteBuffer(Bitmap bitmap) {
        // There is nothing to fill if the constructor returned before allocating the buffer.
        if (imgData == null) {
            return;
        }
        // Rewinding makes each call write from position 0 again; without it, the second call would
        // run past the buffer's limit.
        imgData.rewind();
        // Sized for exactly 128×128 pixels, so the bitmap must already be resized, which
        // modelDetectCard does first.
        int[] intValues = new int[DIM_IMG_SIZE_X * DIM_IMG_SIZE_Y];
        bitmap.getPixels(
                intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Convert the image to floating point.
        int pixel = 0;
        // The two loops only count out 16384 pixels. Pixels are consumed in row-major order
        // through the pixel index, whatever i and j are.
        for (int i = 0; i < DIM_IMG_SIZE_X; ++i) {
            for (int j = 0; j < DIM_IMG_SIZE_Y; ++j) {
                final int val = intValues[pixel++];

                // Each ARGB pixel yields red, green and blue in that order, with alpha dropped. (v
                // − 128) / 128 maps 0 to -1.0, 128 to 0.0 and 255 to 0.9921875.
                imgData.putFloat((((val >> 16) & 0xFF)-IMAGE_MEAN)/IMAGE_STD);
                imgData.putFloat((((val >> 8) & 0xFF)-IMAGE_MEAN)/IMAGE_STD);
                imgData.putFloat(((val & 0xFF)-IMAGE_MEAN)/IMAGE_STD);
            }
        }
    }

    /**
     * Location values are fractions of the bitmap size and are multiplied by width or height to
     * get pixels. Returns true without cropping when needExpand is false or location is null.
     * Example: a 1000×800 bitmap with left 0.2, right 0.6, top 0.25 and bottom 0.75 gives x 200, y
     * 200, w 400, h 400; padding 60 fits, so the standard crop is 520×520 at (140, 140).
     */
    protected boolean generateStandardBitmap(float[] location,boolean needExpand,Bitmap bitmap) {
        if(needExpand && location!= null) {
            float left = Math.min(location[0], location[2]);
            float top = Math.min(location[1], location[7]);
            float right = Math.max(location[4], location[6]);
            float bottom = Math.max(location[3], location[5]);

            int x = (int) (bitmap.getWidth() * left);  // 起点横坐标
            int y = (int) (bitmap.getHeight() * top);  // 起点纵坐标
            int w = (int) ((right - left) * bitmap.getWidth());  //检测到的卡片宽度
            int h = (int) ((bottom - top) * bitmap.getHeight());  //检测到的卡片高度

            final int imageWidth = bitmap.getWidth();
            final int imageHeight = bitmap.getHeight();

            // Passing this check leaves at least 50 pixels on the right and bottom. Padding of 50
            // or less therefore always fits on those sides, and only a box near the left or top
            // edge pushes it lower.
            if ((x + w) > (imageWidth - 50) || (y + h) > (imageHeight - 50)) {
                // 检测框距右侧或底部边缘不足50像素
                return false;
            }

            int padding = 60;

            int startX = x - padding;
            int startY = y - padding;
            int width = w + padding * 2;
            int height = h + padding * 2;

            // Padding drops by 10 (60, 50, 40, …) until the crop fits. It reaches 0 at the latest
            // when x and y are not negative.
            while (startX < 0 || startY < 0 || (startX + width) > imageWidth || (startY + height) > imageHeight) {
                padding -= 10;

                startX = x - padding;
                startY = y - padding;
                width = w + padding * 2;
                height = h + padding * 2;

            }
            mStandardBitmap = Bitmap.createBitmap(bitmap, startX, startY, width, height);

            // 卡片在图中较小时，在截图基础上再向外扩展
            int margin = 30;
            // A wider crop is made only when the standard crop is more than 400 pixels narrower
            // than the frame. In the example, 1000 − 520 = 480, so margin 30 gives a 580×580 crop
            // at (110, 110); otherwise the whole frame becomes mAdjustOriginBitmap.
            if (imageWidth - width > 400) {
                int adjustX = startX - margin;
                int adjustY = startY - margin;
                int adjustWidth = width + margin * 2;
                int adjustHeight = height + margin * 2;
                // The standard crop already fits, so this loop stops at margin 0 at the latest:
                // 30, 20, 10, 0.
                while (adjustX < 0 || adjustY < 0 || (adjustX + adjustWidth) > imageWidth || (adjustY + adjustHeight) > imageHeight) {
                    margin -= 10;

                    adjustX = startX - margin;
                    adjustY = startY - margin;
                    adjustWidth = width + margin * 2;
                    adjustHeight = height + margin * 2;

                }
                mAdjustOriginBitmap = Bitmap.createBitmap(bitmap, adjustX, adjustY, adjustWidth, adjustHeight);
            } else {
                mAdjustOriginBitmap = bitmap;
            }
            return true;

        }else{
            return true;
        }


    }


    /**
     * Subclasses run the whole recognition flow and report through cardRecognizeListener, since
     * nothing is returned.
     */
    abstract public void detectCard(int cardType, final boolean isOriginAddBg, final boolean isVertical,final Bitmap bitmap, final int cameraAngle, final Map<String, Object> paramsMap, final LFCardRecognizeListener cardRecognizeListener);


    /**
     * Does nothing when construction never created the interpreter.
     */
    public void close() {
        if (interpreter != null) {
            interpreter.close();
        }
    }

    // 返回模糊值与当前的阈值进行比较 > 是模糊
    protected boolean isBlur(Bitmap bitmap) {
        // The frame is cropped with the value 40 and then scored natively. A score strictly above
        // BLUR_THRESHOLD (5 by default) counts as blurry, so 6.2 is blurry and exactly 5 is not.
        Bitmap cropBank = LFBitmapUtils.cropBitmap(bitmap, 40);
        double threshold = AffineJNI.blurDetection(LFBitmapUtils.getByteArrayByBitmap(cropBank), cropBank.getWidth(), cropBank.getHeight());
        LFLog.e("blur score:" + threshold + ", vs blur threshold:" + BLUR_THRESHOLD);
        if (threshold > BLUR_THRESHOLD) {
            return true;
        }
        return false;
    }

    /**
     * 校验卡的位置、角度以及畸变是否在允许范围内
     * @param position 四个角点所在的位置坐标
     * @return true：合规；false：不合规
     */
    protected boolean isLocated(float[] position){
        // position must hold at least 15 values, and indices 7 to 14 are checked. Each must lie
        // strictly inside its range, so a value of 0.06 or 0.40 fails. Indices 7, 8, 9 and 14 need
        // (0.06, 0.40); indices 10 to 13 need (0.70, 0.99).
        float newminRawBoxTopY = position[7];
        float newmaxRawBoxBottomY = position[8];
        float rawBoxTopY = position[9];
        float rawBoxBottomY = position[10];

        float new_x1 = position[11];
        float new_x2 = position[12];
        float new_y1 = position[13];
        float new_y2 = position[14];

        if (newminRawBoxTopY <= 0.06 || newminRawBoxTopY >= 0.40) {
            return false;
        }

        if (newmaxRawBoxBottomY <= 0.06 || newmaxRawBoxBottomY >= 0.40) {
            return false;
        }
        if (rawBoxTopY <= 0.06|| rawBoxTopY >= 0.40) {
            return false;
        }

        if (rawBoxBottomY <= 0.70 || rawBoxBottomY >= 0.99) {
            return false;
        }
        if (new_x1 <= 0.70 || new_x1 >= 0.99) {
            return false;
        }
        if (new_x2 <= 0.70 || new_x2 >= 0.99) {
            return false;
        }
        if (new_y1 <= 0.70 || new_y1 >= 0.99) {
            return false;
        }
        if (new_y2 <= 0.06 || new_y2 >= 0.40) {
            return false;
        }
        return true;
    }

    // 加载模型
    private MappedByteBuffer loadModelFile(Context context) {
        MappedByteBuffer fileByteBuffer ;
        AssetFileDescriptor fileDescriptor = null;
        FileInputStream inputStream = null;
        try {
            // openFd needs the asset stored uncompressed in the APK. A compressed or missing asset
            // throws an IOException, which makes this method return null.
            fileDescriptor = context.getAssets().openFd(modelPath);
            inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            // Maps only this asset's slice of the APK file, using its start offset and declared
            // length. The mapping stays valid after the stream and descriptor are closed in
            // finally.
            fileByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);

            byte[] modelByteArray = new byte[fileByteBuffer.remaining()];
            fileByteBuffer.get(modelByteArray, 0, modelByteArray.length);
        } catch (IOException e){
            Log.e(TAG,"未找到模型文件");
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (fileDescriptor != null) {
                    fileDescriptor.close();
                }
            } catch (IOException ignored) {
            }
        }
        return fileByteBuffer;
    }

}
