/*
 * Static, mutable settings read by PKSdkClient: server URLs, preference keys for the cached
 * session key, its day stamp and phone flag, and the fixed AES key.
 */
package com.elvinex.pksdk.internal;

/**
 * SDK配置
 **/
public class SdkConfig {

    public static String sdkUrl = "http://sdk.example/sdkControls";
    public static String testSdkUrl = "http://203.0.113.10/testsdkControl";

    public static String baseUrl = "";

    public static String spKeyInitKey = "PKInitKey";
    public static String spKeyInitKeyTime = "PKInitKeyTime";
    public static String spKeyCheckPhone = "PKCheckPhone";
    public static String aesKey = "";

}
