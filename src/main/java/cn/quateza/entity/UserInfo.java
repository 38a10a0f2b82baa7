/*
 * Holds a user's profile and currency counters without session credentials, unlike LoginUserInfo,
 * which also carries userId and authCode. Several same-named fields differ in type between the
 * two: userLevel and conlogintimes are Strings here but ints there, so copying across needs
 * conversion. inviteCodeIsPassed starts false, and the numbers start at 0.
 */
package cn.quateza.entity;

public class UserInfo extends BaseEntity {
    private String userName;//用户名
    private int userExp;//用户经验值
    /**
     * A String, unlike the int userLevel in LoginUserInfo.
     */
    private String userLevel;//用户等级
    private int userGold;//用户Token币数量
    private int userDiamond;//用户砖石数量
    private int userScore;//用户积分
    /**
     * Lowercase here, where LoginUserInfo names the field CardCapacity. Both expose
     * getCardCapacity and setCardCapacity.
     */
    private int cardCapacity;//用户目前能放置的卡牌数量
    private int userFriendPoint;//用户友情点
    /**
     * A String here. LoginUserInfo keeps the same count as an int.
     */
    private String conlogintimes;//您以经连续登陆X天
    private int userCost;//用户cost
    private boolean inviteCodeIsPassed;//是否填写了邀请码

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

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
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

    public int getCardCapacity() {
        return cardCapacity;
    }

    public void setCardCapacity(int cardCapacity) {
        this.cardCapacity = cardCapacity;
    }

    public int getUserFriendPoint() {
        return userFriendPoint;
    }

    public void setUserFriendPoint(int userFriendPoint) {
        this.userFriendPoint = userFriendPoint;
    }

    public String getConlogintimes() {
        return conlogintimes;
    }

    public void setConlogintimes(String conlogintimes) {
        this.conlogintimes = conlogintimes;
    }

    public int getUserCost() {
        return userCost;
    }

    public void setUserCost(int userCost) {
        this.userCost = userCost;
    }

    /**
     * The is prefix follows the boolean getter convention, giving the property name
     * inviteCodeIsPassed.
     */
    public boolean isInviteCodeIsPassed() {
        return inviteCodeIsPassed;
    }

    public void setInviteCodeIsPassed(boolean inviteCodeIsPassed) {
        this.inviteCodeIsPassed = inviteCodeIsPassed;
    }
}
