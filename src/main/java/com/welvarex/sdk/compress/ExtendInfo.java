package com.welvarex.sdk.compress;

/**
 * 扩展信息（暂无内容）
 */
public class ExtendInfo {
}
