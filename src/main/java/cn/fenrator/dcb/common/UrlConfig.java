/*
 * Holds the app's base URLs as static fields and chooses between them with isProduction. It also
 * looks up a key in a JSON map stored in preferences.
 */
package cn.fenrator.dcb.common;

import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class UrlConfig {

    public static String devBaseUrl = "http://203.0.113.10:8081/";

    public static String apiBaseUrl = "https://api.cityapp.example/";
    public static String h5BaseUrl = "https://h5.cityapp.example/";
    /** The host GovServiceApi.fetchNotice asks for the notice list. */
    public static String noticeBaseUrl = "https://api.example/";

    public static String getIdCardUrl(String key){
        try{
            // Any failure to read or parse the stored JSON returns an empty string; a key absent
            // from the map returns null.
            Map<String,String> idcardUrlMaps = JSON.parseObject($SP.$("WEEX_IDCARD_URLS").getValue(),HashMap.class);
            return idcardUrlMaps.get(key);
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Defaults to false until set, so the getters below take their non-production branch.
     */
    public static boolean isProduction;

    /**
     * Returns devBaseUrl whatever isProduction holds.
     */
    public static String getBaseUrl() {
        return devBaseUrl;
    }

    public static String getApiBaseUrl(){
        return isProduction ? apiBaseUrl : "https://api.cityapp.example/";
    }

    private static String privateH5Url = "https://h5.cityapp.example/";

    public static String getH5Url() {
        return isProduction ? privateH5Url : h5BaseUrl;
    }

}
