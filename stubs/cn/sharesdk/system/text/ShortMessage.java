// Stand-in for ShareSDK's ShortMessage platform: its name, by which ShareSDK.getPlatform finds it.
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
