package cn.welvarex.ocr;

/**
 * 卡片识别结果回调
 */
public interface LFCardRecognizeListener {
}
