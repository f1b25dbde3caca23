/*
 * A plain mutable holder for one location result. Every field is stored as text and starts as an
 * empty string rather than null. Only some fields have accessors. Latitude, longitude, country,
 * city code, city, district, street, address and both extra-info fields can be read and set, and
 * countryCode can only be read. Time, type, radius, indoor state, direction, descriptions, POI and
 * operator keep their empty default through this class's own methods. toString reports most fields
 * but leaves out both extra-info fields.
 */
package cn.fenrator.dcb.third.sdk.baidulocation;

public class LocationResponse {
	//定位时间
	private String time = "";
	//定位类型
	private String locType = "";
	//定位类型描述
	private String locTypeDescription = "";
	//纬度
	private String latitude = "";
	//经度
	private String longitude = "";
	//定位精度半径
	private String radius = "";
	/**国家代码 */
	private String countryCode = "";
	//国家名称
	private String country = "";
	//城市编码
	private String cityCode = "";
	//城市名称
	private String city = "";
	//区/县名称
	private String district = "";
	//街道名称
	private String street = "";
	//地址描述
	private String address = "";
	//室内定位状态
	private String indoorState = "";
	//设备方向
	private String direction = "";
	//位置描述
	private String locationDescribe = "";
	//周边poi信息
	private String poi = "";
	//运营商信息
	private String operators = "";
	//描述
	private String describe = "";
	//附加信息
	private String extraInfo = "";
	//附加信息
	private String extraInfo2 = "";

	public LocationResponse(){}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		// The setters accept null, which replaces the empty default. toString then prints the word
		// null for that field.
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getExtraInfo2() {
		return extraInfo2;
	}

	public void setExtraInfo2(String extraInfo2) {
		this.extraInfo2 = extraInfo2;
	}

	@Override
	public String toString() {
		// Some labels differ from the field names, such as lontitude for longitude and addr for
		// address, so anything that reads this text must match these labels. Each value is wrapped
		// in single quotes, so an empty field prints as ''.
		return "LocatoinResp{" +
				"time='" + time + '\'' +
				", locType='" + locType + '\'' +
				", locTypeDescription='" + locTypeDescription + '\'' +
				", latitude='" + latitude + '\'' +
				", lontitude='" + longitude + '\'' +
				", radius='" + radius + '\'' +
				", countryCode='" + countryCode + '\'' +
				", country='" + country + '\'' +
				", citycode='" + cityCode + '\'' +
				", city='" + city + '\'' +
				", District='" + district + '\'' +
				", Street='" + street + '\'' +
				", addr='" + address + '\'' +
				", userIndoorState='" + indoorState + '\'' +
				", direction='" + direction + '\'' +
				", locationdescribe='" + locationDescribe + '\'' +
				", poi='" + poi + '\'' +
				", operationers='" + operators + '\'' +
				", describe='" + describe + '\'' +
				'}';
	}
}
