/*
 * Models a response with an int status, a message and a nested DataBean whose inner types step
 * down from province to city to district. Only the city and district levels carry data. Each of
 * those holds a single name that starts as an empty string rather than null.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

public class CityListResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * data has no default, so getData returns null until setData is called; status starts at 0 and
     * msg at "".
     */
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

    public static class DataBean {

        public static class ProvListBean {

            public static class CityListBean {

                private String name = "";

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public static class DistrictsBean {

                    private String name = "";

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }
            }
        }
    }
}
