/*
 * Downloads several images in the background and saves them all through FileUtils.saveBitmaps on
 * the main thread. When every file is saved, a short toast on the current top activity says they
 * were saved to the album. Per-file and failure callbacks are ignored.
 */
package cn.fenrator.dcb.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.fenrator.dcb.common.manager.ActivityStack;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class DownImagesTask extends AsyncTask<String, Void, ArrayList<Bitmap>> {

    private final int defaultSize = 123;

    private Context context = null;

    public DownImagesTask(Context context) {
        this.context = context;
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(String... params) {
        return downloadBitmaps(params);
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
        saveBitmaps(bitmaps);
    }

    protected ArrayList<Bitmap> downloadBitmaps(String... params) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        // A URL that throws is skipped, so the list can be shorter than the input and its
        // positions need not match the URLs. A stream that cannot be decoded adds a null entry.
        for (int i = 0; i < params.length; i++) {
            String httpUrl = params[i];
            try {
                Bitmap bitmap;
                try (InputStream in = new URL(httpUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                bitmaps.add(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmaps;
    }

    protected void saveBitmaps(ArrayList<Bitmap> bitmaps) {
        super.onPostExecute(bitmaps);
        FileUtils.saveBitmaps(context, bitmaps, new FileUtils.FileCallback() {
            @Override
            public void onSaved(File file) {

            }

            @Override
            public void onSavedAll(File... files) {
                // The toast is posted to the top activity's UI thread, so it shows whichever
                // thread FileUtils uses for this callback. The activity is looked up again when
                // the Runnable runs.
                ActivityStack.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message means "Saved to album".
                        Toast.makeText(ActivityStack.getInstance().getTopActivity(), "已保存至相册", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });
    }

}
