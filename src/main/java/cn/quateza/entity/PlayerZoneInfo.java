/*
 * Holds another player's profile page: id, name, age, manifesto, sex id, level and avatar image
 * data. As in FriendInfoEntity, the two avatar path fields default to placeholder files in the
 * default image save directory, while the URL fields start null. All accessors store and return
 * values with no checks, so setting a path to null removes the placeholder.
 */
package cn.quateza.entity;

import cn.quateza.constant.Constant;

public class PlayerZoneInfo extends BaseEntity{

	/**
	 * Age is a String here, though LoginUserInfo keeps userAge as an int.
	 */
	private String userAge;
	private String imgSmallUrl;
	//用户头像小图片路径
	private String imgSmallPath = Constant.getDefaultImgSavePath() + "/" + "no-img-Small.jpg";
	private String userId;
	private String imgName;
	private String userName;
	private String imgBigUrl;
	//用户头像大图片路径
	private String imgBigPath = Constant.getDefaultImgSavePath() + "/" + "no-img.jpg";
	private String userManifesto;
	/**
	 * An int code, matching LoginUserInfo's userSex type but not FriendInfoEntity's String
	 * userSex.
	 */
	private int sexId;
	private String userLevel;
	public String getImgSmallUrl() {
		return imgSmallUrl;
	}
	public void setImgSmallUrl(String imgSmallUrl) {
		this.imgSmallUrl = imgSmallUrl;
	}
	/**
	 * Returns the placeholder path until setImgSmallPath replaces it.
	 */
	public String getImgSmallPath() {
		return imgSmallPath;
	}
	public void setImgSmallPath(String imgSmallPath) {
		this.imgSmallPath = imgSmallPath;
	}
	public String getImgBigUrl() {
		return imgBigUrl;
	}
	public void setImgBigUrl(String imgBigUrl) {
		this.imgBigUrl = imgBigUrl;
	}
	/**
	 * Returns the placeholder path until setImgBigPath replaces it.
	 */
	public String getImgBigPath() {
		return imgBigPath;
	}
	public void setImgBigPath(String imgBigPath) {
		this.imgBigPath = imgBigPath;
	}
	public String getUserAge() {
		return userAge;
	}
	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getImgName() {
		return imgName;
	}
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserManifesto() {
		return userManifesto;
	}
	public void setUserManifesto(String userManifesto) {
		this.userManifesto = userManifesto;
	}
	public int getSexId() {
		return sexId;
	}
	public void setSexId(int sexId) {
		this.sexId = sexId;
	}
	/**
	 * Level is a String, as in FriendInfoEntity and UserInfo.
	 */
	public String getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
	
}
