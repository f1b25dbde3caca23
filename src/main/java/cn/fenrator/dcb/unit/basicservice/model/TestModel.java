/*
 * Serializable holder for two string fields, both starting as empty strings.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import java.io.Serializable;

public class TestModel implements Serializable {
    /**
     * Package-private fields can be read or written by same-package code without the accessors. No
     * serialVersionUID is declared, so Java derives one from the class's shape.
     */
    String  refuelCardNo = "";
    String refuelCardUser = "";

    public String getRefuelCardUser() {
        return refuelCardUser;
    }

    public void setRefuelCardUser(String refuelCardUser) {
        this.refuelCardUser = refuelCardUser;
    }

    public String getRefuelCardNo() {
        return refuelCardNo;
    }

    public void setRefuelCardNo(String refuelCardNo) {
        this.refuelCardNo = refuelCardNo;
    }
}
