package cn.quateza.entity;

import cn.quateza.constant.Constant;

/**
 * Plain holder for one friend's profile: id, name, manifesto, sex, level and avatar image data.
 * The two avatar path fields start out pointing at placeholder files in the default image save
 * directory, so a reader gets a usable path before any setter runs. The URL fields and the rest
 * start null.
 */
public class FriendInfoEntity extends BaseEntity{
	//用户Id
	private String userId;
	//用户头像
	private String userImgName;
	//头像大图片的路径
	private String userImgBigPath = Constant.getDefaultImgSavePath() + "/" + "no-img.jpg";
	//头像大图片的URL
	private String userImgBigUrl;
	//头像小图片的路径
	private String userImgSmallPath = Constant.getDefaultImgSavePath() + "/" + "no-img-Small.jpg";
	//头像小图片的URL
	private String userImgSmallUrl;
	//用户姓名
	private String userName;
	//个性宣言
	private String userManifesto;
	//性别
	private String userSex;
	//用户等级
	private String userLevel;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Reads the userImgName field; the accessor pair exposes it under the name userImg, not
	 * userImgName.
	 */
	public String getUserImg() {
		return userImgName;
	}
	public void setUserImg(String userImg) {
		this.userImgName = userImg;
	}
	/**
	 * Returns the placeholder path until setUserImgBigPath replaces it. Setting null also replaces
	 * it, with no fallback.
	 */
	public String getUserImgBigPath() {
		return userImgBigPath;
	}
	public void setUserImgBigPath(String userImgBigPath) {
		this.userImgBigPath = userImgBigPath;
	}
	/**
	 * Same as the big path: placeholder until set, and no check on the value.
	 */
	public String getUserImgSmallPath() {
		return userImgSmallPath;
	}
	public void setUserImgSmallPath(String userImgSmallPath) {
		this.userImgSmallPath = userImgSmallPath;
	}
	public String getUserImgBigUrl() {
		return userImgBigUrl;
	}
	public void setUserImgBigUrl(String userImgBigUrl) {
		this.userImgBigUrl = userImgBigUrl;
	}
	public String getUserImgSmallUrl() {
		return userImgSmallUrl;
	}
	public void setUserImgSmallUrl(String userImgSmallUrl) {
		this.userImgSmallUrl = userImgSmallUrl;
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
	/**
	 * Sex is a String here, while LoginUserInfo keeps an int, so values need converting between
	 * them.
	 */
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	/**
	 * Also a String, unlike the int userLevel in LoginUserInfo.
	 */
	public String getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
}
