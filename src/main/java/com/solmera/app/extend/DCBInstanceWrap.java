package com.solmera.app.extend;

import com.taobao.weex.common.WXModule;

/**
 * Weex 的 instanceWrap 模块；页面未调用任何方法
 */
public class DCBInstanceWrap extends WXModule {
}
