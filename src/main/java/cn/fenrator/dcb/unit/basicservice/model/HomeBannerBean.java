/*
 * Mutable holder for one home banner's display strings, such as image, city, temperature, target
 * link and font color, plus a flag marking it as a weather banner. Values are kept exactly as set,
 * with no parsing or checking, so any format rules for the color, temperature or link belong to
 * whoever fills or reads the bean. Setters accept null and store it, replacing the empty defaults.
 */
package cn.fenrator.dcb.unit.basicservice.model;

public final class HomeBannerBean {
    private String image;
    private String englishName;
    private String weatherDesc;
    private String dayOfWeek;
    private String weatherIcon;
    private String cityName;
    private String temperature;
    private String recommend;
    private String targetUrl;
    private String fontColor;
    /**
     * A primitive boolean that the constructor leaves alone, so every new bean starts with the
     * flag false.
     */
    private boolean isWeatherBanner;

    /**
     * Every string field starts as an empty string, so getters return non-null until a setter is
     * given null.
     */
    public HomeBannerBean() {
        image = "";
        englishName = "";
        weatherDesc = "";
        dayOfWeek = "";
        weatherIcon = "";
        cityName = "";
        temperature = "";
        recommend = "";
        targetUrl = "";
        fontColor = "";
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Under JavaBeans naming, isIsWeatherBanner and setIsWeatherBanner form one boolean property
     * called isWeatherBanner, which matches the field name.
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

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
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
