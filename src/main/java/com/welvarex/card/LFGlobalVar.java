/*
 * A single static Bitmap slot; every reader and writer shares the same reference.
 */
package com.welvarex.card;

import android.graphics.Bitmap;

/**
 * 页面间共享的卡片照片
 */
public class LFGlobalVar {
    public static Bitmap sCardBitmap;
}
