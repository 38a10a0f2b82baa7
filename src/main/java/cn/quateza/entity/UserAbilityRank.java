/*
 * Pairs a player id with two rank values. All three are Strings with no parsing or checks, and
 * each stays null until set.
 */
package cn.quateza.entity;

public class UserAbilityRank extends BaseEntity{
	
	private String userRank;
	private String playerRank;
	private String playerId;
	public String getUserRank() {
		return userRank;
	}
	public void setUserRank(String userRank) {
		this.userRank = userRank;
	}
	public String getPlayerRank() {
		return playerRank;
	}
	public void setPlayerRank(String playerRank) {
		this.playerRank = playerRank;
	}
	public String getPlayerId() {
		return playerId;
	}
	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	
}
