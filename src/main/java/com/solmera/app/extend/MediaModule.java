package com.solmera.app.extend;

import com.taobao.weex.common.WXModule;

/**
 * Weex 的媒体模块；页面未调用任何方法
 */
public class MediaModule extends WXModule {
}
