/*
 * A video player view built on JCVideoPlayerStandard that swaps in its own layout and progress bar
 * drawables, shows or hides a duration panel as the player state changes, and records two values
 * callers can read. The superclass inflates the layout returned by getLayoutId, then init finds
 * the added views. After that, setUiWitStateAndScreen toggles the panel and counts entries into
 * state 5, and the two completion callbacks set play_all. setDurationText needs init to have run
 * first.
 */
package cn.fenrator.dcb.news.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.fenrator.dcb.news.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class EasyJCVideoPlayer extends JCVideoPlayerStandard{

    private LinearLayout durationLayout;
    private TextView durationText;
    /**
     * Set to 1 once onAutoCompletion() or onCompletion() has run and never reset here, so it only reports whether either has
     * ever run.
     */
    private int play_all = 0;
    /**
     * Incremented each time setUiWitStateAndScreen runs while currentState is 5 and never reset
     * here, so it accumulates over the view's lifetime.
     */
    private int suspend_count = 0;

    public EasyJCVideoPlayer(Context context) {
        super(context);
    }

    public int getPlay_all() {
        return play_all;
    }

    public int getSuspend_count() {
        return suspend_count;
    }

    public EasyJCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // These ids come from layout_easy_video_player, returned by getLayoutId, and are looked up
        // after super.init(context) has run.
        durationLayout = (LinearLayout)findViewById(R.id.llDuration);
        durationText = (TextView)findViewById(R.id.tvDuration);
        SeekBar seekBar = (SeekBar)findViewById(R.id.bottom_seek_progress);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(context,R.drawable.video_seek_progess));
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.bottom_progress);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context,R.drawable.video_progress));
        ((TextView)(findViewById(R.id.tvDuration))).setVisibility(GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_easy_video_player;
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // this.i holds the player's current state
        switch (this.currentState) {
            // The switch runs after the superclass has updated its own UI, so the visibility set
            // here wins; states other than 1, 5, 6 and 7 leave the panel and counter unchanged.
            case 1:
                durationLayout.setVisibility(GONE);
                break;
            case 5:
                suspend_count++;
                break;
            case 6:
            case 7:
                durationLayout.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Auto completion also shows the duration panel, while onCompletion only sets play_all.
        durationLayout.setVisibility(VISIBLE);
        play_all = 1;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        play_all = 1;
    }

    /**
     * durationText is null until init runs. init hides tvDuration and nothing in this class shows
     * it again, so this text stays hidden unless other code changes it.
     */
    public void setDurationText(String text){
        durationText.setText(text);
    }

}
