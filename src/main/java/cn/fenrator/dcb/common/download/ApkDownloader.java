/*
 * start blocks the calling thread. It reads the saved offset, asks the server for the rest with a
 * Range header, and appends if the server answers 206; otherwise it rewrites the file from the
 * start. After every chunk it saves the byte count and reports each new percentage below 100. It
 * then reports 100 with the finished flag, or -1 on an IOException.
 */
package cn.fenrator.dcb.common.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into the given place on the calling thread, going on from the bytes the
 * RecordStore holds for the address, and reports the percentage done, or -1 when the download
 * fails.
 */
public class ApkDownloader {

    public interface Listener {
        void onUpdate(int processValue, boolean downloadFinish);
    }

    private final String url;
    private final File file;
    private final Listener listener;
    private final RecordStore records = new RecordStore();

    public ApkDownloader(String url, File file, Listener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    public void start() {
        // Resumes from the smaller of the saved count and the real file size. For example, a
        // record of 5000 with a file of 3000 bytes resumes from 3000; with no file it starts from
        // 0.
        long done = file.exists() ? Math.min(records.get(url), file.length()) : 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
            // A server can ignore Range and answer 200 with the whole file. In that case done is
            // reset and the file is opened without append, so it is rewritten.
            boolean resumed = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (!resumed) done = 0;
            // For a 206 response the content length is the remainder, so 3000 + 7000 gives a total
            // of 10000. An unknown length (-1) on a fresh download makes the total -1, and the
            // percentage then stays 0.
            long total = done + connection.getContentLength();
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, resumed)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Saved after every write, so an interrupted download can resume from the last
                    // written chunk.
                    records.save(url, done);
                    // The multiplication is done in long arithmetic, so 2500 * 100 / 10000 gives
                    // 25 without int overflow.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Repeated percentages are skipped. 100 is held back so that it is sent only
                    // once, together with the finished flag.
                    if (percent != lastPercent && percent < 100) listener.onUpdate(lastPercent = percent, false);
                }
            }
            listener.onUpdate(100, true);
        } catch (IOException e) {
            e.printStackTrace();
            // The saved record is kept, so the next start resumes from the bytes already written.
            listener.onUpdate(-1, false);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
