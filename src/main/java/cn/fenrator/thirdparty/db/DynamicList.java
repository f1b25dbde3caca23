/*
 * An ORMLite entity for the dy_list_content table, holding one row per message keyed by messageId.
 * It is Serializable, which DBManager requires of the types it manages. The id column is an
 * ordinary int field, not the key, and it defaults to 0.
 */
package cn.fenrator.thirdparty.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "dy_list_content")
public class DynamicList implements Serializable {

    @DatabaseField(columnName = "id")
    int id;
    /**
     * Because messageId is the id, createOrUpdate replaces any existing row that has the same
     * messageId.
     */
    @DatabaseField(id = true, columnName = "messageId")
    private String messageId = "";
    @DatabaseField(columnName = "messageType")
    private String messageType = "";
    /**
     * A boxed Long, so it stays null until it is set, unlike the String fields, which default to
     * "".
     */
    @DatabaseField(columnName = "sendTime")
    private Long sendTime;
    /**
     * Stored as a plain text column; any structure inside it is left to the callers.
     */
    @DatabaseField(columnName = "messageList")
    private String messageList = "";
    @DatabaseField(columnName = "homePage")
    private String homePage = "";
    @DatabaseField(columnName = "phoneNum")
    private String phoneNum = "";

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMessageList() {
        return messageList;
    }

    public void setMessageList(String messageList) {
        this.messageList = messageList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
