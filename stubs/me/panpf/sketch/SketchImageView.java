// Stand-in for Sketch's SketchImageView: an ImageView with display options.
package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SketchImageView extends ImageView {
    private final DisplayOptions options = new DisplayOptions();

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayOptions getOptions() {
        return options;
    }

    /**
     * Holds only the GIF flag here; the real DisplayOptions carries many more display settings.
     */
    public static class DisplayOptions {
        private boolean decodeGifImage;

        public DisplayOptions setDecodeGifImage(boolean decodeGifImage) {
            this.decodeGifImage = decodeGifImage;
            return this;
        }

        public boolean isDecodeGifImage() {
            return decodeGifImage;
        }
    }
}
