package cn.welvarex.ocr.idcard.network;

import java.io.Serializable;

/**
 * 身份证识别结果
 */
public class LFIDCard implements Serializable {
}
