/*
 * Response model for a log-in result: data carries an AuthToken, the userLog string and a
 * ProfileResp.
 */
package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.model.AuthToken;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to every log-in and to register. userLog is the key requests are encrypted with afterwards.
 */
public class LoginResp extends BaseResponse<LoginResp.DataBean> {

    public static class DataBean {

        /**
         * token and profile have no defaults, so they are null until set, while userLog starts as
         * an empty string; a caller tests userLog for emptiness rather than null.
         */
        private AuthToken token;
        private String userLog = "";
        private ProfileResp profile;

        public AuthToken getToken() {
            return token;
        }

        public void setToken(AuthToken token) {
            this.token = token;
        }

        public String getUserLog() {
            return userLog;
        }

        public void setUserLog(String userLog) {
            this.userLog = userLog;
        }

        public ProfileResp getProfile() {
            return profile;
        }

        public void setProfile(ProfileResp profile) {
            this.profile = profile;
        }
    }
}
