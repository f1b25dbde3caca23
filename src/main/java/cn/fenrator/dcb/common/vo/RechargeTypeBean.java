/*
 * Describes one recharge option: a code and a type name, an icon given as an int resource id, a
 * method name, a card name, two descriptions, a discount count stored as text, and a list of Info
 * entries that each have an icon string and a title. All strings start empty and the list starts
 * as an empty ArrayList.
 */
package cn.fenrator.dcb.common.vo;

import java.util.ArrayList;
import java.util.List;

public class RechargeTypeBean {

    private String code = "";
    private String typeName = "";
    /**
     * An int that defaults to 0 when unset, unlike the text icons in Info.
     */
    private int iconResourceId;
    private String methodName = "";
    private String cardName = "";
    private String desc = "";
    /**
     * Kept as a string, so any numeric use needs parsing; it is empty by default.
     */
    private String discountCount = "";
    private String unioDesc = "";
    /**
     * Non-null unless replaced through setInfos with null, so it can be iterated without a check.
     */
    private List<Info> infos = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDiscountCount() {
        return discountCount;
    }

    public void setDiscountCount(String discountCount) {
        this.discountCount = discountCount;
    }

    public String getUnioDesc() {
        return unioDesc;
    }

    public void setUnioDesc(String unioDesc) {
        this.unioDesc = unioDesc;
    }

    public List<Info> getInfos() {
        return infos;
    }

    public void setInfos(List<Info> infos) {
        this.infos = infos;
    }

    /**
     * Static nested type whose icon is text, not a resource id like iconResourceId.
     */
    public static class Info {

        private String icon = "";
        private String title = "";

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
