package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to an uploaded ID photo: where it is kept.
 */
public class UpdataPersonPicResp extends BaseResponse<UpdataPersonPicResp.DataBean> {

    public static class DataBean {

        private String url = "";

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
