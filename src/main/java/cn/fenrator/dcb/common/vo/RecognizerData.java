/*
 * Holds a three-level nested structure: a list of WsBean entries, each with a list of CwBean
 * entries, each holding one string w. Every list and string starts empty rather than null, so a
 * fresh instance can be walked without null checks.
 */
package cn.fenrator.dcb.common.vo;

import java.util.ArrayList;
import java.util.List;

public class RecognizerData {

    private List<WsBean> ws = new ArrayList<>();

    public List<WsBean> getWs() {
        return ws;
    }

    public void setWs(List<WsBean> ws) {
        this.ws = ws;
    }

    public static class WsBean {

        private List<CwBean> cw = new ArrayList<>();

        public List<CwBean> getCw() {
            return cw;
        }

        public void setCw(List<CwBean> cw) {
            this.cw = cw;
        }

        public static class CwBean {

            private String w = "";

            public String getW() {
                return w;
            }

            public void setW(String w) {
                this.w = w;
            }
        }
    }
}
