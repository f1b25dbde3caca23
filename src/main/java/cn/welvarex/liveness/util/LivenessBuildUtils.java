/*
 * Builds an LFLivenessBuilder from the settings stored in the same preferences file and keys that
 * LFSpUtils writes. getSettingBuilder must run first: it stores the preferences in a static field
 * that the private readers and the public getVideoType all use. Calling getVideoType before any
 * getSettingBuilder call therefore dereferences a null field. The stored values select the
 * motions, complexity, output type, video type, sound and debug flag. The timeout and progress
 * colour are fixed in code.
 */
package cn.welvarex.liveness.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welvarex.ui.LFLivenessBuilder;
import com.welvarex.ui.enums.LFLivenessComplexity;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.enums.LFLivenessOutputType;
import com.welvarex.ui.enums.VideoType;

import java.util.ArrayList;
import java.util.Collections;

/**
 * describe: 构建活体检测设置
 */

public class LivenessBuildUtils {

    /**
     * Shared by every reader below and replaced on each getSettingBuilder call.
     */
    private static SharedPreferences sharedPreferences;
    private static final String LF_SP_LIVENESS = "lf_sp_liveness";
    private static final String LF_MUSIC_TIP_SWITCH = "lf_music_tips_switch";
    private static final String LF_VIDEO_TYPE = "lf_video_type";
    private static final String LF_OUTPUT_TYPE = "lf_output_type";
    private static final String LF_ACTION_SEQUENCE = "lf_action_sequence";
    private static final String LF_USE_RANDOM_SEQUENCE = "lf_use_random_sequence";
    private static final String LF_DETECT_COMPLEXITY = "lf_detect_complexity";

    public static LFLivenessBuilder getSettingBuilder(Context context, String url, String token) {
        if (context == null) {
            return null;
        }

        // Assigned before the helpers run because each of them reads this static field instead of
        // taking a parameter.
        sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        ArrayList<LFLivenessMotion> actionSequence = getMotionSequence();
        LFLivenessComplexity complexity = getComplexity();
        LFLivenessOutputType outputType = getOutputType();
        // Defaults to true, the same default LFSpUtils uses for this key.
        boolean isOpenSound = sharedPreferences.getBoolean(LF_MUSIC_TIP_SWITCH, true);
        boolean isDebug = LFSpUtils.getAnalysisSwitch(context);
        return new LFLivenessBuilder(context)
                .setToken(token)
                .setMotionList(actionSequence)  // 动作
                .setComplexity(complexity) // 难度
                .setOutputType(outputType) // 输出方式
                .setVideoType(getVideoType()) // 视频类型
                .setOpenSound(isOpenSound)// 开启声音
                .setVerifyTimeOut(15 * 1000)// 检测超时
                .setDetectViewProgressColor("#FF8030")// 进度条颜色
                .setDebug(isDebug)
                .setVerifyTokenUrl(url);
    }

    private static ArrayList<LFLivenessMotion> getMotionSequence() {
        ArrayList<LFLivenessMotion> livenessMotions = new ArrayList<>();
        boolean isRandom = sharedPreferences.getBoolean(LF_USE_RANDOM_SEQUENCE, false);
        // When nothing is stored, "BLINK MOUTH" is saved with apply. apply updates the in-memory
        // copy at once, so the read below already sees it even before it reaches disk.
        if (TextUtils.isEmpty(sharedPreferences.getString(LF_ACTION_SEQUENCE, ""))) {
            sharedPreferences.edit().putString(LF_ACTION_SEQUENCE, "BLINK MOUTH").apply();
        }
        // The random path parses the same stored string and only changes the order of the motions.
        if (isRandom) {
            return  generateRandomMotionList();
        }
        String actionSequence = sharedPreferences.getString(LF_ACTION_SEQUENCE, "");
        // Tokens are split on single spaces and matched case-sensitively. For example, "BLINK
        // MOUTH" yields [BLINK, OPEN_MOUTH]. An unknown token such as "blink" is dropped, and
        // duplicates are kept.
        String[] actionArray = actionSequence.split(" ");
        livenessMotions.clear();
        for (int i = 0; i < actionArray.length; i++) {
            if ("BLINK".equals(actionArray[i])) {
                livenessMotions.add(LFLivenessMotion.BLINK);
            } else if ("MOUTH".equals(actionArray[i])) {
                livenessMotions.add(LFLivenessMotion.OPEN_MOUTH);
            } else if ("NOD".equals(actionArray[i])) {
                livenessMotions.add(LFLivenessMotion.NOD_HEAD);
            } else if ("YAW".equals(actionArray[i])) {
                livenessMotions.add(LFLivenessMotion.SHAKE_HEAD);
            }
        }
        return livenessMotions;

    }

    private static LFLivenessComplexity getComplexity() {
        // Any stored value that matches none of the EASY, HARD or HELL motion strings, including
        // the default "normal", gives NORMAL.
        String complexity = sharedPreferences.getString(LF_DETECT_COMPLEXITY, "normal");
        if (complexity.equals(LFLivenessComplexity.EASY.getMotion())) {
            return LFLivenessComplexity.EASY;
        } else if (complexity.equals(LFLivenessComplexity.HARD.getMotion())) {
            return LFLivenessComplexity.HARD;
        } else if (complexity.equals(LFLivenessComplexity.HELL.getMotion())) {
            return LFLivenessComplexity.HELL;
        } else {
            return LFLivenessComplexity.NORMAL;
        }
    }

    private static ArrayList<LFLivenessMotion> generateRandomMotionList() {
        String actionSequence = sharedPreferences.getString(LF_ACTION_SEQUENCE, "");
        String[] actionArray = actionSequence.split(" ");
        ArrayList<LFLivenessMotion> livenessMotions = new ArrayList<>();
        for (int i = 0; i < actionArray.length; i++) {
            if ("BLINK".equals(actionArray[i])) {
                livenessMotions.add(LFLivenessMotion.BLINK);
            } else if ("MOUTH".equals(actionArray[i])) {
                livenessMotions.add(LFLivenessMotion.OPEN_MOUTH);
            } else if ("NOD".equals(actionArray[i])) {
                livenessMotions.add(LFLivenessMotion.NOD_HEAD);
            } else if ("YAW".equals(actionArray[i])) {
                livenessMotions.add(LFLivenessMotion.SHAKE_HEAD);
            }
        }
        // The result holds the same motions as the fixed order, including duplicates, in a random
        // order.
        Collections.shuffle(livenessMotions);
        return livenessMotions;
    }

    public static VideoType getVideoType() {
        // For example, a stored value of 2 gives HIGH, while a missing value (1) or any unlisted
        // value such as 5 gives LOW.
        int videoType = sharedPreferences.getInt(LF_VIDEO_TYPE, 1);
        switch (videoType) {
            case 0:
                return VideoType.NO;
            case 1:
                return VideoType.LOW;
            case 2:
                return VideoType.HIGH;
            default:
                return VideoType.LOW;
        }
    }

    private static LFLivenessOutputType getOutputType() {
        // Only an exact match with MULTI_IMAGE's value selects multiple images; the default
        // "singleImg" and anything else give SINGLE_IMAGE.
        String outputType = sharedPreferences.getString(LF_OUTPUT_TYPE, "singleImg");
        if (outputType.equals(LFLivenessOutputType.MULTI_IMAGE.getValue())) {
            return LFLivenessOutputType.MULTI_IMAGE;
        } else {
            return LFLivenessOutputType.SINGLE_IMAGE;
        }
    }
}
