package cn.fenrator.dcb.usercenter.model;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to an uploaded ID-card side: 1 the emblem side, 2 the portrait side.
 */
public class UploadIdCardResp extends BaseResponse<UploadIdCardResp.DataBean> {

    public static class DataBean {

        private int side;

        public int getSide() {
            return side;
        }

        public void setSide(int side) {
            this.side = side;
        }
    }
}
