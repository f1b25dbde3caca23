/*
 * Weex image adapter that passes the URL to $Image.$ only when the view is a RecyclingImageView;
 * any other ImageView is left unchanged.
 */
package com.solmera.app.extend;

import android.widget.ImageView;

import cn.fenrator.thirdparty.manager.$Image;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * Weex 图片用 Fresco 加载
 */
public class FrescoImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view) {
        if (view instanceof RecyclingImageView) {
            $Image.$((RecyclingImageView) view, url);
        }
    }
}
