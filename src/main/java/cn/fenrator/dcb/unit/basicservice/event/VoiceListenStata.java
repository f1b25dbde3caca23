/*
 * Wraps a single voiceListenStata string, readable both as a public field and through its getter
 * and setter.
 */
package cn.fenrator.dcb.unit.basicservice.event;

public class VoiceListenStata {
    /**
     * The "" default is replaced by the argument of the only constructor.
     */
    public String voiceListenStata = "";

    public VoiceListenStata(String voiceListenStata) {
        this.voiceListenStata = voiceListenStata;
    }

    public String getVoiceListenStata() {
        return voiceListenStata;
    }

    public void setVoiceListenStata(String voiceListenStata) {
        this.voiceListenStata = voiceListenStata;
    }
}
