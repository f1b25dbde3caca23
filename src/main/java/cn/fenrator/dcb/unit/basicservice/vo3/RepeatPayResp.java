/*
 * Models a response whose DataBean holds four Strings, repeatDesc, leftDesc, rightDesc and
 * recentlyOrderNo, each defaulting to "".
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

public class RepeatPayResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * data starts null, so a caller must check it before reading any of the four fields.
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

        /**
         * The three desc fields are independent texts, and nothing here builds one from another or
         * checks that recentlyOrderNo is set. An empty recentlyOrderNo just means none was filled
         * in.
         */
        private String repeatDesc = "";
        private String leftDesc = "";
        private String rightDesc = "";
        private String recentlyOrderNo = "";

        public String getRepeatDesc() {
            return repeatDesc;
        }

        public void setRepeatDesc(String repeatDesc) {
            this.repeatDesc = repeatDesc;
        }

        public String getLeftDesc() {
            return leftDesc;
        }

        public void setLeftDesc(String leftDesc) {
            this.leftDesc = leftDesc;
        }

        public String getRightDesc() {
            return rightDesc;
        }

        public void setRightDesc(String rightDesc) {
            this.rightDesc = rightDesc;
        }

        public String getRecentlyOrderNo() {
            return recentlyOrderNo;
        }

        public void setRecentlyOrderNo(String recentlyOrderNo) {
            this.recentlyOrderNo = recentlyOrderNo;
        }
    }
}
