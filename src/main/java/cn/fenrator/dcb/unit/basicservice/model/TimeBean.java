/*
 * Picker entry for choosing a send time. getPickerViewText supplies sendDay as the text a
 * pickerview wheel shows for the entry. The four constructors fill the first one to four of
 * sendDay, sendData, sendHour and sendMinute in that order, and any field not passed stays an
 * empty string. timeTemp is set only through its setter.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import com.bigkoo.pickerview.model.IPickerViewData;

public class TimeBean implements IPickerViewData {
    /**
     * Package-private, so same-package code can change fields without the setters.
     */
    String sendDay = "";
    String sendData = "";
    String sendHour = "";
    String sendMinute = "";
    String timeTemp = "";

    @Override
    public String getPickerViewText() {
        return sendDay;
    }

    public TimeBean(String sendDay) {
        this.sendDay = sendDay;
    }

    public TimeBean(String sendDay, String sendData) {
        this.sendDay = sendDay;
        this.sendData = sendData;
    }

    /**
     * For example, new TimeBean(d, x, h) leaves sendMinute and timeTemp as empty strings.
     */
    public TimeBean(String sendDay, String sendData, String sendHour) {
        this.sendDay = sendDay;
        this.sendData = sendData;
        this.sendHour = sendHour;
    }

    public TimeBean(String sendDay, String sendData, String sendHour, String sendMinute) {
        this.sendDay = sendDay;
        this.sendData = sendData;
        this.sendHour = sendHour;
        this.sendMinute = sendMinute;
    }


    public String getSendDay() {
        return sendDay;
    }

    public void setSendDay(String sendDay) {
        this.sendDay = sendDay;
    }

    public String getSendData() {
        return sendData;
    }

    public void setSendData(String sendData) {
        this.sendData = sendData;
    }

    public String getSendHour() {
        return sendHour;
    }

    public void setSendHour(String sendHour) {
        this.sendHour = sendHour;
    }

    public String getSendMinute() {
        return sendMinute;
    }

    public void setSendMinute(String sendMinute) {
        this.sendMinute = sendMinute;
    }

    public String getTimeTemp() {
        return timeTemp;
    }

    public void setTimeTemp(String timeTemp) {
        this.timeTemp = timeTemp;
    }
}
