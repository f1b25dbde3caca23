/*
 * Callback interface with a single method, release, which takes and returns nothing.
 */
package com.solmera.app.util;

/**
 * 页面关闭时释放它加载的资源
 */
public interface PageReleaser {
    void release();
}
