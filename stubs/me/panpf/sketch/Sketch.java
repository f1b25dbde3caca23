// Stand-in for the Sketch image loader: display requests are handed on to Glide.
package me.panpf.sketch;

import android.content.Context;

import com.bumptech.glide.Glide;

public class Sketch {
    private final Context context;

    private Sketch(Context context) {
        this.context = context;
    }

    public static Sketch with(Context context) {
        return new Sketch(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }

    public DisplayHelper display(String uri, SketchImageView view) {
        return new DisplayHelper(uri, view);
    }

    public class DisplayHelper {
        private final String uri;
        private final SketchImageView view;
        private boolean decodeGif;

        DisplayHelper(String uri, SketchImageView view) {
            this.uri = uri;
            this.view = view;
            this.decodeGif = view.getOptions().isDecodeGifImage();
        }

        public DisplayHelper decodeGifImage() {
            decodeGif = true;
            return this;
        }

        /**
         * Loading is handed to Glide here, while the real Sketch decodes and displays through its
         * own pipeline.
         */
        public void commit() {
            if (decodeGif) {
                Glide.with(context).asGif().load(uri).into(view);
            } else {
                Glide.with(context).asBitmap().load(uri).into(view);
            }
        }
    }
}
