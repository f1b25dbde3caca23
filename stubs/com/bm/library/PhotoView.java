// Stand-in for bm-library's PhotoView (a zoomable ImageView): a plain ImageView, shown unzoomed.
package com.bm.library;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    // Turns pinch zooming on in the library; the stand-in does not zoom.
    public void enable() {
    }
}
