/*
 * Plain mutable bean for one advertisement entry: a launch-page or home banner ad, or a weather
 * banner when the weather flag is set, in which case the weather fields are filled. Gson reads the
 * JSON key "adPlanId" into id and "airQuality" into weatherDesc, so those two fields do not bind
 * to keys named after themselves. The accessors only read and write fields, with no checks or
 * defaults, so every string stays null and the flag false until something sets them.
 */
package cn.fenrator.dcb.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * 广告页/首页广告条幅
 */
public class Adv {

    private String placeId;

    /**
     * Read and written by two accessor pairs, isWeatherBanner/setWeatherBanner and
     * isIsWeatherBanner/setIsWeatherBanner; both pairs touch this one field, so either pair gives
     * the same value.
     */
    private boolean isWeatherBanner;
    @SerializedName("adPlanId")
    private String id;
    //title
    private String title;
    //subTitle
    private String subTitle;
    //content
    private String contet;
    //imgUrl
    private String imageUrl;

    private String androidUrl;

    private String iOSUrl;

    //启动页需要的
    private String landmarkPic;

    //天气接口
    @SerializedName("airQuality")
    private String weatherDesc;
    private String dayOfWeek;
    private String weatherIcon;
    private String districtName;
    private String temperature;
    private String fontColor;

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public boolean isWeatherBanner() {
        return isWeatherBanner;
    }

    public void setWeatherBanner(boolean weatherBanner) {
        isWeatherBanner = weatherBanner;
    }

    /**
     * Sets nothing, so a bean built here and never filled returns null from every string getter
     * and false from both flag getters.
     */
    public Adv() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContet() {
        return contet;
    }

    public void setContet(String contet) {
        this.contet = contet;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }


    public String getiOSUrl() {
        return iOSUrl;
    }

    public void setiOSUrl(String iOSUrl) {
        this.iOSUrl = iOSUrl;
    }

    public String getLandmarkPic() {
        return landmarkPic;
    }

    public void setLandmarkPic(String landmarkPic) {
        this.landmarkPic = landmarkPic;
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
     * Second getter for the same flag as isWeatherBanner; the pairs never disagree because they
     * share one field.
     */
    public boolean isIsWeatherBanner() {
        return isWeatherBanner;
    }

    public void setIsWeatherBanner(boolean weatherBanner) {
        isWeatherBanner = weatherBanner;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
