/*
 * Keeps one Baidu LocationClient for the whole process in static fields and routes every caller
 * through it. start builds the client once, with the default option. Listeners are then added or
 * removed, and startLocation and stopLocation run or halt positioning. Until start has built the
 * client, every other client method does nothing or returns false, so start must be called first.
 * setLocationOption stops a running client before it swaps options, and leaves the client stopped.
 */
package cn.fenrator.dcb.third.sdk.baidulocation;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/*
 * 百度定位客户端代理
 */ 
public class BaiduLocationManager {

	private static LocationClientOption defaultOption;
	private static LocationClientOption customOption;
	private static LocationClient locationClient = null;
		
	public static void start(Context context){
		//百度LBS定位-隐私政策增加声明接口
		LocationClient.setAgreePrivacy(true);
		// Only the first successful call builds a client, and later calls ignore their Context. If
		// the constructor throws, the field stays null and a later call tries again.
		if (locationClient == null) {
			try {
				locationClient = new LocationClient(context);//声明LocationClient类
				locationClient.setLocOption(getDefaultOption());
				System.out.print("lihua1"+locationClient);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.print("lihua3"+locationClient+e);
			}
			System.out.print("lihua2"+locationClient);
		}

	}

	public static boolean registerListener(
			BDAbstractLocationListener listener) {
		boolean isSuccess = false;
		if(listener != null && locationClient != null){
			locationClient.registerLocationListener(listener);
			isSuccess = true;
		}
		return isSuccess;
	}

	public static void unregisterListener(
			BDAbstractLocationListener listener) {
		if(listener != null && locationClient != null){
			locationClient.unRegisterLocationListener(listener);
		}
	}

	public static boolean setLocationOption(LocationClientOption option){
		boolean isSuccess = false;
		if(option != null && locationClient != null){
			// A running client is stopped here and not restarted, so callers must call
			// startLocation again to resume.
			if(locationClient.isStarted())	{
				locationClient.stop();
			}
			customOption = option;
			locationClient.setLocOption(customOption);
			isSuccess = true;
		}
		return isSuccess;
	}

	public static LocationClientOption getDefaultOption(){
		// Built lazily on the first call and cached. Every caller receives the same instance, so
		// any change made to the returned object changes the default for all of them.
		if(defaultOption == null){
			defaultOption = new LocationClientOption();
			defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
			defaultOption.setCoorType("bd09ll");//设置返回经纬度坐标类型为百度经纬度坐标
			defaultOption.setScanSpan(2000);//设置发起定位请求的间隔，单位ms
			defaultOption.setIsNeedAddress(true);//需要地址信息
			defaultOption.setIsNeedLocationDescribe(true);//需要地址描述
			defaultOption.setNeedDeviceDirect(false);//不需要设备方向结果
			defaultOption.setLocationNotify(false);//设置是否当GPS有效时输出GPS结果
			defaultOption.setIgnoreKillProcess(true);//stop时不杀死定位进程
			defaultOption.setIsNeedLocationDescribe(true);//需要位置语义化结果
			defaultOption.setIsNeedLocationPoiList(true);//需要POI结果
			defaultOption.SetIgnoreCacheException(false);//设置是否收集CRASH信息
			defaultOption.setIsNeedAltitude(true);//需要海拔信息
		}
		return defaultOption;
	}

	public static void startLocation(){
		System.out.print("lihua"+locationClient);
		if(locationClient != null){
			locationClient.start();
		}
	}

	public static void stopLocation(){
		if(locationClient != null){
			locationClient.stop();
		}
	}

}
