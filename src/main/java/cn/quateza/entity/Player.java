/*
 * Holds a nearby player's data, which is filled in through setters. Only the user name, the image
 * name and the small image path can be read back.
 */
package cn.quateza.entity;

/**
 * 附近的玩家
 */
public class Player extends BaseEntity{
	private String id;
	private String userName;
	private String motto;
	/**
	 * These are primitives, so an unset coordinate reads as 0.0 rather than null.
	 */
	private double latitude;
	private double longitude;
	//头像图片名
	private String imgName;
	private String imgSamllUrl;
	private String imgBigUrl;
	//头像小图片的路径
	private String imgSmallPath;
	public void setId(String id) {
		this.id = id;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setMotto(String motto) {
		this.motto = motto;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getImgName() {
		return imgName;
	}
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	/**
	 * The setter keeps the field's spelling, so callers must use setImgSamllUrl.
	 */
	public void setImgSamllUrl(String imgSamllUrl) {
		this.imgSamllUrl = imgSamllUrl;
	}
	public void setImgBigUrl(String imgBigUrl) {
		this.imgBigUrl = imgBigUrl;
	}
	public String getImgSmallPath() {
		return imgSmallPath;
	}
}
