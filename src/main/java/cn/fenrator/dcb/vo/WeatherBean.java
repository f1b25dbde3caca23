/*
 * Carries the weather and banner data, whose Gson annotations map the JSON key weatherIcon to
 * image and url to targetUrl. Every String field starts as an empty string, so a value that was
 * never set reads as "" rather than null. The class has a no-argument constructor, so Gson runs
 * these initializers and keeps them for keys the JSON omits. The remaining fields match JSON keys
 * by their own names, including isWeatherBanner.
 */
package cn.fenrator.dcb.vo;

import com.google.gson.annotations.SerializedName;

/**
 * 天气接口
 */
public class WeatherBean {
    /**
     * 时间
     */
    private String date = "";
    /**
     * 温度
     */
    private String temperature = "";
    /**
     * 地标图片
     */
    private String landmarkPic = "";
    /**
     * 天气图标
     */
    @SerializedName(value = "weatherIcon")
    private String image = "";
    /**
     * 空气质量
     */
    private String airQuality = "";
    /**
     * 周几
     */
    private String dayOfWeek = "";
    /**
     * 区域
     */
    private String districtName = "";
    /**
     * 是否是天气页 true false
     */
    private boolean isWeatherBanner;

    /**
     * The JSON key "url" fills this field, which the getTargetUrl and setTargetUrl accessors
     * expose.
     */
    @SerializedName(value = "url")
    private String targetUrl = "";

    private String fontColor = "";

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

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

    public String getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * The getter and setter drop the "is" prefix of the field, but JSON still uses the field name
     * isWeatherBanner.
     */
    public boolean isWeatherBanner() {
        return isWeatherBanner;
    }

    public void setWeatherBanner(boolean isWeatherBanner) {
        this.isWeatherBanner = isWeatherBanner;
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
