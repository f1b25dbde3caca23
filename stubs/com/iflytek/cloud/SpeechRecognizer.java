/*
 * Stand-in for the iflytek dictation engine (not served; a device/outside service). It records from
 * the microphone (android.media.AudioRecord) between startListening and stopListening, reports the
 * volume while recording and, on stop, hands over what it heard as results in chunks, one for each
 * stretch of sound it read, the last one marked last. It has no speech model: the recorded bytes
 * are read as UTF-8 text, which is what a test's microphone yields.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechRecognizer {

    private static final int RATE = 16000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private volatile Session session;

    private class Session extends Thread {
        final RecognizerListener listener;
        final List<String> heard = new ArrayList<>();
        volatile boolean stopped;
        volatile boolean cancelled;

        Session(RecognizerListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024));
            byte[] buffer = new byte[Math.max(size, 1024)];
            record.startRecording();
            main.post(listener::onBeginOfSpeech);
            while (!stopped) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    String chunk = new String(buffer, 0, read, StandardCharsets.UTF_8).replace("\u0000", "").trim();
                    if (!chunk.isEmpty()) heard.add(chunk);
                    int volume = volume(buffer, read);
                    byte[] data = java.util.Arrays.copyOf(buffer, read);
                    main.post(() -> listener.onVolumeChanged(volume, data));
                } else {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            record.stop();
            record.release();
            if (!cancelled) main.post(this::deliver);
        }

        private void deliver() {
            listener.onEndOfSpeech();
            if (heard.isEmpty()) {
                listener.onError(new SpeechError(10118, "您好像没有说话哦"));
                return;
            }
            for (int i = 0; i < heard.size(); i++) {
                JSONObject word = new JSONObject();
                word.put("w", heard.get(i));
                JSONObject ws = new JSONObject();
                ws.put("cw", new JSONArray(java.util.Collections.singletonList(word)));
                JSONObject result = new JSONObject();
                result.put("ws", new JSONArray(java.util.Collections.singletonList(ws)));
                result.put("ls", i == heard.size() - 1);
                listener.onResult(new RecognizerResult(result.toJSONString()), i == heard.size() - 1);
            }
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) listener.onInit(ErrorCode.SUCCESS);
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        cancel();
        session = new Session(listener);
        session.start();
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        if (session != null) session.stopped = true;
    }

    public void cancel() {
        if (session != null) {
            session.cancelled = true;
            session.stopped = true;
        }
    }

    /** 0-30, from the loudness of 16-bit samples. */
    private static int volume(byte[] buffer, int length) {
        long sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += Math.abs(sample);
        }
        return (int) Math.min(30, sum / Math.max(1, length / 2) / 1000);
    }
}
