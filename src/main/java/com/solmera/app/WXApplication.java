/*
 * Sets up the Weex runtime for an Android Application. It adds two custom options, initializes the
 * engine with a Fresco image adapter, registers modules and an "image" component, then loads app
 * config and plugins. A registration failure is reported to the Statistics aspect and printed, and
 * setup then continues.
 */
package com.solmera.app;

import android.app.Application;

import cn.fenrator.dcb.Statistics;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.solmera.app.config.AppConfig;
import com.solmera.app.extend.DCBApp;
import com.solmera.app.extend.DCBInstanceWrap;
import com.solmera.app.extend.FrescoImageAdapter;
import com.solmera.app.extend.FrescoImageComponent;
import com.solmera.app.extend.MediaModule;
import com.solmera.app.extend.WXEventModule;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WXApplication {
    /**
     * Static part of the join point reported when registration throws. The static initializer
     * builds it once, before initWeex can run.
     */
    private static JoinPoint.StaticPart printStackTracePoint = null;

    static {
        initJoinPoints();
    }

    private static  void initJoinPoints() {
        Factory factory = new Factory("WXApplication.java", WXApplication.class);
        printStackTracePoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "printStackTrace", "com.taobao.weex.common.WXException", "", "", "", "void"), 33);
    }

    public static void initWeex(Application application) {
        WXSDKEngine.addCustomOptions("appName", "WXSample");
        WXSDKEngine.addCustomOptions("appGroup", "WXApp");
        WXSDKEngine.initialize(application, (new InitConfig.Builder()).setImgAdapter(new FrescoImageAdapter()).build());

        try {
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerModule("DCBApp", DCBApp.class);
            WXSDKEngine.registerModule("MediaModule", MediaModule.class);
            WXSDKEngine.registerComponent("image", FrescoImageComponent.class);
            WXSDKEngine.registerModule("instanceWrap", DCBInstanceWrap.class);
        } catch (WXException e) {
            // No target object is passed because initWeex is static. The exception becomes the
            // join point argument for the Statistics aspect.
            JoinPoint joinPoint = Factory.makeJP(printStackTracePoint, null, e);
            Statistics.aspectOf().anyFuncThrows(joinPoint);
            e.printStackTrace();
        }

        // Runs whether or not registration failed, since the catch only reports and prints.
        AppConfig.init(application);
        com.alibaba.weex.plugin.loader.WeexPluginContainer.loadAll(application);
    }
}
