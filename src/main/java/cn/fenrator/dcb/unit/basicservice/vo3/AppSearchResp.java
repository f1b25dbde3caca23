/*
 * Holds a search reply: an int status, a message and a DataBean whose result list holds ResultBean
 * entries, each with a name, an icon string and a uri string. data starts null, and the list and
 * strings start non-null, so no matches show as an empty list once data is present.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class AppSearchResp extends BaseResp {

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

        private List<ResultBean> result = new ArrayList<>();

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public static class ResultBean {

            private String name = "";
            private String icon = "";
            /**
             * uri is a plain String, not a parsed URI, so a malformed value passes through until a
             * caller parses it. "" is the unset value.
             */
            private String uri = "";

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }
        }
    }
}
