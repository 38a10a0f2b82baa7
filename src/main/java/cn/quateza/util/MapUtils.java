/*
 * Computes the great-circle distance between two latitude/longitude points given in degrees, using
 * the haversine formula, through a lazily created shared instance.
 */
package cn.quateza.util;

/**
 * 类 功能    : 计算两个经纬度坐标之间距离的工具类
 */

public class MapUtils {

	// 地球半径
	private final double EARTH_RADIUS = 6378137.0;
	
	/**
	 * 单例模式要点
	 * 构造函数私有
	 * 提供一个全局的静态方法获取对象
	 */
	private MapUtils() {
		super();
	}

	private static MapUtils mapUtils = null;

	public static synchronized MapUtils getInstance() {
		if (mapUtils == null)
			mapUtils = new MapUtils();
		return mapUtils;
	}
	
	public static synchronized void deleteInstance() {
		if (mapUtils != null) {
			mapUtils = null;
		}
	}

	public  Double gps2m(Double lat_a, Double lng_a, Double lat_b, Double lng_b) {

	    Double radLat1 = (lat_a * Math.PI / 180.0);

	    Double radLat2 = (lat_b * Math.PI / 180.0);

	    Double a = radLat1 - radLat2;

	    Double b = (lng_a - lng_b) * Math.PI / 180.0;

	    // s is the central angle in radians; multiplying by the radius below gives the distance in
	    // the radius's units.
	    Double s = 2.0 * Math.asin(Math.sqrt(Math.pow( Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
	            * Math.pow(Math.sin(b / 2), 2)));

	    s = s * EARTH_RADIUS;

	    // 保留四位小数
	    s = Math.round(s * 10000) / 10000.0;

	    return s;

	}
	
}
