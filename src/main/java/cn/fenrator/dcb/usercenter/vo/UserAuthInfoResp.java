/*
 * BaseResponse payload for real-name data: DataBean wraps one AuthInfoBean holding the name and
 * the card number as plain strings.
 */
package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * The user's real-name details.
 */
public class UserAuthInfoResp extends BaseResponse<UserAuthInfoResp.DataBean> {

    public static class DataBean {

        /**
         * Null until set, unlike the inner strings, which start empty.
         */
        private AuthInfoBean authInfo;

        public AuthInfoBean getAuthInfo() {
            return authInfo;
        }

        public void setAuthInfo(AuthInfoBean authInfo) {
            this.authInfo = authInfo;
        }

        public static class AuthInfoBean {

            private String authName = "";
            /**
             * Kept as a String, so leading zeros in the number survive.
             */
            private String authCardNo = "";

            public String getAuthName() {
                return authName;
            }

            public void setAuthName(String authName) {
                this.authName = authName;
            }

            public String getAuthCardNo() {
                return authCardNo;
            }

            public void setAuthCardNo(String authCardNo) {
                this.authCardNo = authCardNo;
            }
        }
    }
}
