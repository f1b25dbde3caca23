/*
 * Response model adding two string fields to BaseResp. Both start as empty strings, so the getters
 * return non-null until a setter stores null.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import cn.fenrator.dcb.common.model.BaseResp;

public class AccountDeleteInfo extends BaseResp {
    private String cnsNo = "";
    private String type = "";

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
