/*
 * Holds a cnsNo and a type string for a reminder query; both start empty and are stored as given.
 */
package cn.fenrator.dcb.usercenter.model;

/**
 * Description :查询提醒信息
 */
public class QueryReminderInfo {
  private String cnsNo="";
  private String type="";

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
}
