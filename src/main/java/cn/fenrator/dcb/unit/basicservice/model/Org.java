/*
 * Serializable bean describing one org. It holds a number, name and code, city and area codes, a
 * support phone, a tip, an input hint, an input type and a list of input lengths. Strings start
 * empty and the length list starts as an empty ArrayList.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable lets an Org travel as a Bundle or Intent extra. The default field values are String
 * and ArrayList of Integer, which are both serializable.
 */
public class Org implements Serializable {

    private String orgNo = "";
    private String orgName = "";
    private String orgCode = "";
    private String cityCode = "";
    private String areaCode = "";
    private String supportTel = "";
    private String tip = "";
    /**
     * The hint and input type are plain strings that this class does not interpret.
     */
    private String inputHint = "";
    private String inputType = "";
    /**
     * Empty by default. Nothing here checks that it is non-empty or sorted.
     */
    private List<Integer> inputLengths = new ArrayList<>();

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getSupportTel() {
        return supportTel;
    }

    public void setSupportTel(String supportTel) {
        this.supportTel = supportTel;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getInputHint() {
        return inputHint;
    }

    public void setInputHint(String inputHint) {
        this.inputHint = inputHint;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public List<Integer> getInputLengths() {
        return inputLengths;
    }

    public void setInputLengths(List<Integer> inputLengths) {
        this.inputLengths = inputLengths;
    }
}
