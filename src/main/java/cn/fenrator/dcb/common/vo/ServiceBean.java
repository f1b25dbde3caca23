/*
 * Mutable holder for one displayable entry: an int type code, title, image, link, button, date and
 * tip strings, a count, two flags, and a list of child ServiceBean entries. Because dataList holds
 * instances of this same class, entries can nest to any depth, and code that walks it recursively
 * must stop at empty lists. All strings and the list start empty, so getters on a fresh instance
 * never return null; type and serviceNum start at 0 and both flags at false.
 */
package cn.fenrator.dcb.common.vo;

import java.util.ArrayList;
import java.util.List;

public class ServiceBean {

    /**
     * type is a bare int code; no range or allowed set of values is checked here.
     */
    private int type;
    private String title = "";
    private String subTitle = "";
    private String typeTitle = "";
    private String imgUrl = "";
    private String imgTitle = "";
    private String imgSubTitle = "";
    private String url = "";
    private String buttonContent = "";
    private String buttonUrl = "";
    private String recomendTitle = "";
    private String date = "";
    private String tip = "";
    /**
     * serviceNum is stored exactly as given and is not kept in step with the size of dataList.
     */
    private int serviceNum;
    private boolean open;
    private boolean visible;
    /**
     * getDataList returns this live list, so adding to it changes the bean directly; setDataList
     * swaps in whatever list the caller passes, including null.
     */
    private List<ServiceBean> dataList = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public void setImgTitle(String imgTitle) {
        this.imgTitle = imgTitle;
    }

    public String getImgSubTitle() {
        return imgSubTitle;
    }

    public void setImgSubTitle(String imgSubTitle) {
        this.imgSubTitle = imgSubTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getRecomendTitle() {
        return recomendTitle;
    }

    public void setRecomendTitle(String recomendTitle) {
        this.recomendTitle = recomendTitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<ServiceBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ServiceBean> dataList) {
        this.dataList = dataList;
    }
}
