package cn.welvarex.ocr;

/**
 * OCR SDK 的全局设置：接入方的 appId，及最近获取的 token
 */
public class LFCardOcr {
    public static String appId;
    public static String token;
}
