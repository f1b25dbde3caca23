/*
 * Response model for a nested list of entries: data wraps a list of lists of TrafficBean, each
 * with a title, an icon and an Android target URL. The nested list starts empty and every string
 * field starts as an empty string, so unset values read as "" rather than null. Data itself has no
 * default and stays null until set, and a setter may replace any list with null.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class TrafficInfoResp extends BaseResp {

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

    public static class DataBean {

        /**
         * The outer list holds groups and each inner list the entries of one group; for example
         * two groups of three entries give traffic.size() 2 and traffic.get(0).size() 3.
         */
        private List<List<TrafficBean>> traffic = new ArrayList<>();

        public List<List<TrafficBean>> getTraffic() {
            return traffic;
        }

        public void setTraffic(List<List<TrafficBean>> traffic) {
            this.traffic = traffic;
        }

        public static class TrafficBean {

            private String title = "";
            private String icon = "";
            private String androidTargetUrl = "";

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getAndroidTargetUrl() {
                return androidTargetUrl;
            }

            public void setAndroidTargetUrl(String androidTargetUrl) {
                this.androidTargetUrl = androidTargetUrl;
            }
        }
    }
}
