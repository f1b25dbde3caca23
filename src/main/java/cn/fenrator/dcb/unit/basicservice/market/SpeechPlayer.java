/*
 * Shares one TextToSpeech engine that reads text aloud in Chinese. speak does nothing until init
 * has run.
 */
package cn.fenrator.dcb.unit.basicservice.market;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报：用系统 TextToSpeech 朗读答案和提示
 */
public class SpeechPlayer {

    private static final SpeechPlayer INSTANCE = new SpeechPlayer();

    private TextToSpeech textToSpeech;

    public static SpeechPlayer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (textToSpeech != null) {
            // Shuts down the engine from an earlier init before replacing it.
            textToSpeech.shutdown();
        }
        // Passing the application context keeps the engine from holding an activity. The language
        // is set only once the engine reports success.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(Locale.CHINA);
            }
        });
    }

    public void speak(String text) {
        if (textToSpeech != null && text != null && !text.isEmpty()) {
            // QUEUE_FLUSH drops anything still being read, so the newest text plays at once.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "answer");
        }
    }
}
