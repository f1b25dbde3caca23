/*
 * Describes a pay-config response's data: an org pay argument that lists the pay methods, each
 * held as a single method string.
 */
package cn.fenrator.dcb.payment.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PayConfigResp extends BaseResponse<PayConfigResp.DataBean> {

    public static class DataBean {
        /**
         * Has no default, so getOrgPayArgument returns null until set, unlike the list inside it.
         */
        private OrgPayArgumentBean orgPayArgument;

        public OrgPayArgumentBean getOrgPayArgument() {
            return orgPayArgument;
        }

        public void setOrgPayArgument(OrgPayArgumentBean orgPayArgument) {
            this.orgPayArgument = orgPayArgument;
        }

        public static class OrgPayArgumentBean {
            /**
             * Starts empty, so iterating getPayMethods works on a fresh object.
             */
            private List<PayMethodsBean> payMethods = new ArrayList<>();

            public List<PayMethodsBean> getPayMethods() {
                return payMethods;
            }

            public void setPayMethods(List<PayMethodsBean> payMethods) {
                this.payMethods = payMethods;
            }

            public static class PayMethodsBean {
                /**
                 * Starts empty; a method left unset reads as an empty string.
                 */
                private String payMethod = "";

                public String getPayMethod() {
                    return payMethod;
                }

                public void setPayMethod(String payMethod) {
                    this.payMethod = payMethod;
                }
            }
        }
    }
}
