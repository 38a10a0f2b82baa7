/*
 * Holds the logged-in account's state: the userId and authCode pair that identify the session,
 * currency and progress counters, and login-reward and server-time details. Fields are declared
 * partly before and partly after the accessors. Each is a plain get/set pair with no checks, so
 * numbers start at 0 and strings at null until set.
 */
package cn.quateza.entity;

public class LoginUserInfo extends BaseEntity{

	/**
	 * An int here, while FriendInfoEntity and PlayerZoneInfo carry user ids as Strings.
	 */
	private int userId;// 会话Id，与authCode同时使用
	private String authCode;// 身份验证码，与会话Id同时使用
	private String userName;// 用户名
	private int userExp;// 用户经验值
	private int userLevel;// 用户等级
	private int userGold;// 用户Token币数量
	private int userDiamond;// 用户砖石数量
	private int userScore;// 用户积分
	// 用户总卡牌容量
	private int CardCapacity;// 用户目前能放置的卡牌数量

	/**
	 * Sex is an int code here. PlayerZoneInfo holds it as the int sexId and FriendInfoEntity as a
	 * String.
	 */
	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	private int userFriendPoint;// 用户友情点
	// 用户cost
	private int userCost;// 用户每一关花费的palyCost

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserExp() {
		return userExp;
	}

	public void setUserExp(int userExp) {
		this.userExp = userExp;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public int getUserGold() {
		return userGold;
	}

	public void setUserGold(int userGold) {
		this.userGold = userGold;
	}

	public int getUserDiamond() {
		return userDiamond;
	}

	public void setUserDiamond(int userDiamond) {
		this.userDiamond = userDiamond;
	}

	public int getUserScore() {
		return userScore;
	}

	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}

	/**
	 * The field name starts with a capital C. The setter's lowercase parameter therefore does not
	 * shadow it, and the assignment needs no this.
	 */
	public int getCardCapacity() {
		return CardCapacity;
	}

	public void setCardCapacity(int cardCapacity) {
		CardCapacity = cardCapacity;
	}

	public int getUserFriendPoint() {
		return userFriendPoint;
	}

	public void setUserFriendPoint(int userFriendPoint) {
		this.userFriendPoint = userFriendPoint;
	}

	/**
	 * Kept as an int here, but UserInfo stores the same-named field as a String.
	 */
	public int getConlogintimes() {
		return conlogintimes;
	}

	public void setConlogintimes(int conlogintimes) {
		this.conlogintimes = conlogintimes;
	}

	public int getUserCost() {
		return userCost;
	}

	public void setUserCost(int userCost) {
		this.userCost = userCost;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public int getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	public int getUserStamina() {
		return userStamina;
	}

	public void setUserStamina(int userStamina) {
		this.userStamina = userStamina;
	}

	/**
	 * The underscore is part of the property name long_time. The value is kept as a String and not
	 * parsed here.
	 */
	public String getLong_time() {
		return long_time;
	}

	public void setLong_time(String long_time) {
		this.long_time = long_time;
	}

	public String getUserPreLogin() {
		return userPreLogin;
	}

	public void setUserPreLogin(String userPreLogin) {
		this.userPreLogin = userPreLogin;
	}

	public String getUserMidPassId() {
		return userMidPassId;
	}

	public void setUserMidPassId(String userMidPassId) {
		this.userMidPassId = userMidPassId;
	}

	public int getUserAge() {
		return userAge;
	}

	public void setUserAge(int userAge) {
		this.userAge = userAge;
	}

	public int getUserVip() {
		return userVip;
	}

	public void setUserVip(int userVip) {
		this.userVip = userVip;
	}

	/**
	 * Like firstCard and userVip, this is an int, not a boolean. This class gives no meaning to
	 * any particular value.
	 */
	public int getIsBillActivity() {
		return isBillActivity;
	}

	public void setIsBillActivity(int isBillActivity) {
		this.isBillActivity = isBillActivity;
	}

	public int getFirstCard() {
		return firstCard;
	}

	public void setFirstCard(int firstCard) {
		this.firstCard = firstCard;
	}

	/**
	 * The server time stays a String. Nothing here parses it or compares it with the local clock.
	 */
	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	/**
	 * A String, while the related consecutive-login count conlogintimes is an int.
	 */
	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	private int conlogintimes;// 您以经连续登陆X天
	private int userAge;// 用户的年龄
	private String uin;

	/**
	 * 性别
	 */
	private int userSex;

	// 连续登陆天奖励id
	private String award;// 当天签到所签的卡牌的ID

	private int msgNum;// 您有X条未读消息

	private int userStamina;// 用户体力值

	private String long_time;// 登录协议的时间

	private String userPreLogin;// 首次登录用户的账号

	private String userMidPassId;// 用户正在进行关卡Id.

	private String systemTime;// 服务器系统时间

	private int firstCard;// 是否给首次登录用户发放初始卡牌

	private String day;// 连续登录第几天

	private int isBillActivity;// 是否有消费奖励

	private int userVip;// 是否是vip用户.
}
