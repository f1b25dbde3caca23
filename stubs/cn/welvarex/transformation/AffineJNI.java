/*
 * Stands in for the OCR SDK's native AffineJNI library. encrypt: Base64 (read by the vendor server
 * stand-in, LFHttpUtils). The native card-corner decoding and blur scoring have no engine here:
 * precessDetections finds no card (null) and blurDetection scores every image sharp (0).
 */
package cn.welvarex.transformation;

public class AffineJNI {
    public static String encrypt(String text) {
        return com.welvarex.sdk.transformation.AffineJNI.encrypt(text);
    }

    public static float[] precessDetections(int batch, int classes, int anchors, int keyPoints,
                                            float[] boxes, float[] points, float[] scores, float[] anchorData) {
        return null;
    }

    public static double blurDetection(byte[] pixels, int width, int height) {
        return 0;
    }
}
