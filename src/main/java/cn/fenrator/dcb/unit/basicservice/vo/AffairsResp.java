/*
 * Describes one screen's content as a tree of plain beans. At the top are picture and tip strings.
 * Below them sit three service sections, each pairing a "more" link with a list of service
 * entries, plus one highlighted entry, a list of feature entries, greeting strings and banner
 * entries. The @SerializedName annotations tell Gson which JSON key fills a field whose name
 * differs from the key. Every field outside BannerListBean starts non-null (an empty string, a new
 * bean or an empty list), so a Gson read that omits a key leaves the default in place. Getters
 * return the stored objects and setters store the given reference, so nothing is copied.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AffairsResp {
    /**
     * Gson reads and writes this field under the JSON key backgroundPic. Renaming the Java field
     * leaves the key unchanged; editing the annotation changes which key fills it.
     */
    @SerializedName("backgroundPic")
    private String backgroundTarget = "";
    private String refreshPic = "";
    /**
     * Starts as an empty section so getRecommandService() is non-null on a fresh instance; only a
     * setter call with null replaces it with null.
     */
    private RecommandServiceBean recommandService = new RecommandServiceBean();
    /**
     * A single entry of the same type that featureServices holds as a list.
     */
    private SpecialServiceBean specialService = new SpecialServiceBean();
    /**
     * Reuses SpecialServiceBean, so adding a field to that class changes both these list items and
     * specialService.
     */
    private List<SpecialServiceBean> featureServices = new ArrayList<>();
    private AffairsServiceBean affairsService = new AffairsServiceBean();
    private TopicServiceBean topicService = new TopicServiceBean();
    /**
     * Empty by default, so iterating it on a fresh instance simply does nothing.
     */
    private List<String> greetingList = new ArrayList<>();
    /**
     * Unlike the other entry types here, BannerListBean has no field defaults, so its String
     * getters can return null when Gson finds no matching key.
     */
    private List<BannerListBean> bannerList = new ArrayList<>();
    private String refreshTip = "";
    private String affairsBottomPic = "";

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * object; the other getters here behave the same way.
     */
    public List<SpecialServiceBean> getFeatureServices() {
        return featureServices;
    }

    /**
     * Stores the reference as given; a null argument makes the getter return null afterwards,
     * replacing the empty default.
     */
    public void setFeatureServices(List<SpecialServiceBean> featureServices) {
        this.featureServices = featureServices;
    }

    public String getAffairsBottomPic() {
        return affairsBottomPic;
    }

    public void setAffairsBottomPic(String affairsBottomPic) {
        this.affairsBottomPic = affairsBottomPic;
    }

    public String getRefreshPic() {
        return refreshPic;
    }

    public void setRefreshPic(String refreshPic) {
        this.refreshPic = refreshPic;
    }

    /**
     * Returns the value Gson fills from the JSON key backgroundPic, not from a key named
     * backgroundTarget.
     */
    public String getBackgroundTarget() {
        return backgroundTarget;
    }

    public String getRefreshTip() {
        return refreshTip;
    }

    public void setRefreshTip(String refreshTip) {
        this.refreshTip = refreshTip;
    }

    public void setBackgroundTarget(String backgroundTarget) {
        this.backgroundTarget = backgroundTarget;
    }

    public RecommandServiceBean getRecommandService() {
        return recommandService;
    }

    public void setRecommandService(RecommandServiceBean recommandService) {
        this.recommandService = recommandService;
    }

    public SpecialServiceBean getSpecialService() {
        return specialService;
    }

    public void setSpecialService(SpecialServiceBean specialService) {
        this.specialService = specialService;
    }

    public AffairsServiceBean getAffairsService() {
        return affairsService;
    }

    public void setAffairsService(AffairsServiceBean affairsService) {
        this.affairsService = affairsService;
    }

    public TopicServiceBean getTopicService() {
        return topicService;
    }

    public void setTopicService(TopicServiceBean topicService) {
        this.topicService = topicService;
    }

    public List<String> getGreetingList() {
        return greetingList;
    }

    public void setGreetingList(List<String> greetingList) {
        this.greetingList = greetingList;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * One section made of a link for more services and the entries shown. AffairsServiceBean and
     * TopicServiceBean have the same two fields but are separate types, so a change to one does
     * not reach the others.
     */
    public static class RecommandServiceBean {
        private String moreSerivceTargetUrl = "";
        private List<ServiceListBean> serviceList = new ArrayList<>();

        public String getMoreSerivceTargetUrl() {
            return moreSerivceTargetUrl;
        }

        public void setMoreSerivceTargetUrl(String moreSerivceTargetUrl) {
            this.moreSerivceTargetUrl = moreSerivceTargetUrl;
        }

        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        public void setServiceList(List<ServiceListBean> serviceList) {
            this.serviceList = serviceList;
        }

    }

    /**
     * An entry with icon, name, description and target URL, all empty by default. It is used both
     * as the single specialService and as each item of featureServices.
     */
    public static class SpecialServiceBean {
        private String icon = "";
        private String name = "";
        private String desc = "";
        private String targetUrl = "";

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }
    }

    /**
     * Same two fields as RecommandServiceBean, filled independently; its entries are
     * ServiceListBean like the other sections.
     */
    public static class AffairsServiceBean {
        private String moreSerivceTargetUrl = "";
        private List<ServiceListBean> serviceList = new ArrayList<>();

        public String getMoreSerivceTargetUrl() {
            return moreSerivceTargetUrl;
        }

        public void setMoreSerivceTargetUrl(String moreSerivceTargetUrl) {
            this.moreSerivceTargetUrl = moreSerivceTargetUrl;
        }

        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        public void setServiceList(List<ServiceListBean> serviceList) {
            this.serviceList = serviceList;
        }

    }

    /**
     * Third section type with the same shape; its moreSerivceTargetUrl key is matched by exact
     * field name like the others.
     */
    public static class TopicServiceBean {
        private String moreSerivceTargetUrl = "";
        private List<ServiceListBean> serviceList = new ArrayList<>();

        public String getMoreSerivceTargetUrl() {
            return moreSerivceTargetUrl;
        }

        public void setMoreSerivceTargetUrl(String moreSerivceTargetUrl) {
            this.moreSerivceTargetUrl = moreSerivceTargetUrl;
        }

        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        public void setServiceList(List<ServiceListBean> serviceList) {
            this.serviceList = serviceList;
        }

    }

    /**
     * Banner entry whose fields all start null (false for the flag), so a JSON object missing a
     * key leaves the corresponding getter returning null.
     */
    public static class BannerListBean {
        private String landmarkPic;
        private String image;
        /**
         * Gson fills weatherDesc from the JSON key airQuality; when tracing the data, look for
         * airQuality in the JSON, not weatherDesc.
         */
        @SerializedName("airQuality")
        private String weatherDesc;
        private String dayOfWeek;//星期 周一
        private String weatherIcon;//天气图标
        private String districtName;//地区名称
        /**
         * Gson matches this field by its own name, so the JSON key is isWeatherBanner, whatever
         * the getter and setter are called.
         */
        private boolean isWeatherBanner;//是否天气云卷
        private String temperature;//温度 ℃
        private String targetUrl;
        private String fontColor;

        public String getLandmarkPic() {
            return landmarkPic;
        }

        public void setLandmarkPic(String landmarkPic) {
            this.landmarkPic = landmarkPic;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getWeatherDesc() {
            return weatherDesc;
        }

        public void setWeatherDesc(String weatherDesc) {
            this.weatherDesc = weatherDesc;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(String dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public String getWeatherIcon() {
            return weatherIcon;
        }

        public void setWeatherIcon(String weatherIcon) {
            this.weatherIcon = weatherIcon;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        /**
         * Returns the primitive flag, which is false unless set or read as true.
         */
        public boolean isIsWeatherBanner() {
            return isWeatherBanner;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this prefix.
         */
        public void setIsWeatherBanner(boolean weatherBanner) {
            isWeatherBanner = weatherBanner;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }
    }

    /**
     * Service entry used by all three section types. It has the same four string fields as
     * SpecialServiceBean but is a separate class, so Gson fills each independently.
     */
    public static class ServiceListBean {
        private String name = "";
        private String desc = "";
        private String icon = "";
        private String targetUrl = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * Empty string by default; it is null only if a setter stores null.
         */
        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }
    }
}
