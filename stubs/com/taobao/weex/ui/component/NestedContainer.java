// Stand-in for Weex's embed container (a page inside a page).
package com.taobao.weex.ui.component;

public interface NestedContainer {
}
