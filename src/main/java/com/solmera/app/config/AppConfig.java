/*
 * Keeps the Application passed to init, and builds the default Weex launch URL by appending
 * weex/index.js to UrlConfig.getH5Url().
 */
package com.solmera.app.config;

import android.app.Application;

import cn.fenrator.dcb.common.UrlConfig;

/**
 * Weex 页面的配置：没有指定页面时打开的首页 bundle
 */
public class AppConfig {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static String getLaunchUrl() {
        return UrlConfig.getH5Url() + "weex/index.js";
    }
}
