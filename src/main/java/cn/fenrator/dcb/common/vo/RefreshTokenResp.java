/*
 * Response holder extending BaseResp with an int status, a message and a nested DataBean of token
 * details. Status starts at 0 and msg empty, while data stays null until setData is called, so
 * callers must check it before reading any token field.
 */
package cn.fenrator.dcb.common.vo;

import cn.fenrator.dcb.common.model.BaseResp;

public class RefreshTokenResp extends BaseResp {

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
     * Token details: two token strings, two long values and a userLog string; the strings start
     * empty and the longs at 0.
     */
    public static class DataBean {

        private String token = "";
        private String refreshToken = "";
        /**
         * duration and created are plain longs with no unit or range enforced here, and nothing in
         * this class relates one to the other.
         */
        private long duration;
        private long created;
        private String userLog = "";

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getCreated() {
            return created;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public String getUserLog() {
            return userLog;
        }

        public void setUserLog(String userLog) {
            this.userLog = userLog;
        }
    }
}
