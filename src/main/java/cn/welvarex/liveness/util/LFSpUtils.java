/*
 * Reads and writes liveness settings in the private SharedPreferences file named by
 * LF_SP_LIVENESS. Each public get/save pair opens that file from a Context, either inline or
 * through getSharedPreferences, and hands it to the typed helpers at the bottom. The helpers treat
 * a null preferences object as absent: getters return the caller's default and savers do nothing,
 * so a null Context never throws here. Writes go through commit, so every save blocks the calling
 * thread until the value is on disk. LivenessBuildUtils reads the same file and key strings when
 * it builds the detection settings.
 */
package cn.welvarex.liveness.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sp存储活体相关设置，例如：是否用后置摄像头，检测等级等
 */

public class LFSpUtils {
    public static final String LF_ACTION_SEQUENCE = "lf_action_sequence";//存储动作序列名称
    public static final String LF_MUSIC_TIP_SWITCH = "lf_music_tips_switch";//是否开启声音提示
    public static final String LF_USE_BACK_CAMERA = "lf_use_back_camera";//是否使用后置摄像头
    /**
     * File name, not a key; LivenessBuildUtils opens the same name, so both classes must change
     * together.
     */
    public static final String LF_SP_LIVENESS = "lf_sp_liveness";
    public static final String LF_USE_RANDOM_SEQUENCE = "lf_use_random_sequence";//是否打乱动作序列
    public static final String LF_USE_PROTO_BUFFER = "lf_use_proto_buffer";//是否开启protobuf
    public static final String LF_SAVE_ANALYSIS = "lf_save_analysis";//是否保存分析结果
    public static final String LF_OUTPUT_TYPE = "lf_output_type";//输出结果方式
    public static final String LF_DETECT_COMPLEXITY = "lf_detect_complexity";//检测等级

    public static boolean getMusicTipSwitch(Context context){
        SharedPreferences sharedPreferences = context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null;
        return getBoolean(sharedPreferences, LF_MUSIC_TIP_SWITCH, true);
    }

    public static void saveMusicTipSwitch(Context context, boolean isOpen){
        SharedPreferences sharedPreferences = context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null;
        saveBoolean(sharedPreferences, LF_MUSIC_TIP_SWITCH, isOpen);
    }

    /**
     * This key is a literal rather than a constant. LivenessBuildUtils reads it as 0 for NO, 1 for
     * LOW and 2 for HIGH, with any other number treated as LOW.
     */
    public static void saveVideoType(Context context, int type){
        SharedPreferences sharedPreferences = context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null;
        saveInt(sharedPreferences, "lf_video_type", type);
    }

    public static int getVideoType(Context context){
        SharedPreferences sharedPreferences = context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null;
        // Default 1 matches the default LivenessBuildUtils uses, so an unsaved setting gives LOW
        // in both places.
        return getInt(sharedPreferences, "lf_video_type", 1);
    }

    public static boolean getUseBackCamera(Context context){
        SharedPreferences sharedPreferences = context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null;
        // The back camera is on by default when nothing has been saved or the Context is null.
        return getBoolean(sharedPreferences, LF_USE_BACK_CAMERA, true);
    }

    public static void saveUseBackCamera(Context context, boolean isBack){
        SharedPreferences sharedPreferences = context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null;
        saveBoolean(sharedPreferences, LF_USE_BACK_CAMERA, isBack);
    }

    public static void saveUseRandomSequence(Context context, boolean isCheck) {
        saveBoolean(getSharedPreferences(context), LF_USE_RANDOM_SEQUENCE, isCheck);
    }

    public static boolean getUseRandomSequence(Context context) {
        // Shuffling is off unless it has been explicitly saved as true.
        return getBoolean(getSharedPreferences(context), LF_USE_RANDOM_SEQUENCE, false);
    }

    public static void saveProtoBufferSwitch(Context context, boolean isCheck) {
        saveBoolean(getSharedPreferences(context), LF_USE_PROTO_BUFFER, isCheck);
    }

    public static boolean getProtoBufferSwitch(Context context) {
        return getBoolean(getSharedPreferences(context), LF_USE_PROTO_BUFFER, false);
    }

    public static void saveAnalysisSwitch(Context context, boolean isCheck) {
        saveBoolean(getSharedPreferences(context), LF_SAVE_ANALYSIS, isCheck);
    }

    public static boolean getAnalysisSwitch(Context context) {
        // Defaults to true; LivenessBuildUtils passes this value to setDebug on the builder.
        return getBoolean(getSharedPreferences(context), LF_SAVE_ANALYSIS, true);
    }

    public static void saveOutputType(Context context, String outputType) {
        saveString(getSharedPreferences(context), LF_OUTPUT_TYPE, outputType);
    }

    public static String getOutputType(Context context, String defaultType) {
        // The caller supplies the default, which is also returned when the Context is null.
        return getString(getSharedPreferences(context), LF_OUTPUT_TYPE, defaultType);
    }

    public static void saveActionSequence(Context context, String sequence) {
        saveString(getSharedPreferences(context), LF_ACTION_SEQUENCE, sequence);
    }

    public static String getActionSequence(Context context) {
        // Returns "" when nothing is saved. LivenessBuildUtils then writes "BLINK MOUTH" the next
        // time it builds settings, so later reads see that value.
        return getString(getSharedPreferences(context), LF_ACTION_SEQUENCE, "");
    }

    public static void saveComplexity(Context context, String complexity){
        saveString(getSharedPreferences(context), LF_DETECT_COMPLEXITY, complexity);
    }

    public static String getComplexity(Context context, String defaultComplexity) {
        return getString(getSharedPreferences(context), LF_DETECT_COMPLEXITY, defaultComplexity);
    }

    /**
     * A null Context yields null, which every helper below accepts and treats as "no storage".
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null;
    }

    /**
     * commit writes synchronously; its boolean success result is dropped, so a failed write goes
     * unnoticed here.
     */
    public static void saveBoolean(android.content.SharedPreferences sharedPreferences, String key, boolean value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit()
                    .putBoolean(key, value)
                    .commit();
        }
    }

    /**
     * Also returns defValue when the key exists with a non-boolean type? No: SharedPreferences
     * throws ClassCastException in that case, so a key must always be saved with the same type.
     */
    public static boolean getBoolean(android.content.SharedPreferences sharedPreferences, String key, boolean defValue) {
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, defValue) : defValue;
    }

    public static void saveString(android.content.SharedPreferences sharedPreferences, String key, String value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit()
                    .putString(key, value)
                    .commit();
        }
    }

    public static String getString(android.content.SharedPreferences sharedPreferences, String key, String defValue) {
        return sharedPreferences != null ? sharedPreferences.getString(key, defValue) : defValue;
    }

    public static void saveInt(android.content.SharedPreferences sharedPreferences, String key, int value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit()
                    .putInt(key, value)
                    .commit();
        }
    }

    public static int getInt(android.content.SharedPreferences sharedPreferences, String key, int defValue) {
        return sharedPreferences != null ? sharedPreferences.getInt(key, defValue) : defValue;
    }
}
