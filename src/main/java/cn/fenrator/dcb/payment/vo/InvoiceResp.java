/*
 * Describes an invoice response's data: a result holding a button title and an Android target URL,
 * both starting empty.
 */
package cn.fenrator.dcb.payment.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

public class InvoiceResp extends BaseResponse<InvoiceResp.DataBean> {

    public static class DataBean {
        /**
         * Has no default, so getResult returns null until setResult is called; check it before
         * reading the button fields.
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {
            private String buttonTitle = "";
            /**
             * Kept as a plain string; this class does no parsing of it.
             */
            private String androidTargetUrl = "";

            public String getButtonTitle() {
                return buttonTitle;
            }

            public void setButtonTitle(String buttonTitle) {
                this.buttonTitle = buttonTitle;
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
