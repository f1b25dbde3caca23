/*
 * BaseResponse payload for an avatar upload: DataBean holds the avatar address as one string.
 */
package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to an uploaded avatar: its new address.
 */
public class UploadAvatarResp extends BaseResponse<UploadAvatarResp.DataBean> {

    public static class DataBean {

        /**
         * Starts empty rather than null when the field is never set.
         */
        private String avatar = "";

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
