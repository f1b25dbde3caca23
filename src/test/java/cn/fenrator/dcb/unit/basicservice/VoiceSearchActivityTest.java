/*
 * Robolectric tests for the voice search screen. microphoneHears installs a ShadowAudioRecord
 * source that returns each given word as UTF-8 bytes in successive reads and then 0. touch
 * dispatches press and release events to the record button. The first test holds the button for
 * 700 ms, releases it, and waits for a question row and an answer row. It also checks the text
 * last spoken through the TextToSpeech shadow. The second test checks that the screen is
 * registered on the default EventBus after setup and unregistered after destroy. The @After method
 * clears the audio source and destroys the screen if it is still alive.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.charset.StandardCharsets;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.VoiceSearchActivity;
import cn.fenrator.dcb.unit.basicservice.model.SmartChatInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchActivityTest {

    /** The microphone hears the words once, each in its own read, then silence. */
    private static void microphoneHears(String... words) {
        // A one-element array serves as a counter the anonymous class can change, since captured
        // locals must be effectively final.
        int[] heard = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // After the last word, every read returns 0 bytes.
                if (heard[0] == words.length) return 0;
                byte[] sound = words[heard[0]++].getBytes(StandardCharsets.UTF_8);
                // Copies the word's bytes into the caller's buffer at offset and reports how many
                // were written.
                System.arraycopy(sound, 0, data, offset, sound.length);
                return sound.length;
            }
        });
    }

    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and (10, 10) is the touch point on the
        // button.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /**
     * Set by each test and used by quiet() after it.
     */
    private ActivityController<VoiceSearchActivity> controller;

    @After
    public void quiet() {
        // Clears the source so a later test does not read leftover words.
        ShadowAudioRecord.clearSource();
        // its tip timer and volume thread run until the screen is destroyed
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    @Test
    public void spokenQuestionIsAnsweredAndReadOut() throws Exception {
        StandIn.server();
        microphoneHears("我要缴", "燃气费"); // the engine hands the utterance over in two chunks
        // Bills.intent supplies the screen's route in its intent.
        controller = Robolectric.buildActivity(VoiceSearchActivity.class, Bills.intent(VoiceSearchActivity.class, "dcb://voiceSearch")).setup();
        VoiceSearchActivity screen = controller.get();
        View button = screen.findViewById(R.id.btnPressRecord);
        touch(button, MotionEvent.ACTION_DOWN);
        // Leaves real time between press and release for the recording to run.
        Thread.sleep(700);
        touch(button, MotionEvent.ACTION_UP);

        ListView answers = screen.findViewById(R.id.lvNewsResult);
        // Two rows: the question, then the answer.
        Bills.waitFor("answer", () -> answers.getAdapter().getCount() == 2);
        // The two chunks are joined in order into the question text.
        assertEquals("我要缴燃气费", ((SmartChatInfo) answers.getAdapter().getItem(0)).getAnswerTxt());
        assertEquals("02", ((SmartChatInfo) answers.getAdapter().getItem(1)).getAnswerType());
        assertFalse(screen.findViewById(R.id.txVoiceTip4).isShown()); // the answer takes the place of the first tips
        assertEquals("为您找到燃气缴费服务", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void closedScreenLeavesTheEventBus() throws Exception {
        StandIn.server();
        controller = Robolectric.buildActivity(VoiceSearchActivity.class, Bills.intent(VoiceSearchActivity.class, "dcb://voiceSearch")).setup();
        VoiceSearchActivity screen = controller.get();
        assertTrue(EventBus.getDefault().isRegistered(screen));
        // Destroying the screen must end its bus registration.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }
}
