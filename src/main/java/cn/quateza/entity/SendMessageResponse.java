/*
 * Maps a reply to send-message success or failure resource ids. It matches the same two words as
 * RequestAddFriendResponse, ignoring case. Other replies, null included, leave showMessageId at 0.
 */
package cn.quateza.entity;

import cn.quateza.magicquiz.R;

public class SendMessageResponse extends BaseEntity{
	
	private String response;
	
	private int showMessageId;
	
	public SendMessageResponse(String response){
		this.response = response;
		if ("sendFriendMsgSuccess".equalsIgnoreCase(response)){
			showMessageId = R.string.send_message_success;
		}else if("sendFriendMsgFailure".equalsIgnoreCase(response)){
			showMessageId = R.string.send_message_failure;
		}
	}

	public String getResponse() {
		return response;
	}

	public int getShowMessageId() {
		return showMessageId;
	}

}
