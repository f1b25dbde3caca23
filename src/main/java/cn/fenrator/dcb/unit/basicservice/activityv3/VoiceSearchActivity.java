/*
 * Runs a push-to-talk voice assistant screen. Recording-state events from the record button arrive
 * over EventBus. They drive the SpeechRecognizer and switch between the idle, recording and cancel
 * views. Recognized text is posted to a chat API, and the answer is appended to the list and read
 * aloud by SpeechPlayer. onCreate binds the views, then initData starts a Timer that rotates
 * sample phrases, a background thread that pumps volume redraws, and the recognizer with its
 * listener, which state events need. resultBuffer is shared: the state handler clears it, and
 * onResult fills it and submits it on the last chunk.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.Manifest;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.LogUtils2;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.RecognizerData;
import cn.fenrator.dcb.common.widget.BounceListView;
import cn.fenrator.dcb.unit.basicservice.adapterv3.SmartChatAdapter;
import cn.fenrator.dcb.unit.basicservice.api.SmartChatApi;
import cn.fenrator.dcb.unit.basicservice.event.VoiceListenStata;
import cn.fenrator.dcb.unit.basicservice.market.SpeechPlayer;
import cn.fenrator.dcb.unit.basicservice.model.SmartChatInfo;
import cn.fenrator.dcb.unit.basicservice.view.AudioRecorderButton;
import cn.fenrator.dcb.unit.basicservice.view.VoiceLineView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hanks.htextview.HTextView;
import com.hanks.htextview.HTextViewType;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterActivity("dcb://voiceSearch")
public class VoiceSearchActivity extends BaseActivity implements Runnable {

    HTextView speakResultView;
    HTextView voiceTip1View;
    HTextView voiceTip2View;
    HTextView voiceTip3View;
    HTextView voiceTip4View;
    HTextView voiceTip5View;

    AudioRecorderButton recordButton;

    ImageView backButton;
    ImageView questionButton;
    LinearLayout initVoiceTipZone;
    RelativeLayout cancelVoiceLayout;
    LinearLayout voiceTipZone;

    TextView operationTipView;
    VoiceLineView voiceLineView;
    ImageView initVoiceLineImage;
    ImageView duoDuoImage;
    BounceListView newsResultList;

    private TextView networkErrorView;

    private ArrayList<String> tipList1;
    private ArrayList<String> tipList2;
    private ArrayList<String> tipList3;
    private ArrayList<String> tipList4;
    private ArrayList<String> tipList5;
    /**
     * Index into every tipList for the next rotation; showNextTips wraps it at 2, which matches
     * the two entries each list gets in initData.
     */
    private int tipIndex = 0;

    /**
     * Collects the recognized words of the current utterance; it is cleared when a session starts,
     * on normal and tooShort resets, and in onResume.
     */
    private StringBuilder resultBuffer = new StringBuilder();
    private String logTag = "SpeechIflytek";
    /**
     * Loop flag for run(); onDestroy sets it false, so the polling thread leaves its loop after
     * the current 100 ms sleep.
     */
    private boolean running = true;
    private final int timeoutSeconds = 2 * 60;
    private RecognizerListener recognizerListener;
    private SpeechRecognizer speechRecognizer;
    private VoiceLineView volumeLineView;
    private SmartChatAdapter answerAdapter;
    private SoundPool soundPool;
    private int tipSoundId;

    // 定时轮换提示语
    Timer tipTimer = new Timer();
    /**
     * Runs on the Timer's own thread, so it only posts message 1 to tipHandler, which was created
     * on the main thread with the activity fields and changes the views there.
     */
    TimerTask tipTimerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            tipHandler.sendMessage(message);
        }
    };
    final Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showNextTips();
            }
            super.handleMessage(msg);
        }

        // Shows entry tipIndex of all five lists, then advances with wrap-around, 0, 1, 0, 1. With
        // the 1000 ms delay and 3000 ms period set in initData, index 0 shows at 1 s, index 1 at 4
        // s and index 0 again at 7 s.
        void showNextTips() {
            voiceTip1View.animateText(tipList1.get(tipIndex));
            voiceTip2View.animateText(tipList2.get(tipIndex));
            voiceTip3View.animateText(tipList3.get(tipIndex));
            voiceTip4View.animateText(tipList4.get(tipIndex));
            voiceTip5View.animateText(tipList5.get(tipIndex));
            tipIndex++;
            if (tipIndex >= 2) {
                tipIndex = 0;
            }
        }
    };

    /**
     * Must run right after setContentView and before initData, which uses these views.
     */
    private void bindViews() {
        speakResultView = (HTextView) findViewById(R.id.txSpeakResult);
        voiceTip1View = (HTextView) findViewById(R.id.txVoiceTip1);
        voiceTip2View = (HTextView) findViewById(R.id.txVoiceTip2);
        voiceTip3View = (HTextView) findViewById(R.id.txVoiceTip3);
        voiceTip4View = (HTextView) findViewById(R.id.txVoiceTip4);
        voiceTip5View = (HTextView) findViewById(R.id.txVoiceTip5);
        recordButton = (AudioRecorderButton) findViewById(R.id.btnPressRecord);
        backButton = (ImageView) findViewById(R.id.btnBack);
        questionButton = (ImageView) findViewById(R.id.btnQuestion);
        initVoiceTipZone = (LinearLayout) findViewById(R.id.initVoiceTipZone);
        cancelVoiceLayout = (RelativeLayout) findViewById(R.id.rlCancelVoice);
        voiceTipZone = (LinearLayout) findViewById(R.id.llVoiceTipZone);
        operationTipView = (TextView) findViewById(R.id.txOperationTip);
        voiceLineView = (VoiceLineView) findViewById(R.id.voicLine);
        initVoiceLineImage = (ImageView) findViewById(R.id.initVoiceLine);
        duoDuoImage = (ImageView) findViewById(R.id.duoDuoImage);
        newsResultList = (BounceListView) findViewById(R.id.lvNewsResult);
        networkErrorView = (TextView) findViewById(R.id.network_error);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search);
        bindViews();
        OnClick(R.id.btnPressRecord, R.id.btnBack, R.id.btnQuestion);
        initVoiceTipZone.setVisibility(View.VISIBLE);
        // Passes RECORD_AUDIO to $, the same call requestRecordPermission makes later when the
        // record button asks for permission.
        $(new String[]{Manifest.permission.RECORD_AUDIO});
        initData();
        setListener();
        EventBus.getDefault().register(this);
        SpeechPlayer.getInstance().init(this);

        // Pool for the short tip sound played when the record button is tapped; onDestroy releases
        // it.
        soundPool = new SoundPool(60, AudioManager.STREAM_MUSIC, 8);
        tipSoundId = soundPool.load(this, R.raw.voice_search_tip, 1);
    }

    @Override
    public void initData() {

        voiceTip1View.setAnimateType(HTextViewType.SCALE);
        speakResultView.setAnimateType(HTextViewType.SCALE);
        // Rotation starts 1000 ms from now and repeats every 3000 ms; each tick reaches
        // showNextTips through tipHandler.
        tipTimer.schedule(tipTimerTask, 1000, 3000);
        speakResultView.animateText("您可以这样说");
        volumeLineView = (VoiceLineView) findViewById(R.id.voicLine);
        // Starts run(), which sends a tick to volumeHandler every 100 ms until onDestroy clears
        // running.
        Thread mThread = new Thread(VoiceSearchActivity.this);
        mThread.start();

        tipList1 = new ArrayList<>();
        tipList2 = new ArrayList<>();
        tipList3 = new ArrayList<>();
        tipList4 = new ArrayList<>();
        tipList5 = new ArrayList<>();

        tipList1.add("");
        tipList1.add("");

        tipList2.add("");
        tipList2.add("");

        tipList3.add("");
        tipList3.add("");

        tipList4.add("");
        tipList4.add("我要缴燃气费");

        tipList5.add("");
        tipList5.add("");

        // Creates speechRecognizer and recognizerListener, which getVoiceListenStata uses on every
        // state event.
        initRecognizer();// 初始化语音识别

        // The adapter starts empty; askQuestion appends the question rows and the answer rows.
        ArrayList<SmartChatInfo> smartChatInfoArrayList = new ArrayList<>();
        answerAdapter = new SmartChatAdapter(this, R.layout.item_smartchat_answers, smartChatInfoArrayList);
        newsResultList.setAdapter(answerAdapter);
        newsResultList.setVisibility(View.VISIBLE);

    }

    /**
     * Holds the questions whose request is still open, so askQuestion can drop a repeat of the
     * same text until that request errors or completes.
     */
    private HashMap<String, Boolean> askedQuestions = new HashMap<>();

    /**
     * Appends the spoken question as a row and scrolls to the end. It then posts {"question":
     * text} as JSON to chatWithSmartBot on the io scheduler and handles the reply on the main
     * thread, bound to the activity lifecycle by bindToLifecycle.
     */
    private void askQuestion(final String question) {

        // Saying the same sentence twice while the first request is open sends only one request
        // and adds only one row.
        if (askedQuestions.containsKey(question)) return;
        askedQuestions.put(question, true);

        speakResultView.animateText("");

        SmartChatInfo query = new SmartChatInfo();
        query.setAnswerType("05");
        query.setAnswerTxt(question);
        answerAdapter.addItem(query);
        answerAdapter.notifyDataSetChanged();
        newsResultList.smoothScrollToPosition(answerAdapter.getCount());

        JSONObject mJson = new JSONObject();
        mJson.put("question", question);

        LogUtils2.logInfo("chat:" + mJson.toString());
        $API.createDcbService(SmartChatApi.class)
                .chatWithSmartBot(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mJson.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<BaseResponse<SmartChatInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<SmartChatInfo> response) {
                        // Only a SUCC status adds an answer row; any other status shows nothing.
                        if (response.getStatus() == BaseResp.SUCC) {
                            SmartChatInfo smartChatInfo = response.getData();
                            // Null data becomes an empty SmartChatInfo, so a row is still added
                            // and getReadTxt still has an object to read from.
                            if (smartChatInfo == null) {
                                smartChatInfo = new SmartChatInfo();
                            }

                            LogUtils2.logInfo("chat:" + smartChatInfo);

                            answerAdapter.addItem(smartChatInfo);
                            answerAdapter.notifyDataSetChanged();
                            newsResultList.smoothScrollToPosition(answerAdapter.getCount());
                            // Hides the sample-phrase zone once an answer has arrived.
                            initVoiceTipZone.setVisibility(View.GONE);
                            SpeechPlayer.getInstance().speak(smartChatInfo.getReadTxt());
                            speakResultView.animateText("");


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Freeing the key on error or on completion lets the user ask the same
                        // question again later.
                        askedQuestions.remove(question);
                    }

                    @Override
                    public void onComplete() {
                        askedQuestions.remove(question);
                    }
                });
    }

    private int volumeLevel = 0;
    /**
     * Starts as a plain Handler that ignores messages. onVolumeChanged replaces it with one that
     * redraws the volume line, and run() sends it an empty message every 100 ms.
     */
    private Handler volumeHandler = new Handler();

    private boolean showInitialTip = true;  //显示初始说话时的提示
    private boolean hasLoudSpeech = false;  //判断用户是否是在交互状态说话
    private boolean isPauseTipAnimate = false;
    private int tipCounter = 1;
    private String speakText = "";

    /**
     * Receives the record button's state on the main thread and maps it to recognizer calls.
     * listening cancels any earlier session and starts a new one. finish and the normal and
     * tooShort resets stop listening. CancelFinish cancels the session. wantCancel only shows the
     * cancel hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVoiceListenStata(VoiceListenStata voiceListenStata) {
        // 10 dp in pixels, used as padding around duoDuoImage while recording or about to cancel;
        // the other states set it back to 0.
        int scaleOffset = rxgalleryfinal.utils.DisplayUtils.dip2px(this, 10);
        duoDuoImage.setPadding(0, 0, 0, 0);
        // The network check runs on every state event, so the error view follows connectivity
        // while the user records.
        if (!NetworkUtils.isNetworkConnected(this)) {
            networkErrorView.setVisibility(View.VISIBLE);
            voiceTipZone.setVisibility(View.GONE);
        } else {
            networkErrorView.setVisibility(View.GONE);
            voiceTipZone.setVisibility(View.VISIBLE);
        }

        String stata = voiceListenStata.getVoiceListenStata();
        if (stata.equals("normal")) {
            // normal redraws the idle views only while showInitialTip is true; listening and
            // finish clear it, and CancelFinish sets it again.
            if (showInitialTip) {
                speakResultView.animateText("您可以这样说");
                operationTipView.setText("");
                cancelVoiceLayout.setVisibility(View.GONE);
                initVoiceLineImage.setVisibility(View.VISIBLE);
                voiceLineView.setVisibility(View.GONE);
            }
            isPauseTipAnimate = false;
            tipCounter = 1;
            resultBuffer.delete(0, resultBuffer.length());
            speechRecognizer.stopListening();
        } else if (stata.equals("tooShort")) {
            speakResultView.animateText("您可以这样说");
            operationTipView.setText("");
            cancelVoiceLayout.setVisibility(View.GONE);
            initVoiceLineImage.setVisibility(View.VISIBLE);
            voiceLineView.setVisibility(View.GONE);

            resultBuffer.delete(0, resultBuffer.length());
            speechRecognizer.stopListening();
            isPauseTipAnimate = false;
            tipCounter = 1;

        } else if (stata.equals("listening")) {
            duoDuoImage.setPadding(scaleOffset, scaleOffset, scaleOffset, scaleOffset);
            //正在录音
            speakResultView.animateText("");
            operationTipView.setText("");
            operationTipView.setVisibility(View.VISIBLE);
            initVoiceLineImage.setVisibility(View.GONE);
            voiceLineView.setVisibility(View.VISIBLE);
            cancelVoiceLayout.setVisibility(View.GONE);
            showInitialTip = false;

            isPauseTipAnimate = false;
            tipCounter = 1;

            resultBuffer.delete(0, resultBuffer.length());
            // Cancelling before starting discards any unfinished session, so its late results
            // cannot mix into the freshly cleared buffer.
            speechRecognizer.cancel();
            speechRecognizer.startListening(recognizerListener);
        } else if (stata.equals("wantCancel")) {
            duoDuoImage.setPadding(scaleOffset, scaleOffset, scaleOffset, scaleOffset);
            //想要取消
            speakResultView.animateText("");
            operationTipView.setText("");
            cancelVoiceLayout.setVisibility(View.VISIBLE);
            initVoiceLineImage.setVisibility(View.GONE);
            voiceLineView.setVisibility(View.VISIBLE);
        } else if (stata.equals("finish")) {
            duoDuoImage.setPadding(0, 0, 0, 0);
            //录音结束
            speakResultView.animateText("");
            // hasLoudSpeech is set by onVolumeChanged once a volume above 8 is seen; without it
            // the hint to move closer is shown. It is reset below so that each recording is judged
            // on its own.
            if (!hasLoudSpeech) {
                speakResultView.animateText("您可以贴近手机");
                operationTipView.setText("");
                cancelVoiceLayout.setVisibility(View.GONE);
                initVoiceLineImage.setVisibility(View.VISIBLE);
                voiceLineView.setVisibility(View.GONE);
                showInitialTip = false;
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);

                operationTipView.setText("");
                initVoiceLineImage.setVisibility(View.VISIBLE);
                voiceLineView.setVisibility(View.GONE);
                showInitialTip = false;
            }
            hasLoudSpeech = false;
            speechRecognizer.stopListening();
        } else if (stata.equals("CancelFinish")) {
            duoDuoImage.setPadding(0, 0, 0, 0);
            cancelVoiceLayout.setVisibility(View.GONE);
            // The next normal event redraws the idle views again.
            showInitialTip = true;
            speechRecognizer.cancel();
        }
    }

    /**
     * Creates the recognizer and sets the dictation parameters. If creation returns null it
     * returns early, leaving recognizerListener unset.
     */
    private void initRecognizer() {
        resultBuffer.delete(0, resultBuffer.length());
        // 1.创建SpeechRecognizer对象，第2个参数：本地识别时传InitListener
        speechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int errorCode) {
                Log.d(logTag, "SpeechRecognizer init() code = " + errorCode);
                if (errorCode != ErrorCode.SUCCESS) {
                    System.out.println("" + errorCode);
                }
            }
        });
        // 2.设置听写参数
        if (null == speechRecognizer) {
            // 创建单例失败
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }

        speechRecognizer.setParameter(SpeechConstant.DOMAIN, "");
        speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "");
        //设置普通话
        speechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        speechRecognizer.setParameter("category", "read_syllable");


        speechRecognizer.setParameter(SpeechConstant.VOLUME, "80");

        speechRecognizer.setParameter("", "0");
        speechRecognizer.setParameter("ivw_net_mode", "0");

        // Turns on voice activity detection, so the recognizer can end a session on silence.
        speechRecognizer.setParameter(SpeechConstant.VAD_ENABLE, "1");


        recognizerListener = new RecognizerListener() {
            @Override
            public void onVolumeChanged(final int volume, byte[] data) {
                //录音时的音量大小
                volumeLineView.setVolume(volume * 2);
                volumeHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        volumeLineView.setVolume(volume * 6);
                    }
                };
                // Any reading above 8 marks the recording as audible for the finish check.
                if (volume > 8) hasLoudSpeech = true;
            }

            @Override
            public void onResult(final RecognizerResult results, boolean isLast) {
                // Each chunk is JSON parsed into RecognizerData, and the word text w of every cw
                // entry in every ws segment is appended in order. For example, segments carrying
                // 我要 and 缴费 leave 我要缴费 in resultBuffer.
                String originalResult = results.getResultString();
                System.out.println(originalResult);
                Gson mgson = new Gson();
                final RecognizerData mResult = mgson.fromJson(originalResult, RecognizerData.class);
                if (mResult != null) {
                    List<RecognizerData.WsBean> ws = mResult.getWs();
                    if (ws != null) {
                        for (RecognizerData.WsBean wsBean : ws) {
                            List<RecognizerData.WsBean.CwBean> cw = wsBean.getCw();
                            for (RecognizerData.WsBean.CwBean cwBean : cw) {
                                resultBuffer.append(cwBean.getW());
                            }
                        }
                    }
                }

                // The chunks of one utterance gather in resultBuffer; the last one asks the question.
                if (isLast && !resultBuffer.toString().equals("")) {
                    askQuestion(resultBuffer.toString());
                }
            }

            @Override
            public void onError(SpeechError error) {
                System.out.println(error.getErrorCode());
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }
        };

    }

    /**
     * Returns the screen to its idle state on every resume and stops any listening; the null check
     * covers a recognizer that failed to be created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtils.isNetworkConnected(this)) {
            networkErrorView.setVisibility(View.VISIBLE);
            voiceTipZone.setVisibility(View.GONE);
        } else {
            networkErrorView.setVisibility(View.GONE);
            voiceTipZone.setVisibility(View.VISIBLE);
        }
        speakResultView.animateText("您可以这样说");
        operationTipView.setText("");
        cancelVoiceLayout.setVisibility(View.GONE);
        initVoiceLineImage.setVisibility(View.VISIBLE);
        voiceLineView.setVisibility(View.GONE);
        resultBuffer.delete(0, resultBuffer.length());
        if (null != speechRecognizer) {
            speechRecognizer.stopListening();
        }
    }

    /**
     * Unregisters from EventBus so no state event reaches a destroyed activity, releases the sound
     * pool, ends the polling loop and cancels the tip timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (soundPool != null) soundPool.release();
        running = false;
        if (null != tipTimer) {
            tipTimer.cancel();
        }
    }

    @Override
    public void setListener() {
        // When the record button needs permission, it repeats the RECORD_AUDIO request.
        recordButton.setApplyPermissionsListener(() -> requestRecordPermission());
    }

    private void requestRecordPermission() {
        $(new String[]{Manifest.permission.RECORD_AUDIO});
    }

    /**
     * Body of the polling thread. Every 100 ms it sends message 0 to whichever handler
     * volumeHandler holds at that moment. An interrupt is only printed, and the loop goes on while
     * running is true.
     */
    @Override
    public void run() {
        while (running) {

            volumeHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException interruptedException) {

                interruptedException.printStackTrace();
            }
        }
    }

    @Override
    public void onViewClicked(View view) {
        if (ClickThrottle.isFastClick()) return; // not allow continuous clicks

        int id = view.getId();
        // Stops the tip sound, then plays it at full volume on both channels with priority 1, no
        // loop and normal rate.
        if (id == R.id.btnPressRecord) {
            try {
                soundPool.stop(tipSoundId);
            } catch (Exception e) {
                e.printStackTrace();
            } //先停之前的

            soundPool.play(tipSoundId, 1, 1, 1, 0, 1); //再播自己的
        } else if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.btnQuestion) {
            com.rallaria.router.Router.startActivity(this, "");
        }
    }

}
