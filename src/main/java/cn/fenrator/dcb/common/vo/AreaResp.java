/*
 * Response for an area lookup that carries a status, a message and a data object, and extends
 * BaseResp. DataBean nests AreasBean, CityBean and DistrictsBean as static classes. Only the
 * innermost class has fields, a district's name and area code, and both default to an empty
 * string.
 */
package cn.fenrator.dcb.common.vo;

import cn.fenrator.dcb.common.model.BaseResp;

public class AreaResp extends BaseResp {

    /**
     * Unlike BaseResponse, this class has no isSuccess check, so callers compare the status
     * themselves; an unset status reads as 0.
     */
    private int status;
    private String msg = "";
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * data stays null until it is set, so callers must check it before using it.
     */
    public static class DataBean {

        public static class AreasBean {

            public static class CityBean {

                public static class DistrictsBean {

                    private String name = "";
                    private String areaCode = "";

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getAreaCode() {
                        return areaCode;
                    }

                    public void setAreaCode(String areaCode) {
                        this.areaCode = areaCode;
                    }
                }
            }
        }
    }
}
