/*
 * Holds a reviewed photo's picture reference and id plus three lists of check entries, each a key,
 * a value and a success flag in the nested CheckInfo. Every string starts as an empty string and
 * every list starts empty, so a new instance returns no null until a setter is passed one. The
 * getters hand out the live lists, so a caller that adds to a returned list changes this object.
 * toString prints every field and relies on CheckInfo's own toString for the list contents.
 */
package cn.fenrator.dcb.usercenter.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description :审核的照片
 */
public class CheckIdPhoto implements Serializable {
    private String photoPic="";
    private String photoPicId="";
    /**
     * The three lists share one element type but are kept apart, so a consumer reads each group
     * from its own getter rather than by filtering.
     */
    private ArrayList<CheckInfo> topCheckInfoList = new ArrayList<>();
    private ArrayList<CheckInfo> checkFailedReasonList = new ArrayList<>();
    private ArrayList<CheckInfo> centerCheckInfoList = new ArrayList<>();

    public String getPhotoPic() {
        return photoPic;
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

    public ArrayList<CheckInfo> getTopCheckInfoList() {
        return topCheckInfoList;
    }

    /**
     * The setters keep the passed list itself rather than a copy, and accept null, which replaces
     * the empty default.
     */
    public void setTopCheckInfoList(ArrayList<CheckInfo> topCheckInfoList) {
        this.topCheckInfoList = topCheckInfoList;
    }

    public ArrayList<CheckInfo> getCheckFailedReasonList() {
        return checkFailedReasonList;
    }

    public void setCheckFailedReasonList(ArrayList<CheckInfo> checkFailedReasonList) {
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
        // Example output for a new instance: CheckIdPhoto{photoPic='', photoPicId='',
        // topCheckInfoList=[], checkFailedReasonList=[], centerCheckInfoList=[]}.
        return "CheckIdPhoto{" +
                "photoPic='" + photoPic + '\'' +
                ", photoPicId='" + photoPicId + '\'' +
                ", topCheckInfoList=" + topCheckInfoList +
                ", checkFailedReasonList=" + checkFailedReasonList +
                ", centerCheckInfoList=" + centerCheckInfoList +
                '}';
    }

    /**
     * One check line: checkSuccess starts false, and key and value start as empty strings until
     * set.
     */
    public static class CheckInfo implements Serializable{
        private  boolean checkSuccess;
        private String value="";
        private String key="";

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
