/*
 * Stores app settings in the private "app_config" SharedPreferences file. Every key, and every
 * string value, goes through Salfs.encode before it is written. init must run before getInstance
 * returns anything but null, and each call to init replaces the instance. The preferences object
 * and one editor are created on first use and then reused. The flag methods at the bottom are
 * boolean settings stored under fixed keys.
 */
package cn.fenrator.thirdparty;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SPUtils instance = null;
    private Context mContext;

    public static SPUtils init(Context context) {
        instance = new SPUtils(context);
        return instance;
    }

    private SPUtils(Context context){
        this.mContext = context;
    }

    public static SPUtils getInstance(){
         return instance;
    }


    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = edit();
        // Int and boolean keys keep the newlines from Base64 encoding, unlike string keys, so
        // reads must encode the key the same way, as getInt does.
        editor.putInt(Salfs.encode(key), value);
        editor.apply();
    }

    public Integer getInt(String key) {
        SharedPreferences site = getSharedPreferences();
        // A missing key gives 0; the boxed result is never null.
        return site.getInt(Salfs.encode(key), 0);
    }

    /**
     * 保存信息到配置文件
     * 特殊字符混淆加密处理 key和value 保证存取内容一致
     * @param key
     * @param value
     */
    public void saveString(String key, String value) {
        String value1;
        SharedPreferences.Editor editor = edit();
        // Stripping newlines gives each key one single-line stored name; getString and clearKey
        // strip in the same way, so all three find the same entry.
        String mi = Salfs.encode(key).replace("\n","");
        // The value keeps its newlines, and Salfs.decode accepts them when it reads the value
        // back.
        value1 =  Salfs.encode(value);
        editor.putString(mi, value1);
        editor.apply();
    }

    /**
     * 从配置文件中取出 key 对应得内容
     * 和加密对应解密返回内容
     * @param key
     * @return
     */
    public String getString(String key) {
        SharedPreferences site = getSharedPreferences();
         String mi = Salfs.encode(key).replace("\n","");
        // A missing key gives an empty string, which decodes to an empty string rather than null.
        String mw = site.getString(mi, "");
        return Salfs.decode(mw);
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean(Salfs.encode(key), value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        SharedPreferences site = getSharedPreferences();
        return site.getBoolean(Salfs.encode(key), false);
    }

    public void clearKey(String key) {
        SharedPreferences site = getSharedPreferences();
        // clearKey uses a fresh editor here instead of the cached one from edit().
        SharedPreferences.Editor edit = site.edit();
        edit.remove(Salfs.encode(key).replace("\n",""));
        edit.apply();
    }

    SharedPreferences.Editor editor;
    /**
     * A single editor is reused by every save method, and each apply writes whatever changes it
     * currently holds.
     */
    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = getSharedPreferences().edit();
        }
        return editor;
    }

    SharedPreferences sharedPreferences;
    private SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            // MODE_PRIVATE limits the file to this app.
            sharedPreferences = mContext.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }


    /* ##############又一些特殊操作放在这里##############*/

    // 有新的美好语音
    public void setupPeopleVoiceTip() {
        saveBoolean("people_voice_msg_tip", true);
    }

    // 显示过了
    public void clearPeopleVoiceMsgTip() {
        saveBoolean("people_voice_msg_tip", false);
    }

    // 是否有新的美好语音
    public boolean peopleVoiceHasNewTip() {
        return getBoolean("people_voice_msg_tip");
    }

    // 有新的点赞
    public void setupZanTip() {
        saveBoolean("zan_msg_tip", true);
    }

    // 显示过了
    public void clearZanMsgTip() {
        saveBoolean("zan_msg_tip", false);
    }

    // 是否有新的点赞消息
    public boolean zanHasNewTip() {
        return getBoolean("zan_msg_tip");
    }

    // 有新的评论
    public void setupCommentTip() {
        saveBoolean("comment_msg_tip", true);
    }

    // 显示过了
    public void clearCommentMsgTip() {
        saveBoolean("comment_msg_tip", false);
    }

    // 是否有新的评论消息
    public boolean commentHasNewTip() {
        return getBoolean("comment_msg_tip");
    }

    /**
     * Returns true once dontShowPeopleVoiceGuide has run; on a fresh install getBoolean defaults
     * to false, so this reports not shown.
     */
    public boolean hasShownPeopleVoiceGuide() {
        return getBoolean("showPeopleVoiceGuide");
    }

    public void dontShowPeopleVoiceGuide() {
        saveBoolean("showPeopleVoiceGuide", true);
    }


    /**
     * Goes through getInstance, so it writes to whichever instance init created last.
     */
    public void saveDefaultDynamicData(String data) {
        getInstance().saveString("dynamic_data", data);
    }

    public String getDefaultDynamicData() {
        return getInstance().getString("dynamic_data");
    }

}
