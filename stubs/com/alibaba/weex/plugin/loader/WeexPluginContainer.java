// Stand-in for Weex's plugin loader: there are no Weex plugins to load here.
package com.alibaba.weex.plugin.loader;

import android.content.Context;

public class WeexPluginContainer {
    public static void loadAll(Context context) {
    }
}
