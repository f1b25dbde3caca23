/*
 * Carries a reviewed photo in a second shape: the top list and the failure-reason list hold plain
 * strings, and only the center list keeps key/value/flag entries in its own nested CheckInfo. The
 * extra result field is a fallback for the picture: getPhotoPic returns photoPic when it is
 * non-empty and result otherwise. All strings default to empty and all lists to empty ArrayLists,
 * and the getters return the stored lists themselves.
 */
package cn.fenrator.dcb.usercenter.model;

import cn.fenrator.thirdparty.db.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description :审核的照片
 */
public class CheckIdPhotoEx implements Serializable {
    private String photoPic = "";
    /**
     * Has no getter or setter of its own; it is read only by getPhotoPic.
     */
    private String result = "";
    private String photoPicId = "";
    private ArrayList<String> topCheckInfoList = new ArrayList<>();
    private ArrayList<String> checkFailedReasonList = new ArrayList<>();
    private ArrayList<CheckInfo> centerCheckInfoList = new ArrayList<>();

    public String getPhotoPic() {
        // The choice rests on StringUtils.isEmpty: with photoPic "" and result "r1" the method
        // returns "r1", and with photoPic "p1" it returns "p1" whatever result holds.
        if (!StringUtils.isEmpty(this.photoPic)) {
            return this.photoPic;
        }
        return this.result;
    }

    public void setPhotoPic(String photoPic) {
        this.photoPic = photoPic;
    }

    public String getPhotoPicId() {
        return photoPicId;
    }

    public void setPhotoPicId(String photoPicId) {
        this.photoPicId = photoPicId;
    }

    public ArrayList<String> getTopCheckInfoList() {
        return topCheckInfoList;
    }

    public void setTopCheckInfoList(ArrayList<String> topCheckInfoList) {
        this.topCheckInfoList = topCheckInfoList;
    }

    public ArrayList<String> getCheckFailedReasonList() {
        return checkFailedReasonList;
    }

    public void setCheckFailedReasonList(ArrayList<String> checkFailedReasonList) {
        this.checkFailedReasonList = checkFailedReasonList;
    }

    public ArrayList<CheckInfo> getCenterCheckInfoList() {
        return centerCheckInfoList;
    }

    public void setCenterCheckInfoList(ArrayList<CheckInfo> centerCheckInfoList) {
        this.centerCheckInfoList = centerCheckInfoList;
    }

    @Override
    public String toString() {
        // The label says CheckIdPhoto and result is not printed, so the text shows the stored
        // photoPic, not the value getPhotoPic would fall back to.
        return "CheckIdPhoto{" +
                "photoPic='" + photoPic + '\'' +
                ", photoPicId='" + photoPicId + '\'' +
                ", topCheckInfoList=" + topCheckInfoList +
                ", checkFailedReasonList=" + checkFailedReasonList +
                ", centerCheckInfoList=" + centerCheckInfoList +
                '}';
    }

    /**
     * A separate type from CheckIdPhoto.CheckInfo with the same fields, so an instance of one
     * cannot be placed in a list typed for the other.
     */
    public static class CheckInfo implements Serializable {
        private boolean checkSuccess;
        private String value = "";
        private String key = "";

        public boolean isCheckSuccess() {
            return checkSuccess;
        }

        public void setCheckSuccess(boolean checkSuccess) {
            this.checkSuccess = checkSuccess;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return "CheckInfo{" +
                    "checkSuccess=" + checkSuccess +
                    ", value='" + value + '\'' +
                    ", key='" + key + '\'' +
                    '}';
        }
    }

}
