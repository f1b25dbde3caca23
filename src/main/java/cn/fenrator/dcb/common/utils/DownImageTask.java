/*
 * Downloads one image from the first URL on a background thread, then hands the bitmap to
 * FileUtils.saveBitmap on the main thread. Both save callbacks are empty, so the caller hears of
 * neither success nor failure.
 */
package cn.fenrator.dcb.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class DownImageTask extends AsyncTask<String, Void, Bitmap> {

    private final int defaultSize = 123;

    private Context context = null;

    public DownImageTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return downloadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        saveBitmap(bitmap);
    }

    protected Bitmap downloadBitmap(String... params) {
        // Only the first argument is used, and at least one URL must be passed; any further URLs
        // are ignored.
        String httpUrl = params[0];
        Bitmap bitmap = null;
        try (InputStream in = new URL(httpUrl).openStream()) {
            // A malformed URL, a network error or undecodable data leaves the result null, and
            // that null is still passed to saveBitmap.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void saveBitmap(Bitmap bitmap) {
        // AsyncTask's own onPostExecute does nothing, so this call has no effect on the save.
        super.onPostExecute(bitmap);
        FileUtils.saveBitmap(context, bitmap, new FileUtils.FileCallback() {
            @Override
            public void onSaved(File file) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

}
