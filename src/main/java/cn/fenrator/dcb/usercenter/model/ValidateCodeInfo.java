/*
 * Adds a validateCodeType and a phone string, both starting empty, to what BaseResp provides, with
 * plain getters and setters.
 */
package cn.fenrator.dcb.usercenter.model;

import cn.fenrator.dcb.common.model.BaseResp;

public class ValidateCodeInfo extends BaseResp
{
    private String validateCodeType="";
    private String phone="";

    public String getValidateCodeType() {
        return validateCodeType;
    }

    public void setValidateCodeType(String validateCodeType) {
        this.validateCodeType = validateCodeType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
