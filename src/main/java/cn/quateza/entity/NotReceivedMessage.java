/*
 * Plain holder for one unclaimed message, with a getter and a setter for each of its six String
 * fields.
 */
package cn.quateza.entity;

/**
 * 玩家收到的未领取的消息：好友请求(1)、好友消息(2)、系统赠送(5、6、7)
 */
public class NotReceivedMessage extends BaseEntity{
	private String msgId;
	private String senderId;
	private String senderName;
	/**
	 * The kind is kept as text, so callers compare strings. The tests add gifts with the codes
	 * "5", "6" and "7", the same codes listed above.
	 */
	private String type;
	private String msg;
	private String time;
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getSenderId() {
		return senderId;
	}
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
