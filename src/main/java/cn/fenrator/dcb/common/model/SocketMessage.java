/*
 * Holds the text of one socket message, which starts as an empty string rather than null.
 */
package cn.fenrator.dcb.common.model;

public class SocketMessage {

    private String msgContent = "";

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
