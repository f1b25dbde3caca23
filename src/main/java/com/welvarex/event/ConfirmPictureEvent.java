package com.welvarex.event;

/**
 * 用户确认使用拍摄的卡片照片
 */
public class ConfirmPictureEvent {
}
