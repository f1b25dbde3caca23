/*
 * Holds the values for changing a reminder setting: cnsNo and type strings that start empty, a
 * toggle flag that starts false and a reminderDay count that starts at 0. The setters store values
 * without checks, so a negative day is kept as given.
 */
package cn.fenrator.dcb.usercenter.model;

/**
 * Description :修改提醒设置信息
 */
public class SettingDeminderInfo {
    private String cnsNo="";
    private String type="";
    private boolean toggle;
    private int reminderDay;

    public String getCnsNo() {
        return cnsNo;
    }

    public void setCnsNo(String cnsNo) {
        this.cnsNo = cnsNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isToggle() {
        return toggle;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public int getReminderDay() {
        return reminderDay;
    }

    public void setReminderDay(int reminderDay) {
        this.reminderDay = reminderDay;
    }
}
