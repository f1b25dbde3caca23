// Stand-in for the iflytek speech SDK's parameter names; the stand-in recogniser keeps but does not use them.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String DOMAIN = "domain";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String VOLUME = "volume";
    public static final String VAD_ENABLE = "vad_enable";
}
