// Stand-in for the base of Weex components; the stand-in engine builds no native views for them.
package com.taobao.weex.ui.component;

public class WXComponent {
}
