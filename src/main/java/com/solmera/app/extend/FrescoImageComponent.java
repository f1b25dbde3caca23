package com.solmera.app.extend;

import com.taobao.weex.ui.component.WXComponent;

/**
 * Weex 的 image 组件，图片经 FrescoImageAdapter 加载
 */
public class FrescoImageComponent extends WXComponent {
}
